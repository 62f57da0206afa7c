/*
 * Application subclass that passes the base context to NativeHelper before the framework attaches
 * it, and runs its onCreate in native code.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import android.app.Application;
import android.content.Context;

import com.galtenor.kxqp.nat.NativeHelper;

public class ChinaMobileAndGameApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // Called before super.attachBaseContext, so the native side receives the context first.
        NativeHelper.onAttachBaseContext(base);
        super.attachBaseContext(base);
    }

    @Override
    public native void onCreate();

}
