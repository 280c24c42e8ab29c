/*
 * Starts the launcher Splash, which per these tests sends six requests, each behind a loading
 * dialog, and writes the answers into six tables. About three seconds later it starts Login, or
 * MainCategory when "Loginn" is "Yes". sync notes how many dialogs were already shown so it can
 * require exactly six new ones, then waits until none of them is showing. rows and itemPrice read
 * tables directly with raw SQL. The ShopServer is shared by the whole class.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.dralatia.fishworld.Register.Login;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.network.HttpTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import stubs.ShopServer;

/** The app's start: the launcher syncs the catalogue from the shop's API, then moves on. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    static ShopServer shop;

    @BeforeClass
    public static void startShop() throws Exception {
        shop = TestSupport.startShop();
    }

    @AfterClass
    public static void stopShop() {
        shop.stop();
    }

    /**
     * The table name is concatenated into the SQL, so callers pass only the fixed table names used
     * in this class.
     */
    static int rows(DatabaseAccess database, String table) {
        Cursor cursor = database.openDatabase().rawQuery("SELECT * FROM " + table, null);
        return TestSupport.count(cursor);
    }

    static String itemPrice(DatabaseAccess database, String itemId) {
        Cursor cursor = database.openDatabase().rawQuery("SELECT item_price FROM item_table WHERE item_id=?", new String[]{itemId});
        cursor.moveToFirst();
        String price = cursor.getString(0);
        cursor.close();
        return price;
    }

    /** Starts the launcher and waits until each request's loading dialog has closed on its answer. */
    static Splash sync() {
        int before = ShadowDialog.getShownDialogs().size();
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Six new dialogs, the same as the number of tables assertCatalogueRows checks.
        assertEquals(before + 6, ShadowDialog.getShownDialogs().size());
        // Every dialog closed means every request was answered and handled on the main thread.
        TestSupport.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        return splash;
    }

    static void assertCatalogueRows(DatabaseAccess database) {
        assertEquals(3, rows(database, "main_category_table"));
        assertEquals(4, rows(database, "category_table"));
        assertEquals(5, rows(database, "item_table"));
        assertEquals(3, rows(database, "flipper_table"));
        assertEquals(2, rows(database, "deliver_table"));
        assertEquals(2, rows(database, "pacakge_table"));
    }

    @Test
    public void syncsTheCatalogueThenOpensLogin() {
        DatabaseAccess database = TestSupport.database();
        Splash splash = sync();
        assertCatalogueRows(database);
        // Two rows for SC1 with status "1"; the first is Hamour with its image URL.
        Cursor item = database.queryItemsByCategory("SC1", "1");
        assertEquals(2, item.getCount());
        item.moveToFirst();
        assertEquals("Hamour", item.getString(item.getColumnIndex("item_name")));
        assertEquals("http://images.example//hamour.png", item.getString(item.getColumnIndex("item_image")));
        item.close();
        assertEquals(2, TestSupport.count(database.queryMainCategoriesByStatus("1")));
        assertEquals(2, TestSupport.count(database.queryFlippersByStatus("1")));
        assertEquals(1, TestSupport.count(database.queryDeliveryByPincode("21411")));

        // The price is changed locally to "99"; after a second sync it reads "45" again and the
        // row counts are unchanged, so a sync replaces rows rather than adding copies.
        database.updateItem("IT1", "SC1", "Hamour", "MC1", "1", "99", "http://images.example//hamour.png", "1", "kg");
        sync();
        assertEquals("45", itemPrice(database, "IT1"));
        assertCatalogueRows(database);

        // After three seconds on the looper clock the first Splash is finishing and has started
        // Login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkItAsksNothingAndStillMovesOn() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, no dialog is shown and no row is written, yet after three
        // seconds Login is still started.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0, rows(TestSupport.database(), "item_table"));
        assertEquals(Login.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTaskWithoutParamsSendsAGet() throws Exception {
        // Port 0 lets the system choose a free port; the handler answers with the request's method
        // name as the body.
        HttpServer echo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        echo.createContext("/", exchange -> {
            byte[] method = exchange.getRequestMethod().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, method.length);
            exchange.getResponseBody().write(method);
            exchange.close();
        });
        echo.start();
        try {
            HttpTask task = new HttpTask(Robolectric.buildActivity(Splash.class).get());
            // The server sends "GET" with no line break, so the trailing "\r\n" comes from how
            // sendRequest builds its result from the response.
            assertEquals("GET\r\n", task.sendRequest("http://localhost:" + echo.getAddress().getPort() + "/"));
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void opensMainCategoryWhenSignedIn() {
        // "Loginn" set to "Yes" marks a customer as signed in, which sends Splash to MainCategory.
        TestSupport.preferences().edit().putString("Loginn", "Yes").commit();
        Splash splash = sync();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainCategory.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
