/*
 * Tests ChinaTelecomEGamePlugin through EgamePay, whose static paid and failedCode fields decide
 * each payment's outcome and are reset after every test. startApp boots the activity, fetches the
 * plugin singleton and runs init. It then idles the main looper so whatever init posted there has
 * run before any test reads the logs.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameLog;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The China Telecom plugin's init, pay, exit and more games. */
@RunWith(RobolectricTestRunner.class)
public class ChinaTelecomEGamePluginTest {
	private static final String PURCHASE = "ChinaTelecomEGameListener.purchaseFinished";
	private AppActivity activity;
	private ChinaTelecomEGamePlugin plugin;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		plugin = (ChinaTelecomEGamePlugin) ChinaTelecomEGamePlugin.getInstance();
		plugin.init();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@After
	public void unpaid() {
		EgamePay.paid = false;
		EgamePay.failedCode = 0;
	}

	@Test
	public void initRunsTheSdkAndTellsTheGame() {
		assertEquals("init", ShadowLog.getLogsForTag("EgamePay").get(0).msg);
		assertEquals("init", ShadowLog.getLogsForTag("CheckTool").get(0).msg);
		// Init reports error 0 and an empty message.
		assertEquals("ChinaTelecomEGamePlugin.initFinished(0, {\"ThirdParty\":\"ChinaTelecomEGame\",\"Code\":0,\"Msg\":\"\"})",
				GameLog.last("game"));
	}

	@Test
	public void payResultsReachTheGame() throws JSONException {
		// Payment is unpaid by default, so it counts as cancelled: error 1 and code 1000, with the
		// same text also logged under EgameAgent.
		pay("gold100");
		JSONObject cancel = GameLog.result(PURCHASE, 1);
		assertEquals(1000, cancel.getInt("Code"));
		assertEquals("道具gold100支付已取消", cancel.getString("Msg"));
		assertEquals("道具gold100支付已取消", GameLog.last("EgameAgent"));

		// Setting paid makes the next purchase a success: error 0, code 0 and an empty
		// VenderOrderID.
		EgamePay.paid = true;
		pay("car7");
		JSONObject success = GameLog.result(PURCHASE, 0);
		assertEquals("ChinaTelecomEGame", success.getString("ThirdParty"));
		assertEquals(0, success.getInt("Code"));
		assertEquals("道具car7支付成功", success.getString("Msg"));
		assertEquals("", success.getString("VenderOrderID"));

		EgamePay.paid = false;
		// A failure code is passed through as Code and also appears inside the message.
		EgamePay.failedCode = 1005;
		pay("car7");
		JSONObject failure = GameLog.result(PURCHASE, 1);
		assertEquals(1005, failure.getInt("Code"));
		assertEquals("道具car7支付失敗：錯誤代碼：1005", failure.getString("Msg"));
		assertEquals("道具car7支付失敗：錯誤代碼：1005", GameLog.last("EgameAgent"));
	}

	@Test
	public void exitAndMoreGames() {
		// The listener's cancel leaves the activity running; only plugin.exit finishes it, once
		// the looper is idled.
		ChinaTelecomEGamePlugin.listener.cancel();
		assertFalse(activity.isFinishing());

		plugin.exit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		plugin.moreGame();
		assertEquals("moreGame", GameLog.last("EgamePay"));
	}

	/**
	 * Idles the main looper so the purchase that pay started there reports before the caller's
	 * asserts.
	 */
	private void pay(String productId) {
		plugin.pay(productId, "order-1", "key-1", 1);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
