/*
 * Shows the cart as the order to confirm and leads on to payment. onCreateView opens the shared
 * database helper, loads every cart row into parallel lists for ConfirmAdapter, looks up the
 * signed-in user by the mobile number saved in preferences, and shows the cart total. The confirm
 * button opens a delivery-mode dialog. One choice hands over to DeliveryFragment; the other writes
 * the order summary to shared preferences with a delivery charge of zero and goes straight to
 * PaymentFragment. An empty cart sends the user to MainCategory instead.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.adapter.ConfirmAdapter;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

import java.util.ArrayList;

public class ConfirmOrderFragment extends Fragment  {
    private RecyclerView.Adapter adapter;
    Context context;
    TextView totalView;
    LinearLayout extraLayout;
    RecyclerView productList;
    /**
     * Static, so each call of loadCartItems replaces the one manager shared by every instance of
     * this fragment.
     */
    public static LinearLayoutManager layoutManager;
    /**
     * Kept as a field so the choice listener can dismiss it; it is assigned before show, so it is
     * set by the time a choice is clicked.
     */
    AlertDialog dialog;
    String mobile, gmail;
    String userName, userCode;
    /**
     * Parallel lists filled by loadCartItems: the same index in each holds the fields of one cart
     * row, so they grow together and keep the same length for ConfirmAdapter.
     */
    ArrayList<String> mainCategoryIds = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    ArrayList<String> itemIds = new ArrayList<>();
    ArrayList<String> itemNames = new ArrayList<>();
    ArrayList<String> itemPrices = new ArrayList<>();
    ArrayList<String> totalRates = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    String tag = "CartFragment";
    /**
     * Single-choice dialog with nothing preselected (-1); tapping an item acts at once, with no OK
     * button.
     */
    public void showDeliveryDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.deliverymode);
        builder.setSingleChoiceItems(new CharSequence[]{getString(R.string.withdelivery), getString(R.string.withourdelivery)}, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialogInterface, int item) {
                switch (item) {
                    // With delivery, DeliveryFragment collects address and pincode and writes the
                    // summary itself.
                    case 0:
                        ((CheckoutA) context).loadFragment(new DeliveryFragment());
                        break;
                    case 1:
                        // Pickup: the price is the cart total alone, so TotalAmount and TOtalPrice
                        // get the same value; a cart total of 450 writes 450 to both and 0 to
                        // Delivery. If no user row matched in onCreateView, userName and userCode
                        // are still null here.
                        int totalAmount = AppPreferences.helper.getTotalRate();
                        int quantity = AppPreferences.helper.getTotalQuantity();
                        SharedPreferences.Editor editor = AppPreferences.preferences.edit();
                        editor.putString("TotalAmount", ""+totalAmount);
                        editor.putString("Qty",""+quantity);
                        editor.putString("Delivery","0");
                        editor.putString("TOtalPrice",""+totalAmount);
                        editor.putString("UserName", userName);
                        editor.putString("UserCode",userCode);
                        editor.putString("mobileNo",mobile);
                        editor.apply();
                        ((CheckoutA) context).loadFragment(new PaymentFragment());

                        break;
                }
                // Runs after either choice, so the dialog closes once the next fragment is loaded.
                dialog.dismiss();
            }
        });
        dialog = builder.create();
        dialog.show();
    }
    /**
     * Reads every row of the order query into the lists, which are appended to and not cleared
     * first, then binds them to a new ConfirmAdapter. With no rows or a null cursor it opens
     * MainCategory instead, so an empty cart does not reach confirmation.
     */
    public void loadCartItems(){
        Cursor cursor = AppPreferences.helper.queryOrders();
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String mainCategoryId = cursor.getString(cursor.getColumnIndex("main_category_id"));
                String categoryId = cursor.getString(cursor.getColumnIndex("category_id"));
                String itemId = cursor.getString(cursor.getColumnIndex("item_id"));
                String itemName = cursor.getString(cursor.getColumnIndex("item_name"));
                String itemPrice = cursor.getString(cursor.getColumnIndex("item_price"));
                String totalRate= cursor.getString(cursor.getColumnIndex("Total_rate"));
                String quantity = cursor.getString(cursor.getColumnIndex("Cart_quantity"));
                String description = cursor.getString(cursor.getColumnIndex("description"));

                mainCategoryIds.add(mainCategoryId);
                categoryIds.add(categoryId);
                itemIds.add(itemId);
                itemNames.add(itemName);
                itemPrices.add(itemPrice);
                totalRates.add(totalRate);
                quantities.add(quantity);
                descriptions.add(description);
                cursor.moveToNext();
            }
            // One column, so the grid behaves as a vertical list, matching the one-column spacing
            // decoration added in onCreateView.
            layoutManager =new GridLayoutManager(context,1);
            productList.setLayoutManager(layoutManager);
            productList.setHasFixedSize(true);
            adapter = new ConfirmAdapter(context,mainCategoryIds, categoryIds, itemIds, itemNames, itemPrices, totalRates,quantities, descriptions);
            productList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }else {
            // Empty cart: leave checkout for the category screen.
            Intent intent = new Intent(context, MainCategory.class);
            context.startActivity(intent);
        }
        // Closed on both branches, once the rows have been copied into the lists.
        if (cursor != null) cursor.close();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.confrim,null);
        context = getActivity();
        getActivity().setTitle(getString(R.string.confirm_order));
        // The helper must be open before loadCartItems and the total queries below, which all go
        // through AppPreferences.helper.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        totalView  = (TextView) view.findViewById(R.id.total);
        extraLayout  = (LinearLayout) view.findViewById(R.id.extra);
        productList = (RecyclerView) view.findViewById(R.id.pro_list_rv);
        productList.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        loadCartItems();
        // Set after loadCartItems and read for the mobile number that keys the user lookup; an
        // unset number gives an empty string.
        AppPreferences.preferences = context.getSharedPreferences( "Preference", Context.MODE_PRIVATE );
        mobile = AppPreferences.preferences.getString("strMobile","");
        Cursor cursor = AppPreferences.helper.queryUserByMobile(mobile);
        // Only the first matching user row is used; name and code are kept for the pickup branch
        // of the dialog.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.moveToFirst();
            userName = cursor.getString(cursor.getColumnIndex("user_name"));
            userCode = cursor.getString(cursor.getColumnIndex("user_id"));
            gmail = cursor.getString(cursor.getColumnIndex("gmail"));
        }
        if (cursor != null) cursor.close();
        // The same total is queried again when the pickup summary is written, so the saved value
        // reflects the cart at that moment.
        int totalAmount = AppPreferences.helper.getTotalRate();
        totalView.setText(String.valueOf(totalAmount));

        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeliveryDialog();
            }
        });
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
    }

}
