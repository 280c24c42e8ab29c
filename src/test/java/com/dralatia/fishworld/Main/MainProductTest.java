/*
 * Drives MainProduct under Robolectric against a catalogue that catalogue writes into the app's
 * database before each test, then checks what the screen shows. open builds the activity from an
 * intent carrying the main category id and drains the main looper. itemList then finds the
 * fragment whose "categoryId" argument matches a tab's entry in the activity's categoryIds. The
 * seeded rows mix status "1" and "0" subcategories, items and banners, plus a subcategory under
 * another main category, so each count asserted here also checks that filtering.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.viewpager.AutoLoopPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainProductTest {

    /**
     * Opened by catalogue through TestSupport.database(); tests use it to add rows of their own or
     * to read the cart back.
     */
    DatabaseAccess database;

    /** Opens MainProduct for a main category, as a tap in MainCategory does. */
    static MainProduct open(String mainCategoryId) {
        // A device always sets it; Fresco's SoLoader needs it.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainProduct.class);
        intent.putExtra("main_categoryId", mainCategoryId);
        MainProduct activity = Robolectric.buildActivity(MainProduct.class, intent).setup().get();
        // setup only drives the lifecycle; idling runs whatever setup left queued on the main
        // looper, so that itemList finds fragments that already have views.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Returns the view of the fragment showing tab index tab by comparing
     * activity.categoryIds.get(tab) with each fragment's "categoryId" argument, so the order of
     * fragments in the manager does not matter; throws AssertionError when no fragment matches.
     */
    static View itemList(MainProduct activity, int tab) {
        for (Fragment shown : activity.getSupportFragmentManager().getFragments()) {
            if (activity.categoryIds.get(tab).equals(shown.getArguments().getString("categoryId"))) {
                return shown.getView();
            }
        }
        throw new AssertionError("tab " + tab + " not shown");
    }

    @Before
    public void catalogue() {
        database = TestSupport.database();
        database.insertMainCategory("MC1", "Fresh Fish", "http://images.example//fresh.png", "1");
        // SC3 has "0" where SC1 and SC2 have "1", and SC9 sits under MC9; with both left out,
        // insertion order and id order both give Sea Fish then River Fish.
        database.insertCategory("SC1", "MC1", "Sea Fish", "1", "1");
        database.insertCategory("SC3", "MC1", "Shellfish", "0", "1");
        database.insertCategory("SC2", "MC1", "River Fish", "1", "1");
        database.insertCategory("SC9", "MC9", "Elsewhere", "1", "1");
        database.insertItem("IT1", "SC1", "Hamour", "MC1", "1", "45", "http://images.example//hamour.png", "1", "kg");
        // IT4 differs from IT1 in its fifth argument, "0", and the first test expects IT1 to be
        // SC1's only row.
        database.insertItem("IT4", "SC1", "Kingfish", "MC1", "0", "60", "http://images.example//kingfish.png", "1", "kg");
        database.insertFlipper("F1", "http://images.example//banner1.png", "1");
        // F3 carries status "0"; the banner count asserted below is 2, from F1 and F2.
        database.insertFlipper("F3", "http://images.example//banner3.png", "0");
        database.insertFlipper("F2", "http://images.example//banner2.png", "1");
    }

    @Test
    public void showsActiveSubcategoriesTheirItemsAndTheBanner() {
        MainProduct activity = open("MC1");
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabs);
        // Two tabs, not four: SC3's status is "0" and SC9 belongs to MC9.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Sea Fish", tabs.getTabAt(0).getText().toString());
        assertEquals("River Fish", tabs.getTabAt(1).getText().toString());

        RecyclerView items = (RecyclerView) itemList(activity, 0).findViewById(R.id.fragment_list_rv);
        assertEquals(1, items.getAdapter().getItemCount());
        View row = TestSupport.row(items, 0);
        assertEquals("Hamour", ((TextView) row.findViewById(R.id.itemname)).getText().toString());
        // The price "45" is shown with a " SAR" suffix, and quantity "1" is joined to unit "kg".
        assertEquals("45 SAR", ((TextView) row.findViewById(R.id.rate)).getText().toString());
        assertEquals("1 kg", ((TextView) row.findViewById(R.id.txtqty)).getText().toString());

        // River Fish has no items, so its fragment hides the list and shows the noData text
        // instead.
        View empty = itemList(activity, 1);
        assertEquals(View.GONE, empty.findViewById(R.id.fragment_list_rv).getVisibility());
        assertEquals("Internet Error..Please Try again Later",
                ((TextView) empty.findViewById(R.id.noData)).getText().toString());

        assertEquals(2, ((AutoLoopPager) activity.findViewById(R.id.autoPager)).getAdapter().getCount());
    }

    @Test
    public void aCategoryWithoutSubcategoriesSaysSo() {
        // MC5 gets no subcategories, so opening it must toast nodata and build no tabs.
        database.insertMainCategory("MC5", "Empty", "http://images.example//empty.png", "1");
        MainProduct activity = open("MC5");
        assertEquals(activity.getString(R.string.nodata), ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
    }

    @Test
    public void addButtonPutsTheItemInTheCartOnce() {
        MainProduct activity = open("MC1");
        RecyclerView items = (RecyclerView) itemList(activity, 0).findViewById(R.id.fragment_list_rv);
        // btntest is the add button of the Hamour row.
        View add = TestSupport.row(items, 0).findViewById(R.id.btntest);

        add.performClick();
        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        // badgeCounter is static on MainProduct; after one add it reads "1", and the cart row
        // copies the item's name with quantity "1".
        assertEquals("1", MainProduct.badgeCounter.getText().toString());
        android.database.Cursor cart = database.queryCartItem("IT1");
        cart.moveToFirst();
        assertEquals("1", cart.getString(cart.getColumnIndex("Cart_quantity")));
        assertEquals("Hamour", cart.getString(cart.getColumnIndex("item_name")));
        cart.close();

        // A second click on the same item adds no line: the cart still holds one row and the badge
        // stays at "1".
        add.performClick();
        assertEquals("Already Added to Cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TestSupport.count(database.queryCart()));
        assertEquals("1", MainProduct.badgeCounter.getText().toString());
    }

    @Test
    public void bannerKeepsItsRatioMovesOnByItselfAndWraps() {
        AutoLoopPager banner = (AutoLoopPager) open("MC1").findViewById(R.id.autoPager);
        // Exactly 1600 px wide and unconstrained in height, the pager measures 900 px high, a 16:9
        // ratio.
        banner.measure(View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(900, banner.getMeasuredHeight());
        assertEquals(0, banner.getCurrentItem());
        // idleFor moves the looper's clock by one interval, which runs the pager's scheduled
        // advance; from page 1 of 2 the next advance wraps to 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoopPager.INTERVAL_MS));
        assertEquals(1, banner.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AutoLoopPager.INTERVAL_MS));
        assertEquals(0, banner.getCurrentItem());
    }
}
