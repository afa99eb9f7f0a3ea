/*
 * Application that runs GameHelper's app-wide setup before any activity starts.
 */
package com.torratra.lib;

import android.app.Application;

public class GameApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        GameHelper.onAppCreate(this);
    }
}
