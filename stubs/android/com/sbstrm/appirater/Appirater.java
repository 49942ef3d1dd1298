/*
 * Stand-in for Appirater (no version with this package is served). rateApp opens the app's page
 * in the store, which is what its caller, MainMediator.ShowRate, asks for.
 */
package com.sbstrm.appirater;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Appirater {
    private Appirater() {
    }

    public static void rateApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
