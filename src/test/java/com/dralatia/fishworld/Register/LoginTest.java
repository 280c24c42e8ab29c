/*
 * Drives Login's registration and sign-in forms: register and signIn each build a fresh activity,
 * fill its EditTexts and click. assertSignedIn requires MainCategory to be started, the activity
 * to be finishing, and the preferences "Loginn" set to "Yes" and "strMobile" set to the mobile.
 * assertRefused requires the given message as a toast, with no activity started and Login still
 * open. The second test plants a user row whose password is stored as typed, to check that signing
 * in accepts it and rewrites it.
 */
package com.dralatia.fishworld.Register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.widget.EditText;

import com.dralatia.fishworld.Main.MainCategory;
import com.dralatia.fishworld.R;
import com.dralatia.fishworld.TestSupport;
import com.dralatia.fishworld.database.DatabaseAccess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    static void type(Login login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    static Login register(String name, String email, String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.registerName, name);
        type(login, R.id.registerEmail, email);
        type(login, R.id.registerMobile, mobile);
        type(login, R.id.registerPassword, password);
        login.findViewById(R.id.register).performClick();
        return login;
    }

    static Login signIn(String mobile, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.loginMobile, mobile);
        type(login, R.id.loginPassword, password);
        login.findViewById(R.id.signIn).performClick();
        return login;
    }

    static void assertSignedIn(Login login, String mobile) {
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainCategory.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("Yes", TestSupport.preferences().getString("Loginn", null));
        assertEquals(mobile, TestSupport.preferences().getString("strMobile", null));
    }

    static void assertRefused(Login login, int message) {
        assertEquals(login.getString(message), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registersThenSignsInAndRefusesWhatIsWrong() {
        // The first registration gets user_id "1" and user_status "1", and the stored password
        // does not contain the typed text.
        assertSignedIn(register("Sara", "sara@mail.example", "0501234567", "secret"), "0501234567");
        Cursor user = TestSupport.database().queryUserByMobile("0501234567");
        assertTrue(user.moveToFirst());
        assertEquals("Sara", user.getString(user.getColumnIndex("user_name")));
        assertEquals("1", user.getString(user.getColumnIndex("user_id")));
        assertEquals("1", user.getString(user.getColumnIndex("user_status")));
        assertFalse(user.getString(user.getColumnIndex("password")).contains("secret"));
        user.close();
        DatabaseAccess database = TestSupport.database();
        database.insertCartItem("IT1", "MC1", "SC1", "Hamour", "45", 1, "", "");
        // updateUserIdByEmailAndMobile returns the number of rows it changed: one, the row
        // matching both email and mobile.
        assertEquals(1, database.updateUserIdByEmailAndMobile("1", "sara@mail.example", "0501234567"));

        // Clearing the preferences lets the refusals below prove, through the missing "Loginn",
        // that none of them signed anyone in.
        TestSupport.preferences().edit().clear().commit();
        // A second registration with the same mobile is refused, and no user row is added.
        assertRefused(register("Other", "other@mail.example", "0501234567", "pass"), R.string.mobile_registered);
        assertEquals(1, TestSupport.count(TestSupport.database().queryUsers()));

        assertRefused(signIn("0501234567", "wrong"), R.string.wrong_credentials);
        // An empty field gives fill_all in both forms, not wrong_credentials.
        assertRefused(signIn("0501234567", ""), R.string.fill_all);
        assertRefused(register("", "x@mail.example", "0509999999", "pass"), R.string.fill_all);
        assertFalse(TestSupport.preferences().contains("Loginn"));

        assertSignedIn(signIn("0501234567", "secret"), "0501234567");
    }

    @Test
    public void aPasswordStoredBeforeHashingStillSignsInAndIsThenHashed() {
        DatabaseAccess database = TestSupport.database();
        // Only four columns are written, with the password as typed, as a row stored before
        // hashing would be.
        database.openDatabase().execSQL("INSERT INTO user_registration_table (user_id, gmail, user_mobile, password)"
                + " VALUES (?, ?, ?, ?)", new Object[]{"2", "omar@mail.example", "0559876543", "plain"});
        assertSignedIn(signIn("0559876543", "plain"), "0559876543");
        Cursor user = database.queryUserByMobile("0559876543");
        assertTrue(user.moveToFirst());
        assertFalse(user.getString(user.getColumnIndex("password")).contains("plain"));
        user.close();
        // After the rewrite, checkUserCredentials still accepts the same typed password.
        assertTrue(database.checkUserCredentials("0559876543", "plain"));
    }
}
