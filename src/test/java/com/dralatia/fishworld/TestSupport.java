/*
 * Helpers the Robolectric tests share. database and preferences reach the app's own database and
 * the "Preference" file the app keeps "Loginn" and "strMobile" in. signIn writes a user and those
 * two preferences, and startShop starts the ShopServer that answers the app's requests. waitUntil
 * pumps the main looper while polling, for results posted back from worker threads, and row forces
 * a layout so that a RecyclerView binds its rows.
 */
package com.dralatia.fishworld;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dralatia.fishworld.database.DatabaseAccess;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stubs.ShopServer;

/** What the tests share: the app's own database and preferences, the shop stand-in, waiting. */
public final class TestSupport {

    private TestSupport() {
    }

    public static DatabaseAccess database() {
        // Each call returns a new DatabaseAccess, already opened, so callers can query at once.
        DatabaseAccess database = new DatabaseAccess(RuntimeEnvironment.getApplication());
        database.openDatabase();
        return database;
    }

    public static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }

    /**
     * Closes the cursor after counting, so callers pass a fresh query and must not use the cursor
     * again.
     */
    public static int count(Cursor cursor) {
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /** A registered customer, as Login stores one, signed in. */
    public static void signIn(String name, String email, String mobile, String password) {
        DatabaseAccess database = database();
        // insertUser returns the new row id, which is written back as user_id on the row matching
        // email and mobile.
        long userId = database.insertUser(name, email, mobile, "", password, "", "", "", "", "", "1");
        database.updateUserIdByEmailAndMobile(String.valueOf(userId), email, mobile);
        preferences().edit().putString("Loginn", "Yes").putString("strMobile", mobile).commit();
    }

    public static ShopServer startShop() throws IOException {
        // Listens on port 80 and reads catalogue.txt from a path relative to the working
        // directory.
        return ShopServer.start(80, Paths.get("stubs", "catalogue.txt"));
    }

    /** Runs the main looper until the condition holds, for work that ends on a worker thread. */
    public static void waitUntil(BooleanSupplier condition) {
        // Allows 15 seconds; idling once before the first check runs work already queued on the
        // main thread, and each 20 ms pause lets the worker progress before the next idle runs the
        // callbacks it posted.
        long end = System.currentTimeMillis() + 15000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lays a list out so that its rows exist, and returns row {@code position}. */
    public static View row(RecyclerView list, int position) {
        // An exact 480 by 4000 px size with a layout pass makes the list bind every row that fits
        // in that height, so their view holders exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
