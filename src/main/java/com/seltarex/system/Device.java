/*
 * Helpers that ask the package manager whether an app is installed and open an app's store page,
 * falling back from the store scheme to a web address when no app handles the first.
 */
package com.seltarex.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class Device {

	/**
	 * Asking for package info with no flags only checks that the package exists; a missing package
	 * shows up only as NameNotFoundException, which becomes false.
	 */
	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Opens the app's page in the store app, or in the browser when no store app is installed.
	 */
	public static void showAppInStore(Context context, String packageName) {
		try {
			context.startActivity(storeIntent(context, "market://details?id=" + packageName));
		} catch (ActivityNotFoundException e) {
			// If no browser handles this address either, this second ActivityNotFoundException is
			// not caught and reaches the caller.
			context.startActivity(storeIntent(context, "https://play.google.com/store/apps/details?id=" + packageName));
		}
	}

	private static Intent storeIntent(Context context, String uri) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		// A context that is not an Activity, such as the application, has no task to join, so
		// starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return intent;
	}
}
