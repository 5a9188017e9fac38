/*
 * Stores and reads one int, the theme index, in the private "settings" preferences file. Both
 * methods open that file by the same name and key, so the value one writes is the value the other
 * returns.
 */
package com.selmelix.aplicativo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen theme index in the app's preferences.
 */
public class SettingsPreferences {

	private static final String PREFERENCES_NAME = "settings";
	private static final String KEY_THEME_INDEX = "theme_index";

	/**
	 * DEFAULT_BACKGROUND_THEME until setThemeIndex has stored another value.
	 */
	public static int getThemeIndex(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		return preferences.getInt(KEY_THEME_INDEX, AppConstants.DEFAULT_BACKGROUND_THEME);
	}

	public static void setThemeIndex(Context context, int themeIndex) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		// commit writes before returning, so the index is kept even if the process ends right
		// after.
		preferences.edit().putInt(KEY_THEME_INDEX, themeIndex).commit();
	}
}
