/*
 * Keeps the Application instance in a static field so any class can reach the app context.
 */
package com.pelvenor.sdahymnalpro;

import android.app.Application;
import android.content.Context;

public class Hymnal extends Application {

    private static Hymnal instance;

    public Hymnal() {
        instance = this;
    }

    public static Context getAppContext() {
        return instance;
    }
}
