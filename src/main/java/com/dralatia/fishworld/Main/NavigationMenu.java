/*
 * Hosts one of three screens in a single container, chosen by the "Menu" intent extra: "Profile",
 * "Feedback" or "OrderDetails". Any other value leaves the container empty. Back always opens
 * MainCategory and finishes this activity.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dralatia.fishworld.R;

public class NavigationMenu extends AppCompatActivity {

    Context context;

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_main, fragment).commit();
    }

    @Override
    public void onBackPressed() {

        Intent intent = new Intent(NavigationMenu.this, MainCategory.class);
        startActivity(intent);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame);
        context = this;
        String menu = getIntent().getStringExtra("Menu");
        // getStringExtra returns null when the extra is absent, and calling equals on null throws,
        // so every caller must send "Menu".
        if (menu.equals("Profile")) {
            showFragment(new ProfileFragment());
        } else if (menu.equals("Feedback")) {
            showFragment(new FeedbackFragment());
        } else if (menu.equals("OrderDetails")) {
            showFragment(new OrderListFragment());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
