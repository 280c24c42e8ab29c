/*
 * Shows the products of one main category, whose id arrives as the "main_categoryId" intent extra.
 * onCreate reads the categories that queryCategories returns for that id into two parallel name
 * and id lists. These lists feed a tabbed ViewPager whose pages are ItemListFragment instances.
 * onCreate then reads the flipper image paths into an auto-looping banner. The checkout button and
 * the cart badge in the action bar both open CheckoutA only when the cart has at least one row;
 * otherwise they show a toast. Back navigation returns to MainCategory after setting the
 * "MainProduct" preference to "No".
 */
package com.dralatia.fishworld.Main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dralatia.fishworld.R;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.viewpager.AutoLoopPager;
import com.dralatia.fishworld.viewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class MainProduct extends AppCompatActivity {

    /**
     * Banner image URIs are filled in onCreate before setupBanner hands this same list object to
     * the adapter.
     */
    ArrayList<String> bannerImages = new ArrayList<>();
    ArrayList<Drawable> drawables;
    int selectedTab = 0;
    /**
     * Parallel lists: tab i shows categoryNames.get(i) and pages categoryIds.get(i).
     * CategoryPagerAdapter reads both at the same index, so they must always grow together.
     */
    ArrayList<String> categoryNames = new ArrayList<>();
    ArrayList<String> categoryIds = new ArrayList<>();
    DatabaseAccess database;
    Context context;
    Button checkButton;
    ViewPager productPager;
    ViewPager bannerPager;
    RecyclerView productList;
    /**
     * This holds the main category id from the intent and is passed to every ItemListFragment. The
     * category loop in onCreate declares a local with the same name, so this field keeps the
     * intent value.
     */
    String categoryId;
    ArrayList<String> pendingItems;
    /**
     * This static field is assigned in onCreateOptionsMenu and filled there with the cart count
     * from AppPreferences.helper.
     */
    public static TextView badgeCounter;
    private AutoLoopPager autoPager;
    private RecyclerView.Adapter adapter;
    public static LinearLayoutManager layoutManager;
    String status;
    int itemCount;
    Timer timer;
    TabLayout tabLayout;

    /**
     * Called only when at least one flipper row was read, so bannerImages is non-empty here. The
     * pager is asked for a 16:9 aspect ratio.
     */
    private void setupBanner() {
        autoPager = (AutoLoopPager) findViewById(R.id.autoPager);
        autoPager.setAspectRatio(16.0f / 9.0f);
        BannerAdapter bannerAdapter = new BannerAdapter();
        // The adapter holds a reference to the same list, not a copy, so it reads bannerImages
        // directly.
        bannerAdapter.images = bannerImages;
        autoPager.setAdapter(bannerAdapter);
    }

    /**
     * Called only when categories were found, so the pager has at least one page.
     */
    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        productPager.setAdapter(new CategoryPagerAdapter(getSupportFragmentManager()));
        productPager.setCurrentItem(0);
        // The offscreen limit equals the number of categories, so every category page is kept
        // alive instead of being recreated when tabs change.
        productPager.setOffscreenPageLimit(categoryNames.size());
        // Binding is queued with post, so it runs after onCreate has returned. setupWithViewPager
        // then creates one tab per page, titled by getPageTitle.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(productPager);
                // The pager moves to the tapped tab's position; unselect and reselect need no
                // action.
                tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                    @Override
                    public void onTabSelected(TabLayout.Tab tab) {
                        productPager.setCurrentItem(tab.getPosition());
                    }

                    @Override
                    public void onTabUnselected(TabLayout.Tab tab) {

                    }

                    @Override
                    public void onTabReselected(TabLayout.Tab tab) {

                    }
                });
            }
        });
    }

    /**
     * Always returns null.
     */
    public Parcelable getSavedState() {
        return null;
    }

    /**
     * Banner pages use one SimpleDraweeView per holder, which loads the image URI stored at that
     * page's position.
     */
    private class BannerAdapter extends LoopPagerAdapter<BannerAdapter.BannerHolder> {
        public List<String> images;

        @Override
        protected int getPageCount() {
            // A null list counts as zero pages instead of failing.
            return images == null ? 0 : images.size();
        }

        @Override
        protected BannerHolder createHolder(final ViewGroup parent) {
            // The view is created bare, and BannerHolder casts it back, so createHolder and
            // BannerHolder must agree on SimpleDraweeView.
            final SimpleDraweeView imageView = new SimpleDraweeView(parent.getContext());
            return new BannerHolder(imageView);
        }

        @Override
        protected void recycleHolder(BannerHolder holder) {
        }

        @Override
        protected void bindHolder(BannerHolder holder, int position) {
            // The stored path is parsed as a URI and handed to the drawee view; position indexes
            // the images list directly.
            holder.imageView.setImageURI(Uri.parse(images.get(position)));
        }

        public class BannerHolder extends PagerHolder {
            private SimpleDraweeView imageView;

            protected BannerHolder(@NonNull final View view) {
                super(view);
                imageView = (SimpleDraweeView) view;
            }

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(MainProduct.this, MainCategory.class);
        SharedPreferences.Editor edit = AppPreferences.preferences.edit();
        edit.putString("MainProduct", "No");
        edit.apply();
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresco is initialized before any SimpleDraweeView is created, including those the banner
        // adapter builds.
        Fresco.initialize(this);
        setContentView(R.layout.main);
        context = this;
        categoryId = getIntent().getStringExtra("main_categoryId");
        // This re-assigns the shared preferences that onBackPressed edits.
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        productPager = (ViewPager) findViewById(R.id.viewpager);
        checkButton = (Button) findViewById(R.id.check);

        database = new DatabaseAccess(context);
        database.openDatabase();
        // Categories are queried for the intent's main category id with the argument "1".
        Cursor categoryCursor = database.queryCategories(categoryId, "1");
        if (categoryCursor != null && categoryCursor.getCount() > 0) {
            categoryCursor.moveToFirst();
            // Rows are added in cursor order, and that order becomes the tab order.
            while (!categoryCursor.isAfterLast()) {
                String categoryName = categoryCursor.getString(categoryCursor.getColumnIndex("category_name"));
                String categoryId = categoryCursor.getString(categoryCursor.getColumnIndex("category_id"));
                categoryNames.add(categoryName);
                categoryIds.add(categoryId);
                categoryCursor.moveToNext();
            }
            setupTabs();
        } else {
            // With no categories, no tabs are set up and only a toast is shown.
            Toast.makeText(context, context.getString(R.string.nodata), Toast.LENGTH_SHORT).show();
        }
        if (categoryCursor != null) categoryCursor.close();
        // The flipper query takes the argument "1". setupBanner runs only if it yields at least
        // one row.
        Cursor flipperCursor = database.queryFlippersByStatus("1");
        if (flipperCursor != null && flipperCursor.moveToFirst()) {
            flipperCursor.moveToFirst();
            while (!flipperCursor.isAfterLast()) {
                String imagePath = flipperCursor.getString(flipperCursor.getColumnIndex("flipper_image"));
                bannerImages.add(imagePath);
                flipperCursor.moveToNext();
            }
            setupBanner();
        }
        if (flipperCursor != null) flipperCursor.close();
        productList = (RecyclerView) findViewById(R.id.prod);
        // The cart is queried on every tap, so items added from the category pages are counted.
        // This relies on AppPreferences.helper having been created earlier, as Splash does.
        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.helper.openDatabase();
                Cursor c = AppPreferences.helper.queryCart();
                if (c != null && c.moveToFirst()) {
                    Intent intent = new Intent(context, CheckoutA.class);
                    intent.putExtra("Recipe", "No");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.noitem), Toast.LENGTH_SHORT).show();
                }
                if (c != null) c.close();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mainactivity, menu);
        // The badge's action view holds the counter. It is filled once when the menu is created,
        // from getCartCount.
        MenuItem item = menu.findItem(R.id.badge);
        View v = MenuItemCompat.getActionView(item);
        badgeCounter = (TextView) v.findViewById(R.id.counter);
        AppPreferences.helper.openDatabase();
        badgeCounter.setText(AppPreferences.helper.getCartCount());
        // This runs the same cart check as the checkout button, attached to the badge's action
        // view.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPreferences.helper.openDatabase();
                Cursor c = AppPreferences.helper.queryCart();
                if (c != null && c.moveToFirst()) {
                    Intent intent = new Intent(context, CheckoutA.class);
                    intent.putExtra("Recipe", "No");
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.noitem), Toast.LENGTH_SHORT).show();
                }
                if (c != null) c.close();
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * A fresh ItemListFragment is built for each position. As a FragmentStatePagerAdapter it may
     * destroy pages and recreate them later through getItem.
     */
    class CategoryPagerAdapter extends FragmentStatePagerAdapter {
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return categoryNames.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the page's category id and name, followed by the main category id.
            return ItemListFragment.newInstance(categoryIds.get(position), categoryNames.get(position), categoryId);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return categoryNames.get(position);
        }

        /**
         * Only delegates to the superclass.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, position);
        }
    }
}
