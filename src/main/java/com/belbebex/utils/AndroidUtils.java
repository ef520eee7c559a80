/*
 * Static helpers that read the device and app details sent with sign-up, check for a network and
 * build the drawer menu's items.
 */
package com.belbebex.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.belbebex.models.NavigationItem;

import java.util.ArrayList;

public class AndroidUtils {

    public static boolean isNetworkOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // True only when an active network exists and is connected; with no active network it
        // returns false.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Flags 0 fetches the basic package info, which is enough for versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns 0 if the package lookup fails.
            return 0;
        }
    }

    public static String getMacId(Context context) {
        // The application context is used so the Wi-Fi service is not tied to the calling
        // activity.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    public static String getOsVersionName() {
        // A version string such as "7.0", not the API level.
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * The drawer menu's items, in the order they show.
     */
    public static ArrayList<NavigationItem> addMenuItems(Context context) {
        ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();
        items.add(new NavigationItem("My Songs"));
        items.add(new NavigationItem("Search"));
        items.add(new NavigationItem("Privacy Policy"));
        items.add(new NavigationItem("About"));
        return items;
    }
}
