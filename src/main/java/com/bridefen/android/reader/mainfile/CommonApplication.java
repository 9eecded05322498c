/*
 * Stores the start time and the base context in static fields when the application is created, so
 * other code can read them without a Context.
 */
package com.bridefen.android.reader.mainfile;

import android.app.Application;
import android.content.Context;

public class CommonApplication extends Application{
    public static Context appContext;
    public static long startTime = 0;
    
    public void onCreate() {   
        super.onCreate();   
        startTime = System.currentTimeMillis();
        appContext = getBaseContext();
    }
}
