/*
 * Holds the preferences file name and a static handle that stays null until a screen assigns it.
 */
package com.teldefen.other;

import android.content.SharedPreferences;

/**
 * The app's preferences: the file name, and the handle that each screen reassigns before use.
 */
public class AppsContants {
    public static SharedPreferences sharedpreferences;
    public static final String MyPREFERENCES = "MyPrefs";
}
