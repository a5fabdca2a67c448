package com.galdedex.scantranslation;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application context for the helpers that have no other way to reach one.
 */
public class Myapplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
