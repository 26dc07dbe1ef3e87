/*
 * Logs lifecycle callbacks under the tag hubo_java and calls JniPicData.initJNI once per process,
 * after super.onCreate, so the native side is set up before any activity starts.
 */
package com.solletor.hongwai;

import android.app.Application;
import android.util.Log;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        Log.d("hubo_java", "onCreate");
        super.onCreate();
        JniPicData.initJNI();
    }

    @Override
    public void onTerminate() {
        Log.d("hubo_java", "onTerminate");
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        Log.d("hubo_java", "");
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        Log.d("hubo_java", "onTrimMemory");
        super.onTrimMemory(level);
    }
}
