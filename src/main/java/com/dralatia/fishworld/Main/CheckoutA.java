/*
 * Opens the database and preferences into AppPreferences' static fields, adds a recipe item to the
 * cart when asked, then shows the cart. Each later checkout step is swapped in through
 * loadFragment, and onCheckoutConfirmed is the cart's callback that moves on to the order
 * confirmation.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;

/**
 * Hosts the checkout: the cart, the order confirmation, the delivery details and the payment. With
 * "Recipe" = "Yes" the item sent in the extras is put into the cart first.
 */
public class CheckoutA extends AppCompatActivity implements CartFragment.CheckoutListener {

    Context context;

    /**
     * Replaces whatever fills the container and adds no back-stack entry, so each step takes the
     * place of the one before it.
     */
    public void loadFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container_main, fragment).commit();
    }

    @Override
    public void onCheckoutConfirmed() {
        loadFragment(new ConfirmOrderFragment());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame);
        context = this;
        // These are set before the recipe insert and before CartFragment is loaded, so both work
        // on this activity's open database.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        Intent intent = getIntent();
        if ("Yes".equals(intent.getStringExtra("Recipe"))) {
            String itemId = intent.getStringExtra("stritemid");
            // A recipe item already in the cart is left as it is. Otherwise it goes in with
            // quantity 1, so opening the same recipe again never adds a second row or raises the
            // count.
            if (!AppPreferences.helper.hasCartItem(itemId)) {
                AppPreferences.helper.insertCartItem(itemId, intent.getStringExtra("strmaincatid"),
                        intent.getStringExtra("strsuccatid"), intent.getStringExtra("stritemname"),
                        intent.getStringExtra("strrate"), 1, intent.getStringExtra("strimage"), "");
            }
        }
        loadFragment(new CartFragment());
    }
}
