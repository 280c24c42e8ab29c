/*
 * Opens NavigationMenu with a "Menu" extra naming the screen and inspects the fragment placed in
 * fragment_container_main. The test signs in two customers, Sara last, so the profile must follow
 * the strMobile preference rather than the first user row. It then edits the name, saves, and
 * reads the database to check that only Sara's name changed, while her email and password still
 * hold and Omar's row is untouched.
 */
package com.dralatia.fishworld.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * OrderTest also opens its history screen through this with "OrderDetails"; idling runs
     * whatever setup left queued, so the fragment is in place.
     */
    static NavigationMenu openMenu(String menu) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMenu.class);
        intent.putExtra("Menu", menu);
        NavigationMenu activity = Robolectric.buildActivity(NavigationMenu.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static View shownView(NavigationMenu activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container_main).getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheSignedInCustomerAndSavesTheEdit() {
        TestSupport.signIn("Omar", "omar@mail.example", "0559876543", "secret");
        // The second signIn overwrites strMobile, so Sara is the customer the profile shows.
        TestSupport.signIn("Sara", "sara@mail.example", "0501234567", "secret2");
        NavigationMenu activity = openMenu("Profile");
        View profile = shownView(activity);
        assertEquals("Sara", text(profile, R.id.layEdtName));
        assertEquals("sara@mail.example", text(profile, R.id.layEdtEmail));
        assertEquals("0501234567", text(profile, R.id.mobile));

        ((TextView) profile.findViewById(R.id.layEdtName)).setText("Sara Ali");
        profile.findViewById(R.id.save).performClick();
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());

        DatabaseAccess database = TestSupport.database();
        Cursor user = database.queryUserByMobile("0501234567");
        assertTrue(user.moveToFirst());
        assertEquals("Sara Ali", user.getString(user.getColumnIndex("user_name")));
        assertEquals("sara@mail.example", user.getString(user.getColumnIndex("gmail")));
        user.close();
        // The password still checks after saving, so the save leaves the stored password usable.
        assertTrue(database.checkUserCredentials("0501234567", "secret2"));
        Cursor other = database.queryUserByMobile("0559876543");
        assertTrue(other.moveToFirst());
        assertEquals("Omar", other.getString(other.getColumnIndex("user_name")));
        other.close();
    }
}
