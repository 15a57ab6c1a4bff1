package com.galratia.mapcoc;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default shared preferences.
 */
public class Utils {

    /**
     * The value saved under name, or "" when nothing was saved.
     */
    public static String getPrefValue(String name, Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        return settings.getString(name, "");
    }

    public static void savePrefValue(String name, String value, Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(name, value);
        editor.commit();
    }
}
