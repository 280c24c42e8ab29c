/*
 * Seeds three main categories, one with status "0", and checks that only the two active ones are
 * listed. It also checks that a row tap starts MainProduct with that category's id, and that each
 * menu item reaches the matching NavigationMenu fragment.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainCategoryTest {

    @Test
    public void listsActiveCategoriesAndOpensProductsAndMenus() {
        DatabaseAccess database = TestSupport.database();
        database.insertMainCategory("MC1", "Fresh Fish", "http://images.example//fresh.png", "1");
        // Status "0" keeps Frozen out of the list, leaving two rows.
        database.insertMainCategory("MC3", "Frozen", "http://images.example//frozen.png", "0");
        database.insertMainCategory("MC2", "Recipes", "http://images.example//recipes.png", "1");

        MainCategory activity = Robolectric.buildActivity(MainCategory.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.category_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Fresh Fish", ((TextView) TestSupport.row(list, 0).findViewById(R.id.textview)).getText().toString());
        assertEquals("Recipes", ((TextView) TestSupport.row(list, 1).findViewById(R.id.textview)).getText().toString());

        // The tap target is the row's R.id.ss view, and the category id travels as the
        // "main_categoryId" extra.
        TestSupport.row(list, 0).findViewById(R.id.ss).performClick();
        Intent product = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainProduct.class.getName(), product.getComponent().getClassName());
        assertEquals("MC1", product.getStringExtra("main_categoryId"));

        // The three arrays line up by index: the menu item, the expected "Menu" extra and the
        // fragment NavigationMenu should then show.
        int[] items = {R.id.profile, R.id.feedback_menu, R.id.order_history};
        String[] menus = {"Profile", "Feedback", "OrderDetails"};
        Class<?>[] fragments = {ProfileFragment.class, FeedbackFragment.class, OrderListFragment.class};
        for (int i = 0; i < items.length; i++) {
            assertTrue(shadowOf(activity).clickMenuItem(items[i]));
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(NavigationMenu.class.getName(), intent.getComponent().getClassName());
            assertEquals(menus[i], intent.getStringExtra("Menu"));
            // Building NavigationMenu from the captured intent proves that the extra really
            // selects the fragment, not only that it was sent.
            ActivityController<NavigationMenu> menu = Robolectric.buildActivity(NavigationMenu.class, intent).setup();
            // Draining the looper lets NavigationMenu's fragment transaction finish before the
            // container is read.
            ShadowLooper.idleMainLooper();
            assertEquals(fragments[i], menu.get().getSupportFragmentManager()
                    .findFragmentById(R.id.fragment_container_main).getClass());
            // Each built activity is destroyed before the next menu item, so no more than one
            // NavigationMenu is alive at a time.
            menu.destroy();
        }
    }
}
