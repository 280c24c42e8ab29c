/*
 * Holds app-wide static state: constructing an instance stores the given Context and opens the
 * private SharedPreferences file named PREFERENCE_NAME, and the string constants are names used
 * with it.
 */
package com.dralatia.fishworld.database;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    public static DatabaseHelper database;
    public static SharedPreferences preferences;

    public final static String PREFERENCE_NAME = "Preference";

    public final static String MAIN_CATEGORY_ID = "main_categoryId";
    public final static String CATEGORY_ID = "categoryId";
    public final static String CATEGORY_NAME = "categoryName";

    public static Context context;
    public static DatabaseAccess helper;

    /**
     * Each new instance overwrites the static context and preferences, so the last Context passed
     * wins for every caller.
     */
    public AppPreferences(Context context) {
        AppPreferences.context = context;
        preferences = AppPreferences.context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

    }
}
