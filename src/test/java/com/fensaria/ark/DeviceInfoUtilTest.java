/*
 * Robolectric tests for DeviceInfoUtil's static helpers. Each test boots AppActivity afresh and
 * shapes the emulated device through shadows: telephony, Wi-Fi, connectivity, secure settings, and
 * Build fields set by reflection. Results follow changes made between calls, so the helpers read
 * the system services at call time.
 */
package com.fensaria.ark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.GameLog;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** Start, device identity, SIM operator, network state and listener, app version. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoUtilTest {
	private AppActivity activity;
	private ShadowTelephonyManager telephony;

	@Before
	public void startApp() {
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
	}

	/**
	 * AppActivity.onCreate must leave this very activity, not the application, in every helper's
	 * static context.
	 */
	@Test
	public void initHandsTheActivityToEveryHelper() {
		assertTrue(activity.getApplication() instanceof ArkSDKApplication);
		assertSame(activity, ArkUtil.getContext());
		assertSame(activity, ArkUtil.getActivity());
		assertSame(activity, DeviceInfoUtil.m_context);
		assertSame(activity, PaymentUtil.m_context);
		assertSame(activity, NetworkTools.m_context);
		assertSame(activity, LocalNotification.m_context);
		assertSame(activity, AndroidTools.m_context);
		assertSame(activity, DialogBox.m_context);
	}

	@Test
	public void identity() {
		// Each row pairs a field name with the Build value getBuild must return; the name doubles
		// as the failure message.
		String[][] keys = {{"MODEL", Build.MODEL}, {"SERIAL", Build.SERIAL}, {"PRODUCT", Build.PRODUCT},
				{"DEVICE", Build.DEVICE}, {"VERSION.SDK_INT", String.valueOf(Build.VERSION.SDK_INT)},
				{"VERSION.CODENAME", Build.VERSION.CODENAME}, {"VERSION.RELEASE", Build.VERSION.RELEASE}};
		for (String[] key : keys)
			assertEquals(key[0], key[1], DeviceInfoUtil.getBuild(key[0]));
		// An unknown name or null yields an empty string rather than null or an exception.
		assertEquals("", DeviceInfoUtil.getBuild("COLOR"));
		assertEquals("", DeviceInfoUtil.getBuild(null));

		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", DeviceInfoUtil.getAndroidID());

		telephony.setDeviceId("860000000000001");
		telephony.setSimSerialNumber("8986000000000000001");
		telephony.setSubscriberId("460001234567890");
		assertEquals("860000000000001", DeviceInfoUtil.getIMEI());
		assertEquals("8986000000000000001", DeviceInfoUtil.getSimSerialNumber());
		assertEquals("460001234567890", DeviceInfoUtil.getIMSI());
		// Without READ_PHONE_STATE the three telephony reads return empty strings instead of
		// throwing.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("", DeviceInfoUtil.getIMEI());
		assertEquals("", DeviceInfoUtil.getSimSerialNumber());
		assertEquals("", DeviceInfoUtil.getIMSI());
		telephony.setReadPhoneStatePermission(true);

		setMac("11:22:33:44:55:66");
		assertEquals("11:22:33:44:55:66", DeviceInfoUtil.getWLANMACAddress());
	}

	/**
	 * Traces the id's fallback order. With no IMEI, IMSI or usable MAC, the id follows
	 * Build.SERIAL; an IMSI makes SERIAL irrelevant; a non-zero MAC makes the IMSI irrelevant; an
	 * IMEI changes it again.
	 */
	@Test
	public void deviceUniqueIdentifierFollowsItsBranches() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		// Build.SERIAL is static final, hence the reflective write.
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER1");
		// An all-zero MAC counts as no MAC: the results below still track SERIAL and then the
		// IMSI.
		setMac("00:00:00:00:00:00");
		telephony.setDeviceId(null);
		telephony.setSubscriberId(null);
		String bySerial = DeviceInfoUtil.deviceUniqueIdentifier();
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER2");
		assertNotEquals(bySerial, DeviceInfoUtil.deviceUniqueIdentifier());

		telephony.setSubscriberId("460001234567890");
		String byImsi = DeviceInfoUtil.deviceUniqueIdentifier();
		ReflectionHelpers.setStaticField(Build.class, "SERIAL", "SER1");
		// Going from SER2 back to SER1 leaves the IMSI-based id unchanged.
		assertEquals(byImsi, DeviceInfoUtil.deviceUniqueIdentifier());

		setMac("11:22:33:44:55:66");
		String byMac = DeviceInfoUtil.deviceUniqueIdentifier();
		assertNotEquals(byImsi, byMac);
		telephony.setSubscriberId("460009999999999");
		// A new IMSI leaves the MAC-based id unchanged.
		assertEquals(byMac, DeviceInfoUtil.deviceUniqueIdentifier());

		telephony.setDeviceId("860000000000001");
		String byImei = DeviceInfoUtil.deviceUniqueIdentifier();
		assertNotEquals(byMac, byImei);
		// Repeat calls agree, and this id is 36 characters long.
		assertEquals(byImei, DeviceInfoUtil.deviceUniqueIdentifier());
		assertEquals(36, byImei.length());
	}

	@Test
	public void detectChinaSim() {
		// Each row is a SIM operator code and the label expected for it; the last code expects an
		// empty string.
		String[][] cases = {{"46000", "CM"}, {"46007", "CM"}, {"46001", "CU"}, {"46006", "CU"},
				{"46003", "CT"}, {"46011", "CT"}, {"31026", ""}};
		for (String[] c : cases) {
			telephony.setSimOperator(c[0]);
			assertEquals(c[0], c[1], DeviceInfoUtil.detectChinaSim());
		}
	}

	@Test
	public void networkState() {
		// On a connected Wi-Fi network every status check passes, while failover and roaming read
		// false.
		setNetwork(ConnectivityManager.TYPE_WIFI, "WIFI");
		assertEquals("WIFI", DeviceInfoUtil.getNetWorkType());
		assertTrue(DeviceInfoUtil.readNetworkConnection());
		assertTrue(DeviceInfoUtil.NetworkConnectedOrConnecting());
		assertTrue(DeviceInfoUtil.NetworkAvailable());
		assertTrue(DeviceInfoUtil.NetworkConnected());
		assertEquals("CONNECTED", DeviceInfoUtil.NetworkNowStatus());
		assertFalse(DeviceInfoUtil.NetworkFailover());
		assertFalse(DeviceInfoUtil.NetworkRoaming());

		setNetwork(ConnectivityManager.TYPE_MOBILE, "MOBILE");
		// Mobile subtypes map to generation names. NR falls outside the mapping and gives Unknown,
		// while the connection still counts as up.
		int[][] mobile = {{TelephonyManager.NETWORK_TYPE_EDGE, 2}, {TelephonyManager.NETWORK_TYPE_HSPA, 3},
				{TelephonyManager.NETWORK_TYPE_LTE, 4}, {TelephonyManager.NETWORK_TYPE_NR, 0}};
		String[] names = {"2G", "3G", "4G", "Unknown"};
		for (int i = 0; i < mobile.length; i++) {
			telephony.setNetworkType(mobile[i][0]);
			assertEquals(names[i], DeviceInfoUtil.getNetWorkType());
			assertTrue(DeviceInfoUtil.readNetworkConnection());
		}

		setNetwork(ConnectivityManager.TYPE_ETHERNET, "ETHERNET");
		// Ethernet reports as LAN.
		assertEquals("LAN", DeviceInfoUtil.getNetWorkType());

		// With no active network the type reads NoNetwork and every check is false.
		// NetworkNowStatus returns text naming NullPointerException instead of throwing.
		shadowOf(connectivity()).setActiveNetworkInfo(null);
		assertEquals("NoNetwork", DeviceInfoUtil.getNetWorkType());
		assertFalse(DeviceInfoUtil.readNetworkConnection());
		assertFalse(DeviceInfoUtil.NetworkConnectedOrConnecting());
		assertFalse(DeviceInfoUtil.NetworkAvailable());
		assertFalse(DeviceInfoUtil.NetworkConnected());
		assertTrue(DeviceInfoUtil.NetworkNowStatus().contains("NullPointerException"));
	}

	@Test
	public void networkListenerForwardsBroadcastsToTheGame() {
		// The log is emptied so the count below covers only this test; the next line subscribes
		// the singleton to connectivity broadcasts.
		ShadowLog.clear();
		((DeviceInfoUtil) DeviceInfoUtil.instance()).registerNetworkListener(true);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Broadcasts are delivered on the main looper, and idling it runs the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		// One broadcast gives one forwarded native call, carrying true.
		assertEquals(1, ShadowLog.getLogsForTag("game").size());
		assertEquals("DeviceInfoUtil.networkStateListener(true)", GameLog.last("game"));

		((DeviceInfoUtil) DeviceInfoUtil.instance()).registerNetworkListener(false);
		// After unregistering, this broadcast must add nothing, so the count stays at 1.
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("game").size());
	}

	@Test
	public void versionFromTheManifest() {
		// The manifest the tests build with gives version name 1.0 and code 1; the code comes back
		// as a string.
		assertEquals("1.0", DeviceInfoUtil.readVersionName());
		assertEquals("1", DeviceInfoUtil.readVersionCode());
	}

	/**
	 * Makes the Wi-Fi manager report a connection whose MAC is the given one, which
	 * getWLANMACAddress then returns.
	 */
	private void setMac(String mac) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setMacAddress(mac);
		shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * Makes a connected, available network of the given type active. Its type name is written by
	 * reflection because the shadow factory leaves it unset.
	 */
	private void setNetwork(int type, String name) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(connectivity()).setActiveNetworkInfo(info);
	}
}
