package com.fensaria.arkSDK3.ChinaMobileAndGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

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

/** Jobs 10 and 11: the China Mobile plugin's calls and its purchase results. */
@RunWith(RobolectricTestRunner.class)
public class ChinaMobileAndGamePluginTest {
	private ChinaMobileAndGamePlugin plugin;

	@Before
	public void startApp() {
		Robolectric.buildActivity(AppActivity.class).setup();
		plugin = new ChinaMobileAndGamePlugin();
		ShadowLog.clear();
	}

	@After
	public void unpaid() {
		GameInterface.activatedActions.clear();
	}

	@Test
	public void pluginCalls() {
		plugin.exitGame();
		assertEquals("ChinaMobileAndGameListener.exitFinished()", lastGameCall());

		plugin.showMoreGames();
		assertEquals("viewMoreGames", lastLog("GameInterface"));

		assertFalse(plugin.isActivated("level2"));
		GameInterface.activatedActions.add("level2");
		assertTrue(plugin.isActivated("level2"));
		assertFalse(plugin.isActivated("level3"));

		assertEquals(0, plugin.getAuthState());
		assertTrue(plugin.isMusicEnabled());
	}

	@Test
	public void purchaseResultsReachTheGame() throws Exception {
		ChinaMobileAndGameListener listener = new ChinaMobileAndGameListener();

		listener.onResult(1, "001", "0");
		JSONObject success = result("0, ");
		assertEquals("ChinaMobileAndGame", success.getString("ThirdParty"));
		assertEquals(1, success.getInt("Code"));
		assertEquals("购买道具：[001] 成功！", success.getString("Msg"));
		assertEquals("", success.getString("VenderOrderID"));

		listener.onResult(1, "002", "10");
		JSONObject timeout = result("1, ");
		assertEquals("短信计费超时", timeout.getString("Msg"));
		assertFalse(timeout.has("VenderOrderID"));

		listener.onResult(2, "001", null);
		JSONObject failure = result("1, ");
		assertEquals(2, failure.getInt("Code"));
		assertEquals("购买道具：[001] 失败！", failure.getString("Msg"));

		listener.onResult(3, "002", null);
		JSONObject cancel = result("1, ");
		assertEquals(3, cancel.getInt("Code"));
		assertEquals("购买道具：[002] 取消！", cancel.getString("Msg"));
	}

	private static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		return logs.get(logs.size() - 1).msg;
	}

	private static String lastGameCall() {
		return lastLog("game");
	}

	private static JSONObject result(String error) throws Exception {
		String prefix = "ChinaMobileAndGameListener.purchaseFinished(" + error;
		String call = lastGameCall();
		assertTrue(call, call.startsWith(prefix));
		return new JSONObject(call.substring(prefix.length(), call.length() - 1));
	}
}
