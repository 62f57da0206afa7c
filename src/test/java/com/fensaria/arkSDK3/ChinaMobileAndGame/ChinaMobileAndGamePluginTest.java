/*
 * Tests ChinaMobileAndGamePlugin over GameInterface, and ChinaMobileAndGameListener's conversion
 * of billing results into the game's purchaseFinished call. GameInterface.activatedActions is
 * static, so unpaid empties it after each test. startApp clears ShadowLog so that GameLog.last
 * sees only this test's lines.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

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

/** The China Mobile plugin's calls and its purchase results. */
@RunWith(RobolectricTestRunner.class)
public class ChinaMobileAndGamePluginTest {
	private static final String PURCHASE = "ChinaMobileAndGameListener.purchaseFinished";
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
		// GameInterface.exit confirms at once, so exitGame ends in the game's exitFinished call.
		plugin.exitGame();
		assertEquals("ChinaMobileAndGameListener.exitFinished()", GameLog.last("game"));

		plugin.showMoreGames();
		assertEquals("viewMoreGames", GameLog.last("GameInterface"));

		assertFalse(plugin.isActivated("level2"));
		GameInterface.activatedActions.add("level2");
		assertTrue(plugin.isActivated("level2"));
		assertFalse(plugin.isActivated("level3"));

		// These are GameInterface's defaults: auth state 0 and music on.
		assertEquals(0, plugin.getAuthState());
		assertTrue(plugin.isMusicEnabled());
	}

	@Test
	public void purchaseResultsReachTheGame() throws JSONException {
		ChinaMobileAndGameListener listener = new ChinaMobileAndGameListener();

		// Result 1 with third argument "0" is a success: error 0, Code 1, a message naming the
		// product and an empty VenderOrderID.
		listener.onResult(1, "001", "0");
		JSONObject success = GameLog.result(PURCHASE, 0);
		assertEquals("ChinaMobileAndGame", success.getString("ThirdParty"));
		assertEquals(1, success.getInt("Code"));
		assertEquals("购买道具：[001] 成功！", success.getString("Msg"));
		assertEquals("", success.getString("VenderOrderID"));

		// Result 1 with "10" instead gives error 1, a timeout message and no VenderOrderID.
		listener.onResult(1, "002", "10");
		JSONObject timeout = GameLog.result(PURCHASE, 1);
		assertEquals("短信计费超时", timeout.getString("Msg"));
		assertFalse(timeout.has("VenderOrderID"));

		// Results 2 and 3 give error 1, keep the code as Code and name the product with failure or
		// cancel wording.
		listener.onResult(2, "001", null);
		JSONObject failure = GameLog.result(PURCHASE, 1);
		assertEquals(2, failure.getInt("Code"));
		assertEquals("购买道具：[001] 失败！", failure.getString("Msg"));

		listener.onResult(3, "002", null);
		JSONObject cancel = GameLog.result(PURCHASE, 1);
		assertEquals(3, cancel.getInt("Code"));
		assertEquals("购买道具：[002] 取消！", cancel.getString("Msg"));
	}
}
