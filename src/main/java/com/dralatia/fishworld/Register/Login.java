/*
 * Handles two forms on one screen. Sign-in trims both fields, rejects blanks and asks
 * checkUserCredentials. Registration trims four fields, rejects blanks and a mobile already in
 * use, inserts the user, then writes the returned row id back as the user id. Both successful
 * paths end in signIn, which records the session in the shared preferences and replaces this
 * screen with MainCategory.
 */
package com.dralatia.fishworld.Register;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dralatia.fishworld.Main.MainCategory;
import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;

/**
 * Signs a customer in with mobile and password, or registers a new one. Either way the customer
 * is stored as signed in ("Loginn" = "Yes", "strMobile") and MainCategory opens.
 */
public class Login extends AppCompatActivity {

    Context context;
    /**
     * A DatabaseAccess of this activity's own, not AppPreferences.helper; only the preferences are
     * shared through AppPreferences.
     */
    DatabaseAccess database;
    EditText mobileEdit, passwordEdit, nameEdit, emailEdit, registerMobileEdit, registerPasswordEdit;

    private void signIn(String mobile) {
        // AppPreferences.preferences must already be set here, which onCreate does before any
        // button can be tapped.
        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
        editor.putString("Loginn", "Yes");
        editor.putString("strMobile", mobile);
        editor.apply();
        startActivity(new Intent(context, MainCategory.class));
        // finish() removes this screen, so Back from MainCategory does not return to the login
        // form.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        context = this;
        database = new DatabaseAccess(context);
        database.openDatabase();
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        mobileEdit = (EditText) findViewById(R.id.loginMobile);
        passwordEdit = (EditText) findViewById(R.id.loginPassword);
        nameEdit = (EditText) findViewById(R.id.registerName);
        emailEdit = (EditText) findViewById(R.id.registerEmail);
        registerMobileEdit = (EditText) findViewById(R.id.registerMobile);
        registerPasswordEdit = (EditText) findViewById(R.id.registerPassword);

        findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileEdit.getText().toString().trim();
                String password = passwordEdit.getText().toString().trim();
                // Trimming first means that a field holding only spaces counts as empty.
                if (mobile.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, R.string.fill_all, Toast.LENGTH_SHORT).show();
                } else if (database.checkUserCredentials(mobile, password)) {
                    signIn(mobile);
                } else {
                    Toast.makeText(context, R.string.wrong_credentials, Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                String email = emailEdit.getText().toString().trim();
                String mobile = registerMobileEdit.getText().toString().trim();
                String password = registerPasswordEdit.getText().toString().trim();
                if (name.isEmpty() || email.isEmpty() || mobile.isEmpty() || password.isEmpty()) {
                    Toast.makeText(context, R.string.fill_all, Toast.LENGTH_SHORT).show();
                } else if (database.hasUserMobile(mobile)) {
                    Toast.makeText(context, R.string.mobile_registered, Toast.LENGTH_SHORT).show();
                } else {
                    // The insert returns the new row id, and the next call stores it as the user
                    // id on the row matched by email and mobile. The id column is therefore filled
                    // only after the row exists.
                    long userId = database.insertUser(name, email, mobile, "", password, "", "", "", "", "", "1");
                    database.updateUserIdByEmailAndMobile(String.valueOf(userId), email, mobile);
                    signIn(mobile);
                }
            }
        });
    }
}
