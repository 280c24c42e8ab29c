/*
 * Drives the checkout flow end to end under Robolectric against the app's database. A signed-in
 * customer, two categories, their items and two delivery areas are seeded before each test.
 * Helpers open CheckoutA with an intent, find the fragment now in the container, read rows of its
 * list and read cart columns straight from the database. Each test can then compare what the
 * screens show with what was stored.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    DatabaseAccess database;

    @Before
    public void customerAndShop() {
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret");
        database = TestSupport.database();
        database.insertMainCategory("MC1", "Fresh Fish", "http://images.example//fresh.png", "1");
        database.insertMainCategory("MC2", "Recipes", "http://images.example//recipes.png", "1");
        database.insertCategory("SC1", "MC1", "Sea Fish", "1", "1");
        database.insertCategory("SC4", "MC2", "Fish Curry", "1", "2");
        database.insertItem("IT1", "SC1", "Hamour", "MC1", "1", "12", "http://images.example//hamour.png", "1", "kg");
        database.insertItem("IT5", "SC4", "Fish Curry Kit", "MC2", "1", "35", "http://images.example//curry.png", "1", "box");
        database.insertDelivery("DL1", "Al Balad", "Near the old souq", "21411", "15", "1");
        database.insertDelivery("DL2", "Al Hamra", "Corniche road", "23212", "25", "1");
    }

    /**
     * Leaves IT1 at quantity 2 with a total of 24 (2 × 12) and IT2 at quantity 1 for 30, so the
     * cart comes to 54 over 3 pieces. IT2 has no row in the item table.
     */
    static void fillCart(DatabaseAccess database) {
        database.insertCartItem("IT1", "MC1", "SC1", "Hamour", "12", 2, "http://images.example//hamour.png", "");
        database.updateCartItem("IT1", "MC1", "SC1", "Hamour", "12", "24", "2");
        database.insertCartItem("IT2", "MC1", "SC1", "Sherry", "30", 1, "http://images.example//sherry.png", "");
    }

    static CheckoutA openCheckout(Intent intent) {
        CheckoutA activity = Robolectric.buildActivity(CheckoutA.class, intent).setup().get();
        // Runs pending main-thread work, so that the fragment transaction committed in onCreate
        // has taken effect.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static CheckoutA openCart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CheckoutA.class);
        intent.putExtra("Recipe", "No");
        return openCheckout(intent);
    }

    static Fragment shown(CheckoutA activity) {
        // Fragment commits are asynchronous, so the looper is drained before reading which
        // fragment fills the container.
        ShadowLooper.idleMainLooper();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main);
    }

    static View cartRow(CheckoutA activity, int position) {
        return TestSupport.row((RecyclerView) shown(activity).getView().findViewById(R.id.pro_list_rv), position);
    }

    static String cartValue(DatabaseAccess database, String itemId, String column) {
        Cursor cursor = database.queryCartItem(itemId);
        // Returns null when the item has no cart row, which the tests use to check that a deletion
        // happened.
        String value = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
        cursor.close();
        return value;
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps OK in the dialog asking whether to delete a cart row. */
    static void confirmDelete() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Picks a choice of the delivery-mode dialog, as a tap on it does. */
    static void chooseDeliveryMode(int choice) {
        // The ListView item click is driven directly, using the view the adapter builds. This
        // triggers the dialog's choice listener without a real tap.
        ListView choices = latestDialog().getListView();
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
    }

    @Test
    public void checkButtonAndRecipeImageOpenTheCart() {
        // With an empty cart, the check button only shows the no-item toast and starts nothing.
        // Once the cart has rows, it opens CheckoutA with "Recipe" = "No".
        MainProduct products = MainProductTest.open("MC1");
        products.findViewById(R.id.check).performClick();
        assertEquals(products.getString(R.string.noitem), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(products).getNextStartedActivity());

        fillCart(database);
        products.findViewById(R.id.check).performClick();
        Intent cart = shadowOf(products).getNextStartedActivity();
        assertEquals(CheckoutA.class.getName(), cart.getComponent().getClassName());
        assertEquals("No", cart.getStringExtra("Recipe"));

        // The cart is cleared so the recipe path can be seen adding its item from nothing.
        database.clearCart();
        MainProduct recipes = MainProductTest.open("MC2");
        RecyclerView items = (RecyclerView) MainProductTest.itemList(recipes, 0).findViewById(R.id.fragment_list_rv);
        TestSupport.row(items, 0).findViewById(R.id.imageView).performClick();
        Intent recipe = shadowOf(recipes).getNextStartedActivity();
        assertEquals("Yes", recipe.getStringExtra("Recipe"));

        // Opening checkout with the recipe intent puts IT5 into the cart at quantity 1. The price
        // column is expected to carry a trailing space exactly as stored.
        CheckoutA checkout = openCheckout(recipe);
        assertTrue(shown(checkout) instanceof CartFragment);
        assertEquals("Fish Curry Kit", ((TextView) cartRow(checkout, 0).findViewById(R.id.itemname)).getText().toString());
        assertEquals("1", cartValue(database, "IT5", "Cart_quantity"));
        assertEquals("35 ", cartValue(database, "IT5", "item_price"));
    }

    @Test
    public void plusAndMinusChangeTheCartAndTheLastDeleteGoesHome() {
        fillCart(database);
        CheckoutA activity = openCart();
        assertEquals("+", ((TextView) cartRow(activity, 0).findViewById(R.id.testingincrease)).getText().toString());

        // Plus on IT1 takes the quantity from 2 to 3 and the total to 3 × 12 = 36.
        cartRow(activity, 0).findViewById(R.id.testingincrease).performClick();
        assertEquals("3", cartValue(database, "IT1", "Cart_quantity"));
        assertEquals("36", cartValue(database, "IT1", "Total_rate"));

        // Minus on a row at quantity 1 asks to delete it. Confirming removes IT2, and because a
        // row is left, no other screen opens.
        cartRow(activity, 1).findViewById(R.id.testingdecres).performClick();
        confirmDelete();
        assertNull(cartValue(database, "IT2", "Cart_quantity"));
        assertEquals(1, ((RecyclerView) shown(activity).getView().findViewById(R.id.pro_list_rv)).getAdapter().getItemCount());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Minus takes IT1 from 3 to 2 (total 24), then to 1. A further minus at 1 leaves the
        // quantity alone and raises the delete dialog.
        cartRow(activity, 0).findViewById(R.id.testingdecres).performClick();
        assertEquals("2", cartValue(database, "IT1", "Cart_quantity"));
        assertEquals("24", cartValue(database, "IT1", "Total_rate"));
        cartRow(activity, 0).findViewById(R.id.testingdecres).performClick();
        assertEquals("1", cartValue(database, "IT1", "Cart_quantity"));

        cartRow(activity, 0).findViewById(R.id.testingdecres).performClick();
        assertEquals("1", cartValue(database, "IT1", "Cart_quantity"));
        // Deleting the last row empties the cart and sends the customer to MainCategory.
        confirmDelete();
        assertEquals(0, TestSupport.count(database.queryCart()));
        assertEquals(MainCategory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmListsTheOrderAndAsksForTheDeliveryMode() {
        fillCart(database);
        CheckoutA activity = openCart();
        // The cart's confirm button leads to ConfirmOrderFragment, which lists both rows with a
        // total of 24 + 30 = 54.
        shown(activity).getView().findViewById(R.id.confirm).performClick();
        Fragment confirm = shown(activity);
        assertTrue(confirm instanceof ConfirmOrderFragment);
        assertEquals(2, ((RecyclerView) confirm.getView().findViewById(R.id.pro_list_rv)).getAdapter().getItemCount());
        assertEquals("54", ((TextView) confirm.getView().findViewById(R.id.total)).getText().toString());

        confirm.getView().findViewById(R.id.confirm).performClick();
        // Choice 1 skips delivery: payment opens with a delivery charge of "0", so TOtalPrice
        // equals the 54 total. Qty is 2 + 1 = 3, and the signed-in mobile is stored as mobileNo.
        chooseDeliveryMode(1);
        assertTrue(shown(activity) instanceof PaymentFragment);
        SharedPreferences preferences = TestSupport.preferences();
        assertEquals("54", preferences.getString("TotalAmount", null));
        assertEquals("3", preferences.getString("Qty", null));
        assertEquals("0", preferences.getString("Delivery", null));
        assertEquals("54", preferences.getString("TOtalPrice", null));
        assertEquals("0501234567", preferences.getString("mobileNo", null));

        // Going back to the confirmation step and taking choice 0 leads to the delivery form
        // instead.
        activity.onCheckoutConfirmed();
        shown(activity).getView().findViewById(R.id.confirm).performClick();
        chooseDeliveryMode(0);
        assertTrue(shown(activity) instanceof DeliveryFragment);
    }

    @Test
    public void deliveryNeedsAPickedPincodeAndAddsItsPrice() {
        fillCart(database);
        CheckoutA activity = openCart();
        // The delivery form is loaded directly and is prefilled from the signed-in customer's
        // name, email and mobile.
        activity.loadFragment(new DeliveryFragment());
        View form = shown(activity).getView();
        assertEquals("Sara", ((TextView) form.findViewById(R.id.layEdtUserName)).getText().toString());
        assertEquals("sara@mail.example", ((TextView) form.findViewById(R.id.layEdtDemo)).getText().toString());
        assertEquals("0501234567", ((TextView) form.findViewById(R.id.layEdtMobileNumber)).getText().toString());

        AutoCompleteTextView pinCode = (AutoCompleteTextView) form.findViewById(R.id.layEdtPinCode);
        // A pincode that is typed but not picked from the suggestions is refused with the
        // no-delivery toast, and nothing is stored.
        pinCode.setText("21411");
        ((TextView) form.findViewById(R.id.layEdtAdress)).setText("12 Souq Street");
        form.findViewById(R.id.btn_confirm_details).performClick();
        assertEquals(activity.getString(R.string.nodelivery), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(activity) instanceof DeliveryFragment);
        assertFalse(TestSupport.preferences().contains("TOtalPrice"));

        ListView suggestions = new ListView(activity);
        suggestions.setAdapter((ListAdapter) pinCode.getAdapter());
        // Picking the first suggestion, DL1, fills its landmark. Typing another pincode afterwards
        // is refused again, so the confirm step checks the typed text against the picked area.
        pinCode.getOnItemClickListener().onItemClick(suggestions, null, 0, 0);
        assertEquals("Near the old souq", ((TextView) form.findViewById(R.id.layEdtLandmark)).getText().toString());
        pinCode.setText("23212");
        form.findViewById(R.id.btn_confirm_details).performClick();
        assertTrue(shown(activity) instanceof DeliveryFragment);
        pinCode.setText("21411");

        // With the picked pincode restored, payment opens and the area's charge of 15 is added: 54
        // + 15 = 69.
        form.findViewById(R.id.btn_confirm_details).performClick();
        assertTrue(shown(activity) instanceof PaymentFragment);
        SharedPreferences preferences = TestSupport.preferences();
        assertEquals("12 Souq Street", preferences.getString("DelAddress", null));
        assertEquals("21411", preferences.getString("PinCode", null));
        assertEquals("15", preferences.getString("Delivery", null));
        assertEquals("69", preferences.getString("TOtalPrice", null));
    }
}
