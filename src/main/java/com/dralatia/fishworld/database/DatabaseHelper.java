/*
 * Defines the SQLite schema of the local file jeddha.db as table and column name constants plus
 * one CREATE TABLE string per table, and onCreate builds all nine tables through SQLiteOpenHelper.
 * The framework calls onCreate only when the database is first opened and the file does not exist
 * yet; later opens at version 1 call neither onCreate nor onUpgrade. Column constants are shared,
 * so MAIN_CATEGORY_ID, CATEGORY_ID, ITEM_ID and others name columns in several tables, and
 * changing one constant renames that column in every table that uses it.
 */
package com.dralatia.fishworld.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * A different name opens or creates a different file, so data already stored stays under the
     * old name.
     */
    public static final String DATABASE_NAME = "jeddha.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the file on open and calls
     * onUpgrade only when this number is higher.
     */
    public static final int DATABASE_VERSION = 1;

    // User Table

    public static final String USER_TABLE = "user_registration_table";

    public static final String USER_ID = "user_id";
    public static final String USER_NAME = "user_name";
    public static final String GMAIL = "gmail";
    public static final String USER_MOBILE = "user_mobile";
    public static final String LOCATION = "location";
    public static final String PASSWORD = "password";
    public static final String USER_PRIVILAGE = "user_privilage";
    public static final String COMPANY_PAYROLL = "company_payroll";
    public static final String COMPANY_NAME = "company_name";
    public static final String COMPANY_LANDLINE = "company_landline";
    public static final String COMPANY_GMAIL = "company_gmail";
    public static final String USER_STATUS = "user_status";
    public static final String ADDRESS = "address";
    public static final String ZIPCODE = "zipcode";
    public static final String CITY = "city";
    public static final String USER_IMAGE = "user_image";

    /**
     * Every column is TEXT with no primary key or constraint, so duplicate user_id rows are
     * accepted; the SQL column order differs from the constant order (user_status comes last),
     * which matters to any code that reads cursor columns by index.
     */
    public static final String CREATE_USER_TABLE = " CREATE TABLE " + USER_TABLE + " (" +
            USER_ID + " TEXT , " +
            USER_NAME + " TEXT , " +
            GMAIL + " TEXT , " +
            USER_MOBILE + " TEXT , " +
            LOCATION + " TEXT , " +
            PASSWORD + " TEXT , " +
            USER_PRIVILAGE + " TEXT , " +
            COMPANY_PAYROLL + " TEXT , " +
            COMPANY_NAME + " TEXT , " +
            COMPANY_LANDLINE + " TEXT , " +
            COMPANY_GMAIL + " TEXT , " +
            ADDRESS + " TEXT , " +
            ZIPCODE + " TEXT , " +
            CITY + " TEXT , " +
            USER_IMAGE + " TEXT , " +
            USER_STATUS + " TEXT );";


    //Main_Category Table

    public static final String MAIN_CATEGORY_TABLE = "main_category_table";

    /**
     * This name is reused as a column in the category, item, cart and order tables, which link
     * rows only by equal values, with no foreign key.
     */
    public static final String MAIN_CATEGORY_ID = "main_category_id";
    public static final String MAIN_CATEGORY_NAME = "main_category_name";
    public static final String MAIN_CATEGORY_IMAGE = "main_category_image";
    public static final String MAIN_CATEGORY_STATUS = "main_category_status";

    public static final String CREATE_MAIN_CATEGORY_TABLE = " CREATE TABLE " + MAIN_CATEGORY_TABLE + " (" +
            MAIN_CATEGORY_ID + " TEXT , " +
            MAIN_CATEGORY_NAME + " TEXT , " +
            MAIN_CATEGORY_IMAGE + " TEXT , " +
            MAIN_CATEGORY_STATUS + " TEXT );";

    //Category Table

    public static final String CATEGORY_TABLE = "category_table";

    /**
     * Also reused as a column in the item, cart and order tables.
     */
    public static final String CATEGORY_ID = "category_id";
    public static final String CATEGORY_NAME = "category_name";
    public static final String CATEGORY_STATUS = "category_status";
    public static final String CATEGORY_FLAG = "category_flag";


    public static final String CREATE_CATEGORY_TABLE = " CREATE TABLE " + CATEGORY_TABLE + " (" +
            CATEGORY_ID + " TEXT , " +
            MAIN_CATEGORY_ID + " TEXT , " +
            CATEGORY_NAME + " TEXT , " +
            CATEGORY_STATUS + " TEXT , " +
            CATEGORY_FLAG + " TEXT );";

    //Item Table

    public static final String ITEM_TABLE = "item_table";

    public static final String ITEM_ID = "item_id";
    public static final String ITEM_NAME = "item_name";
    public static final String ITEM_STATUS = "item_status";
    public static final String ITEM_PRICE = "item_price";
    public static final String ITEM_IMAGE = "item_image";
    public static final String ITEM_QUANTITY = "item_quantity";
    public static final String ITEM_UNITCODE = "item_unitcode";


    /**
     * Price and quantity columns have TEXT affinity, so SQLite stores numbers as strings and
     * compares or sorts them as text, e.g. "10" sorts before "9", unless a query casts them.
     */
    public static final String CREATE_ITEM_TABLE = " CREATE TABLE " + ITEM_TABLE + " (" +
            ITEM_ID + " TEXT , " +
            MAIN_CATEGORY_ID + " TEXT , " +
            CATEGORY_ID + " TEXT , " +
            ITEM_NAME + " TEXT , " +
            ITEM_STATUS + " TEXT , " +
            ITEM_PRICE + " TEXT , " +
            ITEM_IMAGE + " TEXT , " +
            ITEM_QUANTITY + " TEXT , " +
            ITEM_UNITCODE + " TEXT );";

    //Cart Table

    public static final String CART_TABLE = "cart_table";

    /**
     * Used by the cart and order tables as INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns
     * increasing ids such as 1, 2, 3 and never reuses the id of a deleted row.
     */
    public static final String ROW_ID = "row_id";
    public static final String TOTAL_RATE = "Total_rate";
    public static final String CART_QUANTITY = "Cart_quantity";
    public static final String DESCRIPTION = "description";


    public static final String CREATE_CART_TABLE = "CREATE TABLE " + CART_TABLE + " (" +
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MAIN_CATEGORY_ID + " TEXT , " +
            CATEGORY_ID + " TEXT , " +
            ITEM_ID + " TEXT , " +
            ITEM_NAME + " TEXT , " +
            ITEM_PRICE + " TEXT , " +
            TOTAL_RATE + " TEXT , " +
            CART_QUANTITY + " TEXT , " +
            ITEM_IMAGE + " TEXT , " +
            DESCRIPTION + " TEXT );";

    //Order Table

    public static final String ORDER_TABLE = "order_table";

    public static final String ORDER_STATUS = "order_status";
    public static final String ORDER_CODE = "order_code";


    /**
     * Repeats the cart columns except item_image and adds order_status and order_code before
     * description.
     */
    public static final String CREATE_ORDER_TABLE = "CREATE TABLE " + ORDER_TABLE + " (" +
            ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MAIN_CATEGORY_ID + " TEXT , " +
            CATEGORY_ID + " TEXT , " +
            ITEM_ID + " TEXT , " +
            ITEM_NAME + " TEXT , " +
            ITEM_PRICE + " TEXT , " +
            TOTAL_RATE + " TEXT , " +
            CART_QUANTITY + " TEXT , " +
            ORDER_STATUS + " TEXT , " +
            ORDER_CODE + " TEXT , " +
            DESCRIPTION + " TEXT );";

    //Flipper Table

    public static final String FLIPPER_TABLE = "flipper_table";

    public static final String FLIPPER_ID = "flipper_id";
    public static final String FLIPPER_IMAGE = "flipper_image";
    public static final String FLIPPER_STATUS = "flipper_status";

    /**
     * Expands to " CREATE TABLE flipper_table (flipper_id TEXT , flipper_image TEXT ,
     * flipper_status TEXT );"; the other create strings follow the same pattern.
     */
    public static final String CREATE_FLIPPER_TABLE = " CREATE TABLE " + FLIPPER_TABLE + " (" +
            FLIPPER_ID + " TEXT , " +
            FLIPPER_IMAGE + " TEXT , " +
            FLIPPER_STATUS + " TEXT );";


    //Deliver Table

    public static final String DELIVER_TABLE = "deliver_table";

    public static final String DELIVER_ID = "deliver_id";
    public static final String DELIVER_LOCNAME = "deliver_locname";
    public static final String DELIVER_LANDMARK = "deliver_landmark";
    /**
     * The value "deliver_pincide" is the real column name in the table, so queries must use this
     * constant rather than a retyped name.
     */
    public static final String DELIVER_PINCODE = "deliver_pincide";
    public static final String DELIVER_PRICE = "deliver_price";
    public static final String DELIVER_STATUS = "deliver_status";


    public static final String CREATE_DELIVER_TABLE = " CREATE TABLE " + DELIVER_TABLE + " (" +
            DELIVER_ID + " TEXT , " +
            DELIVER_LOCNAME + " TEXT , " +
            DELIVER_LANDMARK + " TEXT , " +
            DELIVER_PINCODE + " TEXT , " +
            DELIVER_PRICE + " TEXT , " +
            DELIVER_STATUS + " TEXT );";

    //package Table

    public static final String PACKAGE_TABLE = "pacakge_table";

    /**
     * These values, spelled "pacakge", are the real table and column names, so queries must go
     * through the constants.
     */
    public static final String PACKAGE_ID = "pacakge_id";
    public static final String PACKAGE_PRICE = "pacakge_price";
    public static final String PACKAGE_NAME = "pacakge_name";
    public static final String PACKAGE_STATUS = "pacakge_status";


    /**
     * The column order is id, name, price, status, which differs from the constant order above.
     */
    public static final String CREATE_PACKAGE_TABLE = " CREATE TABLE " + PACKAGE_TABLE + " (" +
            PACKAGE_ID + " TEXT , " +
            PACKAGE_NAME + " TEXT , " +
            PACKAGE_PRICE + " TEXT , " +
            PACKAGE_STATUS + " TEXT );";

    /**
     * The constructor does not open the file; the first getWritableDatabase or getReadableDatabase
     * call does, and that is when onCreate runs; the null factory means default cursors.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside a transaction, so if any statement throws, no
        // table is kept and the version is not recorded; no table refers to another, so the order
        // of these statements is free.
        db.execSQL(CREATE_USER_TABLE);
        db.execSQL(CREATE_MAIN_CATEGORY_TABLE);
        db.execSQL(CREATE_CATEGORY_TABLE);
        db.execSQL(CREATE_ITEM_TABLE);
        db.execSQL(CREATE_CART_TABLE);
        db.execSQL(CREATE_ORDER_TABLE);
        db.execSQL(CREATE_FLIPPER_TABLE);
        db.execSQL(CREATE_DELIVER_TABLE);
        db.execSQL(CREATE_PACKAGE_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
