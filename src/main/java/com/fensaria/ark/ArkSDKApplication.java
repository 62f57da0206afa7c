/*
 * Application subclass whose onCreate adds nothing beyond calling the base implementation.
 */
package com.fensaria.ark;

import android.app.Application;

public class ArkSDKApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
	}

}
