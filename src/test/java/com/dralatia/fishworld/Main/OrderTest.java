/*
 * Places orders through the checkout screens and reads order history back, all against one
 * ShopServer started for the class and stopped after it. The server records posted orders, and
 * placedBy finds one by its mobileNo form field. The payment tests reuse CheckoutTest's helpers to
 * fill the cart and walk the checkout fragments, then use TestSupport.waitUntil for requests that
 * finish on a worker thread. aFailedOrderKeepsTheCartAndSaysSo stops the shared server and
 * restarts it in finally, because later tests and stopShop need it running. The history test posts
 * an order straight to the server, then opens NavigationMenu's order details screen with the
 * strMobile preference set.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.adapter.OrderAdapter;
import com.dralatia.fishworld.adapter.OrderDetailAdapter;
import com.dralatia.fishworld.database.DatabaseAccess;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import stubs.ShopServer;

/** Placing an order with the shop's API and reading the order history back from it. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * Shared by every test in the class and replaced when aFailedOrderKeepsTheCartAndSaysSo
     * restarts it, so orders posted by earlier tests stay recorded.
     */
    static ShopServer shop;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = TestSupport.startShop();
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Returns the first recorded order whose mobileNo equals mobile, or null when there is none;
     * recorded orders carry over between tests, so the first match wins.
     */
    static ShopServer.Order placedBy(String mobile) {
        for (ShopServer.Order order : shop.orders()) {
            if (mobile.equals(order.fields.get("mobileNo"))) {
                return order;
            }
        }
        return null;
    }

    @Test
    public void payPostsTheOrderAndMarksItsLines() {
        // The signed-in user's name and mobile are what the posted order's UserName and mobileNo
        // fields are checked against below.
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret");
        DatabaseAccess database = TestSupport.database();
        CheckoutTest.fillCart(database);
        CheckoutA activity = CheckoutTest.openCart();
        // Two confirm clicks on the shown fragment advance checkout to the delivery-mode step.
        CheckoutTest.shown(activity).getView().findViewById(R.id.confirm).performClick();
        CheckoutTest.shown(activity).getView().findViewById(R.id.confirm).performClick();
        // Delivery mode 1 gives a 0 SAR charge, so the order total equals the 54 SAR subtotal.
        CheckoutTest.chooseDeliveryMode(1);
        View payment = CheckoutTest.shown(activity).getView();
        assertEquals("54 SAR", text(payment, R.id.subtotal));
        assertEquals("0 SAR", text(payment, R.id.deliverycharge));
        assertEquals("54 SAR", text(payment, R.id.ordertotal));

        payment.findViewById(R.id.buttonPaymentLayout).performClick();
        // The order is posted off the main thread; waiting until both cart lines exist as status
        // "2" orders means the answer was handled before the cart is checked empty.
        TestSupport.waitUntil(() -> TestSupport.count(database.queryOrdersByStatus("2")) == 2);
        assertEquals(0, TestSupport.count(database.queryCart()));
        Dialog confirmed = ShadowDialog.getLatestDialog();
        assertTrue(confirmed.isShowing());

        ShopServer.Order order = placedBy("0501234567");
        assertEquals("54", order.fields.get("TotalAmount"));
        // Qty "3" is the quantity summed over both lines; the first line, IT1, has quantity "2".
        assertEquals("3", order.fields.get("Qty"));
        assertEquals("Sara", order.fields.get("UserName"));
        assertEquals(2, order.lines.size());
        assertEquals("IT1", order.lines.get(0).get("ItemCode"));
        assertEquals("2", order.lines.get(0).get("QuantityNo"));
        // Every stored line with status "2" must carry the orderId the server gave the order.
        Cursor lines = database.queryOrdersByStatus("2");
        while (lines.moveToNext()) {
            assertEquals(order.orderId, lines.getString(lines.getColumnIndex("order_code")));
        }
        lines.close();
        // updateOrderStatus takes item id, new status and order id, so only IT1's line moves to
        // "3", leaving one row with that status.
        database.updateOrderStatus("IT1", "3", order.orderId);
        assertEquals(1, TestSupport.count(database.queryOrdersByStatus("3")));

        confirmed.findViewById(R.id.okay).performClick();
        // The okay button on the confirmation dialog starts MainCategory.
        assertEquals(MainCategory.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payWithoutNetworkKeepsTheCart() {
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret");
        DatabaseAccess database = TestSupport.database();
        CheckoutTest.fillCart(database);
        CheckoutA activity = CheckoutTest.openCart();
        activity.loadFragment(new PaymentFragment());
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so the click toasts and posts
        // nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Counted before the click, so equality afterwards proves that no order reached the
        // server.
        int placed = shop.orders().size();
        CheckoutTest.shown(activity).getView().findViewById(R.id.buttonPaymentLayout).performClick();
        assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
        assertEquals(2, TestSupport.count(database.queryCart()));
        assertEquals(placed, shop.orders().size());
    }

    @Test
    public void aFailedOrderKeepsTheCartAndSaysSo() throws Exception {
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret");
        DatabaseAccess database = TestSupport.database();
        CheckoutTest.fillCart(database);
        CheckoutA activity = CheckoutTest.openCart();
        activity.loadFragment(new PaymentFragment());
        // With the server down the order request fails; the finally block starts a new server
        // whatever the outcome.
        shop.stop();
        try {
            CheckoutTest.shown(activity).getView().findViewById(R.id.buttonPaymentLayout).performClick();
            // The failure toast appears only after the worker thread's request has failed, hence
            // the wait.
            TestSupport.waitUntil(() -> "Order Failed, Please Try Again".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            shop = TestSupport.startShop();
        }
        assertEquals(2, TestSupport.count(database.queryCart()));
        // No confirmation dialog is shown, and no cart line becomes a status "2" order.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, TestSupport.count(database.queryOrdersByStatus("2")));
    }

    @Test
    public void statusCodesShowTheirWords() {
        // The empty string is the fourth case and shows "Order is in Processing", unlike code "1",
        // which shows "Processing".
        String[] codes = {"1", "2", "3", ""};
        String[] words = {"Processing", "Order has Confirmed", "Delivered", "Order is in Processing"};
        ArrayList<String> values = new ArrayList<>(Arrays.asList(codes));
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // All six lists passed to OrderAdapter are the same codes list, so every column of a row
        // holds that code; only the status text is checked.
        list.setAdapter(new OrderAdapter(RuntimeEnvironment.getApplication(), values, values, values, values, values, values));
        for (int i = 0; i < codes.length; i++) {
            assertEquals(words[i], text(TestSupport.row(list, i), R.id.status));
        }
    }

    @Test
    public void orderDetailRowShowsTheOrderTotal() {
        // Only the fifth constructor argument, "90", and orderId are set; the row shows them as
        // total and order id.
        OrderItem order = new OrderItem(null, null, null, null, "90", null, null, null);
        order.orderId = "7";
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        list.setAdapter(new OrderDetailAdapter(Arrays.asList(order), RuntimeEnvironment.getApplication()));
        View row = TestSupport.row(list, 0);
        assertEquals("7", text(row, R.id.orderid));
        assertEquals("90", text(row, R.id.totalrate));
    }

    /**
     * Sends form as a URL-encoded POST body and requires HTTP 200; the try block closes the output
     * stream, ending the body before the response code is read.
     */
    static void post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

    /**
     * Writes mobile into strMobile, which the OrderDetails screen uses to choose whose orders to
     * ask for, then returns that screen's list.
     */
    static RecyclerView history(String mobile) {
        TestSupport.preferences().edit().putString("strMobile", mobile).commit();
        return (RecyclerView) ProfileTest.shownView(ProfileTest.openMenu("OrderDetails")).findViewById(R.id.pro_list_rv);
    }

    @Test
    public void historyListsTheCustomersOrdersOnly() throws Exception {
        // Places an order for 0559876543 with quantity 2, total 90, time "10:30 AM" and an empty
        // line array as Mydata.
        post("http://api.example/Jeddha/Order.php", "mobileNo=0559876543&Qty=2&TotalAmount=90"
                + "&OrderedDate=2026-12-16&OrderTime=10%3A30+AM&Mydata=%5B%5D");
        // No order exists for this number, so the list should never get an adapter, and there is
        // no adapter to wait for.
        RecyclerView none = history("0500000000");
        // AsyncTask.execute runs one task after another: once this marker ran, that request is answered.
        CountDownLatch answered = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(answered::countDown);
        TestSupport.waitUntil(() -> answered.getCount() == 0);
        // The marker has run, so the history request was answered and still no adapter was set.
        assertNull(none.getAdapter());

        RecyclerView omar = history("0559876543");
        // The adapter is set only once the answer for this customer arrives.
        TestSupport.waitUntil(() -> omar.getAdapter() != null);
        assertEquals(1, omar.getAdapter().getItemCount());
        View row = TestSupport.row(omar, 0);
        assertEquals(placedBy("0559876543").orderId, text(row, R.id.orderid));
        // The order's status shows "Processing", the word statusCodesShowTheirWords ties to code
        // "1"; the date is the OrderedDate posted above.
        assertEquals("Processing", text(row, R.id.status));
        assertEquals("90", text(row, R.id.totalrate));
        assertEquals("2026-12-16", text(row, R.id.date));
    }
}
