/*
 * Plugin that hands more-games, exit and status queries straight to the billing SDK's
 * GameInterface, using the context from ArkUtil. Initialisation and purchase entry points are
 * native. Payment and exit outcomes reach native code through the shared static listener.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import com.fensaria.ark.ArkUtil;

public class ChinaMobileAndGamePlugin {

	/**
	 * Shared by every plugin instance, so exit callbacks always reach the same listener.
	 */
	static ChinaMobileAndGameListener listener = new ChinaMobileAndGameListener();
	public static ChinaMobileAndGamePlugin instance;

	String platformName = "ChinaMobileAndGame";

	public native void II11llI11l();

	public native void l11lIl1Il1(String productId, String transactionKey, String orderExt);

	public native void l11lIl1Il1(String productId, String transactionKey, String orderExt, int count);

	public static native void initFinished(int error, String msg);

	public native String l11lIl1Il1(int type, String info);

	public static native Object l11lIl1Il1();

	public void showMoreGames() {
		GameInterface.viewMoreGames(ArkUtil.getContext());
	}

	public void exitGame() {
		// The result arrives on the listener, and only confirmation calls back into native code.
		GameInterface.exit(ArkUtil.getContext(), listener);
	}

	public boolean isActivated(String actionName) {
		return GameInterface.getActivateFlag(actionName);
	}

	/**
	 * Returns the SDK's auth state code unchanged.
	 */
	public int getAuthState() {
		return GameInterface.getGamePlayerAuthState();
	}
	
	public boolean isMusicEnabled() {
		return GameInterface.isMusicEnabled();
	}

}
