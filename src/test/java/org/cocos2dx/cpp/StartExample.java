/*
 * Boots the app once and prints results rather than asserting them. It shows the startup class
 * names and version, then network type, SIM detection and the download path, then
 * ChinaTelecomEGamePlugin's init and a purchase. ShadowLog.stream sends every Log line, game and
 * SDK alike, to standard output, so the purchase's outcome shows up there.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.fensaria.ark.DeviceInfoUtil;
import com.fensaria.arkSDK3.ChinaTelecomEGame.ChinaTelecomEGamePlugin;
import com.fensaria.sdota.SDotaUtil;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's start command: launches the app under Robolectric (Android's host here), then does
 * what the game does through JNI and prints what comes back. Not a test: run it with
 * mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		// Set before setup so that startup's own log lines print too.
		ShadowLog.stream = System.out;
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("started: " + activity.getClass().getName() + " in "
				+ activity.getApplication().getClass().getName() + ", version " + AppActivity.APP_VERSION);

		// The host's network, as a phone on Wi-Fi reports it (Robolectric's default has no type name).
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(wifi);
		System.out.println("getNetWorkType: " + DeviceInfoUtil.getNetWorkType());
		// The quotes make an empty result visible.
		System.out.println("detectChinaSim: \"" + DeviceInfoUtil.detectChinaSim() + "\"");
		// getDownloadPath is private, so it is called by reflection.
		Method downloadPath = SDotaUtil.class.getDeclaredMethod("getDownloadPath");
		downloadPath.setAccessible(true);
		System.out.println("getDownloadPath: " + downloadPath.invoke(null));

		ChinaTelecomEGamePlugin plugin = (ChinaTelecomEGamePlugin) ChinaTelecomEGamePlugin.getInstance();
		plugin.init();
		plugin.pay("gold100", "order-1", "key-1", 1);
		// Runs what init and pay left on the main looper before the test ends; without this, their
		// log lines could be missing.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
