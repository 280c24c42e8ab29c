/*
 * Lists the items of one category as cards in a single-column list. newInstance passes the
 * category and main category ids as arguments. onViewCreated reads them back, queries the matching
 * items and wraps each row in an OrderItem handed to ProductAdapter. When the query returns no
 * rows, the list is hidden and a message is shown in its place.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SearchView;
import android.widget.TextView;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.adapter.ProductAdapter;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.database.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

public class ItemListFragment extends Fragment {
    SearchView searchView;
    GridLayoutManager layoutManager;
    AppPreferences appState;
    DatabaseAccess database;
    RecyclerView itemList;
    private RecyclerView.Adapter adapter;
    TextView emptyView;
    Context context;
    String mainCategoryId;
    String categoryId;
    boolean loading;
    List<OrderItem> items = new ArrayList<OrderItem>();
    /**
     * Ids travel in the argument bundle, which the framework keeps when it recreates the fragment;
     * onViewCreated reads categoryId and main_categoryId back by these keys.
     */
    public static ItemListFragment newInstance(String categoryId, String categoryName, String mainCategoryId) {

        Bundle args = new Bundle();
        args.putString("categoryId", categoryId);
        args.putString("categoryName", categoryName);
        args.putString("main_categoryId", mainCategoryId);
        ItemListFragment fragment = new ItemListFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Each call builds a new ProductAdapter over the whole list and sets it, so after n rows the
     * adapter last set holds all n; the size check is always true after the add.
     */
    private void addItem(OrderItem item) {
        items.add(item);
        if(items.size()>=1) {
            ProductAdapter productAdapter = new ProductAdapter(items, context,mainCategoryId);
            itemList.setAdapter(productAdapter);
            productAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when this fragment's window gets focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        AppPreferences.preferences = getActivity().getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_main_fragment, container, false);
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        database = new DatabaseAccess(context);
        // Two DatabaseAccess objects are made: database runs the item query here, while
        // AppPreferences.helper is the shared one the other fragments use.
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.database = new DatabaseHelper(context);
        // Read from preferences, then replaced by the argument value further down, so the argument
        // decides the query.
        categoryId = AppPreferences.preferences.getString("Category","");
        itemList = (RecyclerView) view.findViewById(R.id.fragment_list_rv);
        emptyView = (TextView) view.findViewById(R.id.noData);
        itemList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        itemList.addItemDecoration(new GridSpacingItemDecoration(1, 20, true));
        layoutManager = new GridLayoutManager(context, 1);
        itemList.setLayoutManager(layoutManager);
        loading = false;
        categoryId = getArguments().getString("categoryId");
        mainCategoryId = getArguments().getString("main_categoryId");
        database.openDatabase();
        // The second argument is passed as given; rows come back with the column names read below.
        Cursor itemCursor = database.queryItemsByCategory(categoryId,"1");
        // getCount guards the do-while, which would otherwise read a row before checking
        // moveToNext.
        if (itemCursor != null && itemCursor.getCount() > 0) {
            itemCursor.moveToFirst();
            do {
                addItem(new OrderItem(itemCursor.getString(itemCursor.getColumnIndex("item_id")),
                        itemCursor.getString(itemCursor.getColumnIndex("item_name")),
                        itemCursor.getString(itemCursor.getColumnIndex("main_category_id")),
                        itemCursor.getString(itemCursor.getColumnIndex("category_id")),
                        itemCursor.getString(itemCursor.getColumnIndex("item_price")),
                        itemCursor.getString(itemCursor.getColumnIndex("item_image")),
                        itemCursor.getString(itemCursor.getColumnIndex("item_quantity")),
                        itemCursor.getString(itemCursor.getColumnIndex("item_unitcode"))
                ));
            } while(itemCursor.moveToNext());
        }else {
            // Same message for a null cursor and for no matching rows.
            emptyView.setGravity(Gravity.NO_GRAVITY);
            itemList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setText("Internet Error..Please Try again Later");
        }
        if (itemCursor != null) itemCursor.close();
    }
}
