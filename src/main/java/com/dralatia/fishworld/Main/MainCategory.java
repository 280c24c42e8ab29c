/*
 * Builds the home list from the main categories with status "1" and sends three menu entries to
 * NavigationMenu, each with a "Menu" extra naming the screen to show. The database and preferences
 * are first opened into AppPreferences' static fields. One cursor pass then fills three parallel
 * lists, which are handed to CategoryAdapter.
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.adapter.CategoryAdapter;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;

import java.util.ArrayList;

/**
 * The home screen: lists the active main categories. Its menu opens the profile, the feedback
 * form and the order history in NavigationMenu.
 */
public class MainCategory extends AppCompatActivity {

    Context context;
    RecyclerView categoryList;
    /**
     * Entry i of names, ids and images always comes from the same cursor row, so the three lists
     * stay the same length and in the same order.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> images = new ArrayList<>();
    /**
     * Public and static, so other code can reach this list's layout manager; each onCreate
     * replaces it.
     */
    public static LinearLayoutManager layoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_category);
        context = this;
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.helper.openDatabase();
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        Cursor cursor = AppPreferences.helper.queryMainCategoriesByStatus("1");
        // A null or empty cursor skips the loop and leaves the lists empty, so the adapter shows
        // no rows instead of failing.
        if (cursor != null && cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                names.add(cursor.getString(cursor.getColumnIndex("main_category_name")));
                ids.add(cursor.getString(cursor.getColumnIndex("main_category_id")));
                images.add(cursor.getString(cursor.getColumnIndex("main_category_image")));
                cursor.moveToNext();
            }
        }
        categoryList = (RecyclerView) findViewById(R.id.category_list);
        // A grid with a span count of 1 lays the categories out in a single column.
        layoutManager = new GridLayoutManager(context, 1);
        categoryList.setLayoutManager(layoutManager);
        categoryList.setAdapter(new CategoryAdapter(context, names, ids, images));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_category, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item only picks the extra value. Any other item goes to the superclass, and
        // its result is returned without starting NavigationMenu.
        String menu;
        if (item.getItemId() == R.id.profile) {
            menu = "Profile";
        } else if (item.getItemId() == R.id.feedback_menu) {
            menu = "Feedback";
        } else if (item.getItemId() == R.id.order_history) {
            menu = "OrderDetails";
        } else {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent(context, NavigationMenu.class);
        intent.putExtra("Menu", menu);
        startActivity(intent);
        return true;
    }
}
