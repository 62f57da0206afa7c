package com.fensaria.arkSDK3.ChinaTelecomEGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 12 to 14: the China Telecom plugin's init, pay, exit and more games. */
@RunWith(RobolectricTestRunner.class)
public class ChinaTelecomEGamePluginTest {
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
		assertEquals("ChinaTelecomEGamePlugin.initFinished(0, {\"ThirdParty\":\"ChinaTelecomEGame\",\"Code\":0,\"Msg\":\"\"})",
				lastGameCall());
	}

	@Test
	public void payResultsReachTheGame() throws Exception {
		pay("gold100");
		JSONObject cancel = result("1, ");
		assertEquals(1000, cancel.getInt("Code"));
		assertEquals("道具gold100支付已取消", cancel.getString("Msg"));
		assertEquals("道具gold100支付已取消", lastLog("EgameAgent"));

		EgamePay.paid = true;
		pay("car7");
		JSONObject success = result("0, ");
		assertEquals("ChinaTelecomEGame", success.getString("ThirdParty"));
		assertEquals(0, success.getInt("Code"));
		assertEquals("道具car7支付成功", success.getString("Msg"));
		assertEquals("", success.getString("VenderOrderID"));

		EgamePay.paid = false;
		EgamePay.failedCode = 1005;
		pay("car7");
		JSONObject failure = result("1, ");
		assertEquals(1005, failure.getInt("Code"));
		assertEquals("道具car7支付失敗：錯誤代碼：1005", failure.getString("Msg"));
		assertEquals("道具car7支付失敗：錯誤代碼：1005", lastLog("EgameAgent"));
	}

	@Test
	public void exitAndMoreGames() {
		ChinaTelecomEGamePlugin.listener.cancel();
		assertFalse(activity.isFinishing());

		plugin.exit();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		plugin.moreGame();
		assertEquals("moreGame", lastLog("EgamePay"));
	}

	private void pay(String productId) {
		plugin.pay(productId, "order-1", "key-1", 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	private static String lastGameCall() {
		return lastLog("game");
	}

	private static JSONObject result(String error) throws Exception {
		String prefix = "ChinaTelecomEGameListener.purchaseFinished(" + error;
		String call = lastGameCall();
		assertTrue(call, call.startsWith(prefix));
		return new JSONObject(call.substring(prefix.length(), call.length() - 1));
	}
}
