/*
 * Static device checks that both take the current activity. One asks the system
 * ConnectivityManager whether there is a usable network connection. The other looks up a package
 * name through PackageManager to tell whether that app is installed.
 */
package com.zaldatec.chameleon.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

public class DeviceManager {

    private static final String LOG_TAG = "Zaldatec Chameleon Ad";

    public static boolean isConnected(AppCompatActivity currActivity) {
        ConnectivityManager cm = (ConnectivityManager) currActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means there is no default network, so the short-circuit returns
        // false before isAvailable or isConnected is called.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
    }

    public static boolean appInstalledOrNot(AppCompatActivity currActivity, String intentApp) {
        PackageManager pm = currActivity.getPackageManager();
        boolean appInstalled;
        try {
            pm.getPackageInfo(intentApp, PackageManager.GET_ACTIVITIES);
            appInstalled =  true;
        } catch(PackageManager.NameNotFoundException e) {
            Log.e(LOG_TAG, "Can't find the app: "+ e.getMessage());
            appInstalled =  false;
        }
        return appInstalled;
    }
}
