/*
 * Shows the checkout list. When its view is built, it points the shared AppPreferences database
 * handles at the current activity and reads every cart row. Each row is copied into the order
 * table and appended to parallel string lists, which a CheckoutAdapter renders in a single-column
 * grid. The host activity must implement CheckoutListener, which onAttach enforces, and must also
 * be a CheckoutA, because the confirm button casts to it to swap in ConfirmOrderFragment. If the
 * cart is empty, the fragment instead sets the "MainProduct" preference to "No" and opens
 * MainCategory.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.adapter.CheckoutAdapter;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

import java.util.ArrayList;

public class CartFragment extends Fragment {

    TextView amountView;
    Context context;
    TextView totalView, packagingChargeView;
    RecyclerView recyclerView;
    private CheckoutListener listener;
    /**
     * These nine lists run in parallel: index i of each holds one field of the i-th cart row. They
     * must always be appended together and in the same order, because CheckoutAdapter receives
     * them side by side.
     */
    ArrayList<String> mainCategoryIds = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> prices = new ArrayList<>();
    ArrayList<String> totalRates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * This field is static, so it is shared by every instance and replaced each time a non-empty
     * cart is loaded.
     */
    public static LinearLayoutManager layoutManager;

    // Copies the cart into the order table and lists it; with an empty cart it goes back to the main categories.
    public void loadCartItems() {
        Cursor cartCursor;
        cartCursor = AppPreferences.helper.queryCart();
        // Existing order rows are cleared before the loop, so afterwards the order table holds one
        // row for each cart row read here.
        AppPreferences.helper.clearOrders();
        // moveToFirst returns false on an empty result, so an empty cart takes the else branch,
        // just as a null cursor does.
        if (cartCursor != null && cartCursor.moveToFirst()) {
            cartCursor.moveToFirst();
            while (!cartCursor.isAfterLast()) {
                // These column names must match the cart table's columns exactly, including case
                // such as "Total_rate" and "Cart_quantity".
                String mainCategoryId = cartCursor.getString(cartCursor.getColumnIndex("main_category_id"));
                String categoryId = cartCursor.getString(cartCursor.getColumnIndex("category_id"));
                String itemId = cartCursor.getString(cartCursor.getColumnIndex("item_id"));
                String itemName = cartCursor.getString(cartCursor.getColumnIndex("item_name"));
                String itemPrice = cartCursor.getString(cartCursor.getColumnIndex("item_price"));
                String totalRate = cartCursor.getString(cartCursor.getColumnIndex("Total_rate"));
                String cartQuantity = cartCursor.getString(cartCursor.getColumnIndex("Cart_quantity"));
                String itemImage = cartCursor.getString(cartCursor.getColumnIndex("item_image"));
                String description = cartCursor.getString(cartCursor.getColumnIndex("description"));

                AppPreferences.helper.openDatabase();
                AppPreferences.helper.insertOrder(mainCategoryId, categoryId, itemId, itemName,
                        itemPrice, totalRate, cartQuantity, "1", description);
                mainCategoryIds.add(mainCategoryId);
                categoryIds.add(categoryId);
                itemIds.add(itemId);
                itemNames.add(itemName);
                prices.add(itemPrice);
                totalRates.add(totalRate);
                quantities.add(cartQuantity);
                images.add(itemImage);
                descriptions.add(description);
                cartCursor.moveToNext();
            }
            // A GridLayoutManager with one column lays the rows out as a vertical list.
            layoutManager = new GridLayoutManager(context, 1);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            // The adapter is rebuilt from the lists on every load instead of being updated in
            // place.
            adapter = new CheckoutAdapter(context, mainCategoryIds, categoryIds,
                    itemIds, itemNames, prices, totalRates, quantities, images, descriptions);
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // For an empty cart, "MainProduct" is set to "No" before leaving, the same as
            // MainProduct.onBackPressed does when returning to MainCategory.
            Intent intent = new Intent(context, MainCategory.class);
            SharedPreferences.Editor edit = AppPreferences.preferences.edit();
            edit.putString("MainProduct", "No");
            edit.apply();
            context.startActivity(intent);
        }
        // The cursor is closed on both branches, after all its rows have been copied out.
        if (cartCursor != null) cartCursor.close();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CheckoutListener) {
            listener = (CheckoutListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement CheckoutListener");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so no layout params from the container are
        // applied to the root view.
        View view = inflater.inflate(R.layout.checkout, null);
        context = getActivity();
        getActivity().setTitle(getString(R.string.check_out));
        // This replaces the app-wide static database handles with ones bound to this activity.
        // loadCartItems below needs AppPreferences.helper open before it runs.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        amountView = (TextView) view.findViewById(R.id.amount);
        packagingChargeView = (TextView) view.findViewById(R.id.paccharge);
        recyclerView = (RecyclerView) view.findViewById(R.id.pro_list_rv);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        loadCartItems();
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // The ClassCastException-prone cast means the host must be a CheckoutA, whose loadFragment
        // replaces this fragment with the confirmation screen.
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CheckoutA) context).loadFragment(new ConfirmOrderFragment());
            }
        });
        return view;
    }

    /**
     * This is the callback contract the host activity must implement, checked in onAttach.
     */
    public interface CheckoutListener {
        void onCheckoutConfirmed();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();

    }
}
