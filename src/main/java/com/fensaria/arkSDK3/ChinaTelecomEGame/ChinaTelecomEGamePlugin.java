/*
 * Lazily created singleton front for EgamePay setup, payment, exit and the more-games page. init,
 * pay and exit post Runnable tasks to the main looper, so the SDK is driven from the UI thread.
 * init must run first because it creates the static listener that the exit task hands to the SDK.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

import com.fensaria.ark.ArkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaTelecomEGamePlugin {
	static ChinaTelecomEGameListener listener;

	public static ChinaTelecomEGamePlugin instance;
	
	String thirdParty = "ChinaTelecomEGame";
	
	public static native void initFinished(int type, String result);

	public static Object getInstance() {
		Log.v("ChinaTelecomEGamePlugin", "Getting plugin Instance");
		if (instance == null) {
			instance = new ChinaTelecomEGamePlugin();
		}
		return instance;
	}

	public void init() {
		listener = new ChinaTelecomEGameListener();
		new Handler(Looper.getMainLooper()).post(new InitTask(this));
	}

	public void pay(final String productId, String orderId, String orderKey,
			int quantity) {

		// Only productId is forwarded to the task.
		new Handler(Looper.getMainLooper()).post(new PayTask(this,productId));
	}
	
	/**
	 * buildResult(0, "") gives {"ThirdParty":"ChinaTelecomEGame","Code":0,"Msg":""}. If building
	 * the JSON throws, "{}" is returned instead.
	 */
	public String buildResult(int state, String msg) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("ThirdParty", thirdParty);
			jobj.put("Code", state);
			jobj.put("Msg", msg);
		} catch (JSONException e) {
			System.out.println(e.getMessage());
			return "{}";
		}
		return jobj.toString();
	}

	public void exit() {

		new Handler(Looper.getMainLooper()).post(new ExitTask(this));
	}

	public void moreGame() {
		// Unlike the other calls, this runs on the caller's thread instead of being posted to the
		// main looper.
		EgamePay.moreGame(ArkUtil.getActivity());
	}
}
