/*
 * Startup screen that refreshes the local catalogue from the server and then, after a fixed delay,
 * moves on to MainCategory or Login. When a network is connected, onCreate fires six POST requests
 * at once, each carrying operation=view. Every reply comes back through onResult, which parses
 * whichever sections the JSON contains and upserts them into the local database by their codes.
 * The delayed navigation does not wait for those replies. onCreate also creates the static
 * AppPreferences.helper and preferences that later screens rely on.
 */
package com.dralatia.fishworld.Main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.dralatia.fishworld.R;
import com.dralatia.fishworld.Register.Login;
import com.dralatia.fishworld.database.AppPreferences;
import com.dralatia.fishworld.database.DatabaseAccess;
import com.dralatia.fishworld.network.HttpTask;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity implements HttpTask.ResultListener {

    Context context;
    /**
     * The screen waits 3000 ms, or 3 seconds, before leaving, whatever the state of the downloads.
     */
    private static final int SPLASH_DELAY_MS = 3000;
    private boolean navigated;
    String mainCategoryUrl = "http://shop.example/api/MainCategory.php";
    String subCategoryUrl = "http://shop.example/api/SubCategory.php";
    String itemsUrl = "http://shop.example/api/Items.php";
    String flipperImageUrl = "http://shop.example/api/FlipperImage.php";
    String deliveryUrl = "http://shop.example/api/Delivery.php";
    String packageTypeUrl = "http://shop.example/api/Packagetype.php";
    /**
     * One map is shared by all six requests and is filled before any of them starts.
     */
    HashMap<String, String> params = new HashMap<>();
    String operationValue = "view";
    ProgressDialog progressDialog = null;
    DatabaseAccess database;

    // Stores every section of a server response in the local database, inserting new rows and updating known ones.
    @Override
    public void onResult(String result) {
        // A null result is ignored, leaving the local database unchanged.
        if (result != null) {
            try {
                // One response may carry any subset of the six sections. Each section is handled
                // only when its key is present and non-null, so this one method serves every
                // endpoint.
                JSONObject jsonObject = new JSONObject(result);
                if (!jsonObject.isNull("MainCategory")) {
                    JSONArray array = jsonObject.getJSONArray("MainCategory");
                    // Rows are upserted by MCatCode: a code already stored is updated instead of
                    // being inserted again.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String mainCategoryId = object.getString("MCatCode");
                        String mainCategoryName = object.getString("MCatName");
                        // The server sends a relative image path; the fixed prefix is prepended
                        // and the combined string is what gets stored.
                        String mainCategoryImage = "http://images.example//" + object.getString("ImagePath");
                        String categoryStatus = object.getString("Status");
                        database.openDatabase();
                        if (!database.hasMainCategory(mainCategoryId)) {
                            database.insertMainCategory(mainCategoryId, mainCategoryName, mainCategoryImage, categoryStatus);
                        } else {
                            database.updateMainCategory(mainCategoryId, mainCategoryName, mainCategoryImage, categoryStatus);
                        }
                    }
                }
                if (!jsonObject.isNull("SubCategory")) {
                    JSONArray array = jsonObject.getJSONArray("SubCategory");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String mainCatId = object.getString("MCatCode");
                        String subCatId = object.getString("SCatCode");
                        String name = object.getString("SCatName");
                        String status = object.getString("Status");
                        String section = object.getString("CatSec");
                        // Sub categories are keyed by SCatCode and keep MCatCode as their parent
                        // link.
                        if (!database.hasCategory(subCatId)) {
                            database.insertCategory(subCatId, mainCatId, name, status, section);
                        } else {
                            database.updateCategory(subCatId, mainCatId, name, status, section);
                        }
                    }
                }
                if (!jsonObject.isNull("Items")) {
                    JSONArray array = jsonObject.getJSONArray("Items");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String itemCode = object.getString("ItemCode");
                        String categoryCode = object.getString("SCatCode");
                        String itemName = object.getString("FLItemName");
                        String mainCategoryCode = object.getString("MCatCode");
                        String status = object.getString("Status");
                        String price = object.getString("Price");
                        String image = "http://images.example//" + object.getString("ItemImage1");
                        String quantity = object.getString("Quantity");
                        String unit = object.getString("UnitName");
                        // Items are keyed by ItemCode and store their sub and main category codes
                        // alongside.
                        if (!database.hasItem(itemCode)) {
                            database.insertItem(itemCode, categoryCode, itemName, mainCategoryCode, status, price, image, quantity, unit);
                        } else {
                            database.updateItem(itemCode, categoryCode, itemName, mainCategoryCode, status, price, image, quantity, unit);
                        }
                    }
                }

                if (!jsonObject.isNull("Flipper")) {
                    JSONArray array = jsonObject.getJSONArray("Flipper");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject imageObject = array.getJSONObject(i);
                        String id = imageObject.getString("ImId");
                        String path = "http://images.example//" + imageObject.getString("ImagePath");
                        String status = imageObject.getString("Status");
                        // Flipper images are keyed by ImId.
                        if (!database.hasFlipper(id)) {
                            database.insertFlipper(id, path, status);
                        } else {
                            database.updateFlipper(id, path, status);
                        }
                    }
                }
                if (!jsonObject.isNull("Delivery")) {
                    JSONArray array = jsonObject.getJSONArray("Delivery");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject loc = array.getJSONObject(i);
                        String deliveryLoc = loc.getString("DLCode");
                        String delvLocationName = loc.getString("LocationName");
                        String landMark = loc.getString("LandMark");
                        String pin_code = loc.getString("PinCode");
                        String del_charges = loc.getString("DelPrice");
                        String status = loc.getString("Status");
                        database.openDatabase();

                        // Delivery locations are keyed by DLCode.
                        if (!database.hasDelivery(deliveryLoc)) {
                            database.insertDelivery(deliveryLoc, delvLocationName, landMark, pin_code, del_charges, status);
                        } else {
                            database.updateDelivery(deliveryLoc, delvLocationName, landMark, pin_code, del_charges, status);
                        }
                    }
                }
                if (!jsonObject.isNull("Package")) {
                    JSONArray array = jsonObject.getJSONArray("Package");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        String packageCode = object.getString("PackageCode");
                        String packageTypeName = object.getString("PackageTypeName");
                        String packagePrice = object.getString("PackagePrice");
                        String packageStatus = object.getString("Status");
                        // Package types are keyed by PackageCode.
                        if (!database.hasPackage(packageCode)) {
                            database.insertPackage(packageCode, packageTypeName, packagePrice, packageStatus);
                        } else {
                            database.updatePackage(packageCode, packageTypeName, packagePrice, packageStatus);
                        }
                    }
                }
            } catch (JSONException e) {
                // getString throws when a key is missing, which ends processing of the whole
                // response at that object. Rows written before the failure stay in the database.
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns true only when there is an active network that reports itself connected;
     * getActiveNetworkInfo returns null when there is none.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnected()) {
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        context = this;
        database = new DatabaseAccess(context);
        // This instance is opened once here and then used by onResult for every reply.
        database.openDatabase();
        // These static handles are read later by other screens, such as MainProduct's cart checks
        // and its back navigation.
        AppPreferences.helper = new DatabaseAccess(context);
        AppPreferences.preferences = context.getSharedPreferences("Preference", Context.MODE_PRIVATE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // When offline, no requests are sent, and the app moves on after the delay with whatever
        // the local database already holds.
        if (isNetworkAvailable(context)) {
            params.put("operation", operationValue);
            // THREAD_POOL_EXECUTOR lets the six requests run concurrently instead of one after
            // another on AsyncTask's default serial executor.
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, mainCategoryUrl);
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subCategoryUrl);
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, itemsUrl);
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, flipperImageUrl);
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, deliveryUrl);
            new HttpTask(context, "POST", params).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packageTypeUrl);
        }
        // The Handler is created on the main thread here, so run executes on the UI thread 3000 ms
        // later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // finish comes first so Splash is not left on the back stack; startActivity still
                // works afterwards.
                finish();
                if (!navigated) {
                    // Only the exact value "Yes" under "Loginn" leads to MainCategory. A missing
                    // key falls back to "NO" and goes to Login.
                    if (AppPreferences.preferences.getString("Loginn", "NO").equals("Yes")) {
                        Intent intent = new Intent(context, MainCategory.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Login.class);
                        context.startActivity(intent);
                    }
                }
            }
        }, SPLASH_DELAY_MS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any dialog still held is dismissed, and the reference cleared, when the activity is
        // destroyed.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
