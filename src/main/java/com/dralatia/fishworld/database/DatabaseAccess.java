/*
 * Stores and reads the data of a fish shop app in SQLite: users, a three-level catalogue (main
 * categories, categories, items), flipper images, delivery areas, packages, a cart and orders.
 * openDatabase must be called first, because it sets the static db connection that every other
 * method uses and that all instances share. Write methods clear and refill one shared
 * ContentValues before each insert or update. Query methods return open cursors for the caller to
 * close, while the has, count and sum methods close their own. Passwords are stored as salted
 * PBKDF2 strings built by hashPassword and checked by checkUserCredentials, which also rehashes
 * plain-text rows when they match.
 */
package com.dralatia.fishworld.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;


import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class DatabaseAccess {


    private Cursor cursor = null;
    Context context;
    /**
     * Static, so the connection that openDatabase opens through any instance is seen by all of
     * them. It is null until then, and every method here dereferences it, so a call made before
     * openDatabase throws NullPointerException.
     */
    static SQLiteDatabase db;
    /**
     * Created lazily by openDatabase. While it is null, closeDatabase treats this instance as
     * never having opened the database.
     */
    DatabaseHelper dbHelper;
    /**
     * Reused by every write and cleared first, so columns from an earlier call are not carried
     * along. Without the clear, a password hash put by insertUser would also be written by the
     * next update. One write must finish before the next starts on the same instance.
     */
    ContentValues cv;

    public DatabaseAccess(Context context) {
        this.context = context;
        cv = new ContentValues();
    }

    /**
     * The password is hashed before it is stored. insertOrThrow throws SQLException on failure,
     * for example a constraint violation, instead of returning -1 as the other inserts here do.
     * Columns not put here, such as user_id, address, zipcode, city and user_image, keep the
     * table's defaults.
     */
    public long insertUser(String user_name, String gmail, String user_mobile, String location, String password, String user_privilage, String company_payroll, String company_name, String company_landline, String company_gmail, String user_status) {
        cv.clear();
        cv.put("user_name", user_name);
        cv.put("gmail", gmail);
        cv.put("user_mobile", user_mobile);
        cv.put("location", location);
        cv.put("password", hashPassword(password));
        cv.put("user_privilage", user_privilage);
        cv.put("company_payroll", company_payroll);
        cv.put("company_name", company_name);
        cv.put("company_landline", company_landline);
        cv.put("company_gmail", company_gmail);
        cv.put("user_status", user_status);
        return db.insertOrThrow("user_registration_table", null, cv);
    }
    /**
     * Rewrites the listed columns of the row whose user_id matches and returns the number of rows
     * changed, which is 0 for an unknown id. Password, location and user_status are left as they
     * are.
     */
    public int updateUserRegistration(String user_id,String user_name, String gmail, String user_mobile, String company_payroll, String company_name, String company_landline, String company_gmail, String user_name_update, String gmail_update, String user_mobile_update, String user_privilage) {
        cv.clear();
        cv.put("user_name", user_name);
        cv.put("gmail", gmail);
        cv.put("user_mobile", user_mobile);
        cv.put("user_privilage", user_privilage);
        cv.put("company_payroll", company_payroll);
        cv.put("company_name", company_name);
        cv.put("company_landline", company_landline);
        cv.put("company_gmail", company_gmail);
        return db.update("user_registration_table", cv, "user_id= ?", new String[]{String.valueOf(user_id)});
    }
    /**
     * The cursor's columns follow userColumns. More than one row can come back if several users
     * share a mobile number.
     */
    public Cursor queryUserByMobile(String mobile) {
        return db.query("user_registration_table", userColumns, "user_mobile=?",
                new String[]{String.valueOf(mobile)}, null, null, null);
    }


    /**
     * The password is checked against each matching row's salted hash. A row stored before
     * passwords were hashed holds the plain text; it is compared as such and hashed on a match.
     */
    public boolean checkUserCredentials(String gmailOrMobile, String password) {
        // The same value is bound to both placeholders, so one input can be either an email or a
        // mobile number.
        String selectQuery = "(gmail=? OR user_mobile=?)";
        // rowid is selected so that a plain-text row can be updated exactly, even without knowing
        // its user_id.
        String query = "Select rowid, password from user_registration_table  where " + selectQuery;
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(gmailOrMobile), String.valueOf(gmailOrMobile)});
        // Every matching row is tried in turn, and the first whose password matches returns true.
        // No matching rows gives false.
        while (cursor.moveToNext()) {
            String stored = cursor.getString(1);
            // A null stored value is not hashed, and password.equals(null) is false, so such a row
            // never matches.
            boolean hashed = stored != null && stored.startsWith(HASH_PREFIX);
            // Hashed rows are checked by recomputing PBKDF2 with the stored salt; other rows are
            // compared as plain text. A null password throws in either branch.
            if (hashed ? passwordMatches(password, stored) : password.equals(stored)) {
                if (!hashed) {
                    cv.clear();
                    // A fresh salt is drawn, so the stored string differs each time the same
                    // password is hashed. After this update, the row's next login takes the hashed
                    // branch.
                    cv.put("password", hashPassword(password));
                    // The update runs while the cursor on the same table is still open. Its row
                    // count is not checked, and the login succeeds either way.
                    db.update("user_registration_table", cv, "rowid=?", new String[]{cursor.getString(0)});
                }
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }

    /**
     * A stored password counts as hashed only when it begins with this prefix.
     */
    static final String HASH_PREFIX = "pbkdf2:";

    /** A new random salt and the PBKDF2 hash of the password with it, as "pbkdf2:salt:hash". */
    static String hashPassword(String password) {
        // 16 random bytes of salt, which encode to 24 Base64 characters.
        byte[] salt = new byte[16];
        new SecureRandom().nextBytes(salt);
        // With the 32-byte key from pbkdf2 (44 Base64 characters), the result is 7 + 24 + 1 + 44 =
        // 76 characters. The Base64 alphabet has no colon, so passwordMatches can split the string
        // into exactly three parts.
        return HASH_PREFIX + Base64.encodeToString(salt, Base64.NO_WRAP) + ":"
                + Base64.encodeToString(pbkdf2(password, salt), Base64.NO_WRAP);
    }

    static boolean passwordMatches(String password, String stored) {
        // parts[0] is the prefix, parts[1] the salt and parts[2] the hash. A stored string with
        // fewer parts throws ArrayIndexOutOfBoundsException.
        String[] parts = stored.split(":");
        // Returns false when the arrays differ in length or content. MessageDigest.isEqual
        // compares the whole arrays rather than stopping at the first differing byte.
        return MessageDigest.isEqual(pbkdf2(password, Base64.decode(parts[1], Base64.NO_WRAP)),
                Base64.decode(parts[2], Base64.NO_WRAP));
    }

    // PBKDF2WithHmacSHA1 is the variant that every Android version from minSdk 19 on provides.
    private static byte[] pbkdf2(String password, byte[] salt) {
        try {
            // 10000 iterations and a 256-bit (32-byte) key. The same password and salt always give
            // the same bytes, which passwordMatches relies on.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 10000, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            // Wrapped unchecked so callers need not declare it. Without the algorithm,
            // registration and login fail with this exception.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Checks existence by counting matching rows, and closes the cursor on both paths before
     * returning.
     */
    public boolean hasUserMobile(String mobile) {
        String s = "user_mobile=?";
        String query = "Select * from user_registration_table  where " + s;
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(mobile)});
        // getCount runs the query; any row at all makes the number count as present.
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Returns every user row, including the stored password strings.
     */
    public Cursor queryUsers() {
        return db.query("user_registration_table", userColumns, null,
                null, null, null, null);

    }

    public Cursor queryMainCategories() {
        return db.query("main_category_table", mainCategoryColumns, null,
                null, null, null, null);
    }

    public Cursor queryCategories(String main_category_id, String category_status) {

        // Arguments are bound in placeholder order, status first and then main_category_id.
        // Swapping them would match nothing.
        return db.query("category_table", categoryColumns, "category_status=? AND main_category_id=?",
                new String[]{String.valueOf(category_status), String.valueOf(main_category_id)}, null, null, null);
    }

    public Cursor queryItems() {
        return db.query("item_table", itemColumns, null,
                null, null, null, null);

    }

    public Cursor queryItemsByCategory(String category_id, String item_status) {
        // Same binding order as queryCategories: item_status first, then category_id.
        return db.query("item_table", itemColumns, "item_status=? AND category_id=?",
                new String[]{String.valueOf(item_status), String.valueOf(category_id)}, null, null, null);

    }

    /**
     * Ids come from the caller rather than being generated. SQLiteDatabase.insert returns the new
     * row id, or -1 instead of throwing on failure, and this holds for every insert below.
     */
    public long insertFlipper(String flipper_id, String flipper_image, String flipper_status) {
        cv.clear();
        cv.put("flipper_id", flipper_id);
        cv.put("flipper_image", flipper_image);
        cv.put("flipper_status", flipper_status);
        return db.insert("flipper_table", null, cv);
    }

    public long insertMainCategory(String main_category_id, String main_category_name, String main_category_image, String main_category_status) {
        cv.clear();
        cv.put("main_category_id", main_category_id);
        cv.put("main_category_name", main_category_name);
        cv.put("main_category_image", main_category_image);
        cv.put("main_category_status", main_category_status);
        return db.insert("main_category_table", null, cv);
    }

    public long insertCategory(String category_id, String main_category_id, String category_name, String category_status, String category_flag) {
        cv.clear();
        cv.put("category_id", category_id);
        cv.put("main_category_id", main_category_id);
        cv.put("category_name", category_name);
        cv.put("category_status", category_status);
        cv.put("category_flag", category_flag);
        return db.insert("category_table", null, cv);
    }

    public long insertItem(String item_id, String category_id, String item_name, String main_category_id, String item_status, String item_price, String item_image, String item_quantity, String item_unitcode) {

        cv.clear();
        cv.put("item_id", item_id);
        cv.put("category_id", category_id);
        cv.put("item_name", item_name);
        cv.put("main_category_id", main_category_id);
        cv.put("item_status", item_status);
        cv.put("item_price", item_price);
        cv.put("item_image", item_image);
        cv.put("item_quantity", item_quantity);
        cv.put("item_unitcode", item_unitcode);
        return db.insert("item_table", null, cv);
    }

    public long insertCartItem(String item_id, String main_category_id, String category_id, String item_name, String item_price, int Cart_quantity, String item_image, String description) {
        cv.clear();
        cv.put("item_id", item_id);
        cv.put("main_category_id", main_category_id);
        cv.put("category_id", category_id);
        cv.put("item_name", item_name);
        cv.put("item_price", item_price);
        // Total_rate starts equal to item_price. updateCartItem later writes Total_rate and
        // Cart_quantity as the caller supplies them.
        cv.put("Total_rate", item_price);
        cv.put("Cart_quantity", Cart_quantity);
        cv.put("item_image", item_image);
        cv.put("description", description);
        return db.insert("cart_table", null, cv);
    }

    public long insertDelivery(String deliver_id, String deliver_locname, String deliver_landmark, String deliver_pincide, String deliver_price, String deliver_status) {

        cv.clear();
        cv.put("deliver_id", deliver_id);
        cv.put("deliver_locname", deliver_locname);
        cv.put("deliver_landmark", deliver_landmark);
        cv.put("deliver_pincide", deliver_pincide);
        cv.put("deliver_price", deliver_price);
        cv.put("deliver_status", deliver_status);
        return db.insert("deliver_table", null, cv);
    }

    public long insertPackage(String pacakge_id, String pacakge_name, String pacakge_price, String pacakge_status) {

        cv.clear();
        cv.put("pacakge_id", pacakge_id);
        cv.put("pacakge_name", pacakge_name);
        cv.put("pacakge_price", pacakge_price);
        cv.put("pacakge_status", pacakge_status);
        return db.insert("pacakge_table", null, cv);
    }

  /**
   * Copies the cart fields into an order row. order_code is left unset here and is filled later by
   * updateOrderStatus.
   */
  public long insertOrder(String main_category_id, String category_id, String item_id, String item_name, String item_price, String Total_rate, String Cart_quantity, String order_status,String description) {

        cv.clear();
        cv.put("main_category_id", main_category_id);
        cv.put("category_id", category_id);
        cv.put("item_id", item_id);
        cv.put("item_name", item_name);
        cv.put("item_price", item_price);
        cv.put("Total_rate", Total_rate);
        cv.put("Cart_quantity", Cart_quantity);
        cv.put("order_status", order_status);
        cv.put("description", description);
        return db.insert("order_table", null, cv);
    }

  /**
   * Every order row with this item_id gets the same code and status. Returns how many rows
   * changed.
   */
  public int updateOrderStatus(String item_id, String order_status,String order_code) {
        cv.clear();
        cv.put("order_code", order_code);
        cv.put("order_status", order_status);
        return db.update("order_table", cv, "item_id= ?", new String[]{String.valueOf(item_id)});
    }



    /**
     * Both email and mobile must match for the user_id to be set. The int row count from update is
     * returned widened to long.
     */
    public long updateUserIdByEmailAndMobile(String user_id, String email, String mobile) {
        String whereClause = "gmail=? AND user_mobile=?";
        cv.clear();
        cv.put("user_id", user_id);
        return db.update("user_registration_table", cv, whereClause, new String[]{String.valueOf(email), String.valueOf(mobile)});
    }

    /**
     * Removes every cart row with this item_id and returns how many were removed.
     */
    public int deleteCartItem(String item_id) {
        return db.delete("cart_table", "item_id=?", new String[]{String.valueOf(item_id)});
    }

    public Cursor queryCartItem(String item_id) {
        return db.query("cart_table", cartColumns, "item_id=?",
                new String[]{String.valueOf(item_id)}, null, null, null);
    }

    /**
     * True when at least one cart row holds this item_id.
     */
    public boolean hasCartItem(String item_id) {
        String query = "Select * from cart_table  where item_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(item_id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public Cursor queryOrders() {
        return db.query("order_table", orderColumns, null,
                null, null, null, null);

    }

  /**
   * Returns only the orders whose order_status equals the given value, with columns in
   * orderColumns order.
   */
  public Cursor queryOrdersByStatus(String order_status) {
        return db.query("order_table", orderColumns, "order_status=?",
                new String[]{String.valueOf(order_status)}, null, null, null);
    }

    /**
     * The row is found by main_category_id, and that id itself is not rewritten.
     */
    public int updateMainCategory(String main_category_id, String main_category_name, String main_category_image, String main_category_status) {
        cv.clear();
        cv.put("main_category_name", main_category_name);
        cv.put("main_category_image", main_category_image);
        cv.put("main_category_status", main_category_status);
        return db.update("main_category_table", cv, "main_category_id= ?", new String[]{String.valueOf(main_category_id)});
    }

    public int updateCategory(String category_id, String main_category_id, String category_name, String category_status, String category_flag) {
        cv.clear();
        cv.put("main_category_id", main_category_id);
        cv.put("category_name", category_name);
        cv.put("category_status", category_status);
        cv.put("category_flag", category_flag);
        return db.update("category_table", cv, "category_id= ?", new String[]{String.valueOf(category_id)});
    }

    public int updateItem(String item_id, String category_id, String item_name, String main_category_id, String item_status, String item_price, String item_image, String item_quantity, String item_unitcode) {
        cv.clear();
        cv.put("category_id", category_id);
        cv.put("item_name", item_name);
        cv.put("main_category_id", main_category_id);
        cv.put("item_status", item_status);
        cv.put("item_price", item_price);
        cv.put("item_image", item_image);
        cv.put("item_quantity", item_quantity);
        cv.put("item_unitcode", item_unitcode);
        return db.update("item_table", cv, "item_id= ?", new String[]{String.valueOf(item_id)});
    }

    public int updateCartItem(String item_id, String main_category_id, String category_id, String item_name, String item_price, String Total_rate, String Cart_quantity) {
        cv.clear();
        cv.put("main_category_id", main_category_id);
        cv.put("category_id", category_id);
        cv.put("item_name", item_name);
        cv.put("item_price", item_price);
        cv.put("Total_rate", Total_rate);
        cv.put("Cart_quantity", Cart_quantity);

        return db.update("cart_table", cv, "item_id= ?", new String[]{String.valueOf(item_id)});
    }
    public int updateDelivery(String deliver_id, String deliver_locname, String deliver_landmark, String deliver_pincide, String deliver_price, String deliver_status) {
        cv.clear();
        cv.put("deliver_locname", deliver_locname);
        cv.put("deliver_landmark", deliver_landmark);
        cv.put("deliver_pincide", deliver_pincide);
        cv.put("deliver_price", deliver_price);
        cv.put("deliver_status", deliver_status);
        return db.update("deliver_table", cv, "deliver_id= ?", new String[]{String.valueOf(deliver_id)});
    }

    public int updateFlipper(String flipper_id, String flipper_image, String flipper_status) {
        cv.clear();
        cv.put("flipper_image", flipper_image);
        cv.put("flipper_status", flipper_status);
        return db.update("flipper_table", cv, "flipper_id= ?", new String[]{String.valueOf(flipper_id)});
    }
    public int updatePackage(String package_id, String pacakge_name, String pacakge_price, String pacakge_status) {
        cv.clear();
        // The id is set to the same value the where clause matches, so the row keeps its id. The
        // other fields are replaced.
        cv.put("pacakge_id", package_id);
        cv.put("pacakge_name", pacakge_name);
        cv.put("pacakge_price", pacakge_price);
        cv.put("pacakge_status", pacakge_status);
        return db.update("pacakge_table", cv, "pacakge_id= ?", new String[]{String.valueOf(package_id)});
    }

    /**
     * Returns main categories filtered by status, with columns in mainCategoryColumns order.
     */
    public Cursor queryMainCategoriesByStatus(String main_category_status) {
        return db.query("main_category_table", mainCategoryColumns, "main_category_status=?",
                new String[]{String.valueOf(main_category_status)}, null, null, null);
    }

    /**
     * Returns flippers filtered by status, with columns in flipperColumns order.
     */
    public Cursor queryFlippersByStatus(String flipper_status) {
        return db.query("flipper_table", flipperColumns, "flipper_status=?",
                new String[]{String.valueOf(flipper_status)}, null, null, null);
    }

    /**
     * Like the other has methods: true when at least one row has this id, and the cursor is closed
     * before returning.
     */
    public boolean hasMainCategory(String main_category_id) {
        String query = "Select * from main_category_table  where main_category_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(main_category_id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean hasPackage(String pacakge_id) {
        String query = "Select * from pacakge_table  where pacakge_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(pacakge_id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean hasDelivery(String deliver_id) {
        String query = "Select * from deliver_table  where deliver_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(deliver_id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * Same count-and-close pattern, keyed on flipper_id.
     */
    public boolean hasFlipper(String id) {
        String query = "Select * from flipper_table  where flipper_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean hasCategory(String id) {
        String query = "Select * from category_table  where category_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    public boolean hasItem(String id) {
        String query = "Select * from item_table  where item_id=?";
        Cursor cursor = DatabaseAccess.db.rawQuery(query, new String[]{String.valueOf(id)});
        if (cursor.getCount() <= 0) {
            cursor.close();
            return false;
        }
        cursor.close();
        return true;
    }

    /**
     * The pincode is matched against the deliver_pincide column. Several delivery rows can share
     * one pincode.
     */
    public Cursor queryDeliveryByPincode(String pincode) {
        return db.query("deliver_table", deliverColumns, "deliver_pincide=?",
                new String[]{String.valueOf(pincode)}, null, null, null);
    }

    public Cursor queryCart() {
        return db.query("cart_table", cartColumns, null,
                null, null, null, null);

    }
/**
 * Deletes every order row, since no where clause is given.
 */
public void clearOrders() {
        db.delete("order_table", null, null);
    }

/**
 * Deletes every cart row.
 */
public void clearCart() {
        db.delete("cart_table", null, null);
    }



    public int getTotalRate() {


        int total = 0;
        // Sums Total_rate over all orders, whatever their status. An aggregate query always yields
        // one row, so moveToFirst succeeds.
        Cursor cursor = db.rawQuery("SELECT  SUM (Total_rate ) FROM order_table", null);
        if (cursor.moveToFirst())
            total = cursor.getInt(0); // The 0 is the column index, we only have 1 column, so the index is 0
        cursor.close();
        return total;


    }


    public int getTotalQuantity() {
        int total = 0;
        // Quantities are summed from order_table, not cart_table.
        Cursor cursor = db.rawQuery("SELECT  SUM (Cart_quantity ) FROM order_table", null);
        if (cursor.moveToFirst())
            total = cursor.getInt(0); // The 0 is the column index, we only have 1 column, so the index is 0
        cursor.close();
        return total;



    }
    /**
     * Returns the pincode of every delivery row, whatever its deliver_status, in cursor order. The
     * list is empty when the table has no rows.
     */
    public List<String> getDeliveryPincodes() {
        List<String> pincodeList = new ArrayList<String>();
        // Select All Query
        String selectQuery = "SELECT  * FROM deliver_table";


       Cursor  cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // The column index is looked up again on every row.
                String pincode = cursor.getString(cursor.getColumnIndex("deliver_pincide"));
                pincodeList.add(pincode);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return pincodeList;
    }

    /**
     * Counts cart rows by loading them all and returns the number as text, for example "3" for
     * three rows.
     */
    public String getCartCount() {
        int count = 0;
        String countQuery = " SELECT * FROM cart_table";
       Cursor cursor = db.rawQuery(countQuery, null);
        try {
            count = cursor.getCount();
            cursor.close();


        } catch (Exception e) {
            // If counting fails, count stays 0 and "0" is returned.
            e.printStackTrace();
        }
        // Closes the cursor on both paths. Closing a cursor that is already closed has no effect.
        cursor.close();


        return "" + count;


    }


    /**
     * Open the database connection.
     */
    public SQLiteDatabase openDatabase() {
        if (dbHelper == null) {
            // Created only once per instance and reused on later calls.
            dbHelper = new DatabaseHelper(context);
        }
        // Replaces the static connection for every instance, not just this one.
        db = dbHelper.getWritableDatabase();
        return db;
    }

    /**
     * Close the database connection.
     */
    public void closeDatabase() {
        // The check is on the helper, not on db. Because db is shared, closing it here also closes
        // it for every other instance.
        if (dbHelper != null) {
            db.close();
        }
    }


    /**
     * Each array sets the column order of the cursors that use it, so index n in such a cursor is
     * the n-th name here. Reordering a name changes the indices that getString(n) reads.
     */
    public static final String userColumns[] = {"user_id", "user_name", "gmail", "user_mobile", "location", "password", "user_privilage", "company_payroll", "company_name", "company_landline", "company_gmail", "address", "zipcode", "city", "user_image", "user_status"};
    public static final String mainCategoryColumns[] = {"main_category_id", "main_category_name", "main_category_image", "main_category_status"};
    public static final String categoryColumns[] = {"category_id", "main_category_id", "category_name", "category_status", "category_flag"};
    public static final String itemColumns[] = {"item_id", "main_category_id", "category_id", "item_name", "item_status", "item_price", "item_image", "item_quantity", "item_unitcode"};
    /**
     * The cart and order projections begin with row_id, which shifts every later column index by
     * one.
     */
    public static final String cartColumns[] = {"row_id", "main_category_id", "category_id", "item_id", "item_name", "item_price", "Total_rate", "Cart_quantity", "item_image", "description"};
    /**
     * Unlike the cart projection, the order projection also holds order_status and order_code
     * before description.
     */
    public static final String orderColumns[] = {"row_id", "main_category_id", "category_id", "item_id", "item_name", "item_price", "Total_rate", "Cart_quantity", "order_status", "order_code", "description"};
    public static final String flipperColumns[] = {"flipper_id", "flipper_image", "flipper_status"};
    public static final String deliverColumns[] = {"deliver_id", "deliver_locname", "deliver_landmark", "deliver_pincide", "deliver_price", "deliver_status"};
    public static final String packageColumns[] = {"pacakge_id", "pacakge_name", "pacakge_price", "pacakge_status"};

}
