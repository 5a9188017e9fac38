/*
 * Keeps the application context in a static field when the process starts and at once starts
 * ReasourcesContentManager's filters data task with it. getAppContext and getAppUrl read that
 * field, so before onCreate runs they give null or throw.
 */
package com.selmelix.aplicativo;

import android.app.Application;
import android.content.Context;

import com.selmelix.aplicativo.manager.ReasourcesContentManager;

/**
 * The application. Its start hands ReasourcesContentManager the context that its lazy getters
 * need.
 */
public class TabsApplication extends Application {

	private static Context mAppContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = getApplicationContext();
		ReasourcesContentManager.getInstance().startFiltersDataTask(mAppContext);
	}

	public static Context getAppContext() {
		return mAppContext;
	}

	/**
	 * The app's page in the store.
	 */
	public static String getAppUrl() {
		// Built from the running package name, so it follows whatever application id the build
		// uses.
		return "https://play.google.com/store/apps/details?id=" + mAppContext.getPackageName();
	}
}
