/*
 * Reads device identifiers, build fields, the app version and network state, mostly as strings
 * that fall back to an empty string on failure, and reports connectivity changes to native code.
 * Most readers use the m_context field that ArkUtil.init fills, so init must run first.
 * deviceUniqueIdentifier combines the ID getters into one UUID. The lazily made instance is needed
 * because registerNetworkListener, and the inner receiver class it creates, are non-static. Once
 * registered, that receiver calls NetworkAvailable on each connectivity broadcast and passes the
 * result to networkStateListener.
 */
package com.fensaria.ark;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.UUID;

public class DeviceInfoUtil {
    /**
     * Set by ArkUtil.init; while it is null, the readers that check it return an empty string or
     * false.
     */
    public static Context m_context=null;
    static DeviceInfoUtil _instance=null;
    final String TAG="ConnectivityManager";
    
    // Constants used to differentiate between the different types of network
    final static String NETWORKTYPE_INVALID = "NoNetwork"; 
    final static String NETWORKTYPE_WIFI = "WIFI"; 
    final static String NETWORKTYPE_2G = "2G"; 
    final static String NETWORKTYPE_3G = "3G"; 
    final static String NETWORKTYPE_4G = "4G"; 
    final static String NETWORKTYPE_LAN = "LAN"; 
    /**
     * Returned for a connected mobile network whose radio type getMobileNetworkType does not list;
     * readNetworkConnection still counts it as connected.
     */
    final static String NETWORKTYPE_UNKNOW = "Unknown"; 
	
	//取得設備資訊
	public static String getBuild(String key){
		String rtn="";
		try{
			// Keys match by substring, tested in this order, so the first name found wins:
			// "DEVICE_MODEL" contains "MODEL" and yields Build.MODEL. An unmatched key gives an
			// empty string, and a null key throws inside the try, which also gives an empty
			// string.
			if(key.indexOf("MODEL")>=0)//手機型號
				rtn = android.os.Build.MODEL;
			else if(key.indexOf("SERIAL")>=0)
				rtn = android.os.Build.SERIAL;
			else if(key.indexOf("PRODUCT")>=0)//手機產品號
				rtn = android.os.Build.PRODUCT;
			else if(key.indexOf("DEVICE")>=0)
				rtn = android.os.Build.DEVICE;
			else if(key.indexOf("VERSION.SDK_INT")>=0)//Android版本
				rtn = String.valueOf(android.os.Build.VERSION.SDK_INT);
			else if(key.indexOf("VERSION.CODENAME")>=0)
				rtn=android.os.Build.VERSION.CODENAME;
			else if(key.indexOf("VERSION.RELEASE")>=0)
				rtn=android.os.Build.VERSION.RELEASE;
		}
    	catch (Exception e){
		}    	
    	return rtn;
    }
    //取得AndroidID
    public static String getAndroidID(){
    	String rtn="";    
    	// As in the other ID getters, a null context or any exception yields an empty string, but
    	// a null from the platform call is returned as null; deviceUniqueIdentifier checks its
    	// other IDs for both before use.
    	if(m_context==null)
    		return rtn;
    	try{
			rtn = Settings.Secure.getString(m_context.getContentResolver(), 
					Settings.Secure.ANDROID_ID); 	//AndroidID
    	}
    	catch (Exception e){
		}
		return rtn;		
    }
  //取得IMEI
    public static String getIMEI(){
    	String rtn="";
    	if(m_context==null)
    		return rtn;    
    	try{
			// getDeviceId needs the phone-state permission; without it the SecurityException is
			// caught and an empty string is returned.
			TelephonyManager tm = (TelephonyManager) m_context
					.getSystemService(Context.TELEPHONY_SERVICE); 	
			rtn = tm.getDeviceId(); 	//IMEI
    	}
    	catch (Exception e){
		}
		return rtn;		    	
    }
    public static String getSimSerialNumber(){
    	String rtn="";
    	if(m_context==null)
    		return rtn;    
    	try{
    		TelephonyManager tm = (TelephonyManager) m_context.getSystemService(Context.TELEPHONY_SERVICE);
    		rtn = tm.getSimSerialNumber(); 
    	}
    	catch (Exception e){
		}
		return rtn;		    	
    }
    public static String detectChinaSim(){
		// This reads the context through ArkUtil.getContext and has no try block. The operator
		// code is compared by exact match against the groups below, and an empty, null or unlisted
		// code returns an empty string.
		TelephonyManager telManager = (TelephonyManager) ArkUtil.getContext().getSystemService(
				Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			// 中國移動
			if (operator.equals("46000") || operator.equals("46002")
					|| operator.equals("46007")|| operator.equals("46020")) {
				return "CM";
			}
			// 中國聯通
			else if (operator.equals("46001") || operator.equals("46006")) {
				return "CU";
			}
			// 中國電信
			else if (operator.equals("46003") || operator.equals("46005")
					|| operator.equals("46011")) {
				return "CT";
			}
		}
		return "";
	}
    //取得IMSI
    public static String getIMSI(){
    	String rtn="";
    	if(m_context==null)
    		return rtn;    
    	try{
			TelephonyManager tm = (TelephonyManager) m_context
					.getSystemService(Context.TELEPHONY_SERVICE); 	
			rtn = tm.getSubscriberId(); 	//IMSI
    	}
    	catch (Exception e){
		}
		return rtn;		    	
    }
    //取得WifiMacAddress
    public static String getWLANMACAddress(){
    	String rtn="";
    	if(m_context==null)
    		return rtn;    
    	try{
            // A null connection info gives an empty string instead of an exception; an all-zero
            // MAC is passed through here and is only filtered out in deviceUniqueIdentifier.
            WifiManager wm = (WifiManager)m_context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            rtn = info != null ? info.getMacAddress() : "";
    	}
    	catch (Exception e){
		}
		return rtn;		    	    	
    }
    //取得Android FuseId
    public static String deviceUniqueIdentifier(){
    	String rtn="";
    	if(m_context==null)
    		return rtn;    
    	try{
    		// The Android ID hash is the base value; if this step throws, for example on a null
    		// ID, the catch leaves an empty string as the result.
    		String DUI=getAndroidID();//預設以AndroidID建立裝置流水號	
        	long hashcode=DUI.hashCode();//將裝置流水號轉碼    	
        	String imei = getIMEI();//取得IMEI
        	if(imei!=null&&imei.length()>0){//與IMEI組合流水號
        		// The IMEI replaces the base rather than mixing with it: its 32-bit hash moves
        		// into the upper half of the long, leaving the lower half for the MAC hash added
        		// next. For example, IMEI hash 1 gives 4294967296, and adding MAC hash 7 gives
        		// 4294967303.
        		hashcode= ((long)(imei.hashCode()))<<32; 
        	}
        	String WLANMACAddr=getWLANMACAddress();//取得MAC位址
        	if(WLANMACAddr!=null&&WLANMACAddr.length()>0&&!WLANMACAddr.equalsIgnoreCase("00:00:00:00:00:00")){//與MAC位址組合流水號
        		hashcode +=WLANMACAddr.hashCode();     
        	}
        	// A value still equal to the base hash is taken to mean nothing was found yet, so IMSI
        	// and then SERIAL are tried only when neither IMEI nor MAC changed it. A combined hash
        	// that happens to equal the base also falls through to these steps.
        	if(hashcode==DUI.hashCode()){//尚未組合流水號
        		String imsi=getIMSI();//取得IMSI
        		if(imsi!=null&&imsi.length()>0)//與IMSI組合流水號
        			hashcode=imsi.hashCode();
        	}
        	if(hashcode==DUI.hashCode()){//尚未組合流水號
        		String SERIAL=getBuild("SERIAL");//取得序號
        		if(SERIAL!=null&&SERIAL.length()>0)//與序號組合流水號
        			hashcode=SERIAL.hashCode();
        	}

        	// Both halves add the package-name hash, so one device gets a different ID in each
        	// app. Continuing the example with base hash 5 and package hash 10: h1 = 15, h2 =
        	// 4294967313, and the string is 00000000-0000-000f-0000-000100000011.
        	long h1=(long)DUI.hashCode()+m_context.getPackageName().hashCode();
        	long h2=hashcode+m_context.getPackageName().hashCode();
        	java.util.UUID uuid = new UUID(h1 ,h2);
        	rtn=uuid.toString();
    	}
    	catch (Exception e){
		}
		return rtn;		    	    	
    }
    
    /**
     * Lazily creates one shared instance without locking; callers need it because
     * registerNetworkListener is an instance method.
     */
    static public Object instance(){
    	if(_instance==null){
    		_instance=new DeviceInfoUtil();
    	}
    	return _instance;
    }
    // Monitoring Network Connection Status
    public static String getNetWorkType() {
		// Unlike the later network readers, this neither checks m_context nor catches exceptions.
		String mNetWorkType = NETWORKTYPE_INVALID;
		ConnectivityManager manager = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			// Type names are compared case-insensitively. A connected network whose name is not
			// WIFI, MOBILE or ETHERNET matches no branch and still returns NoNetwork.
			String type = networkInfo.getTypeName();
			if (type.equalsIgnoreCase("WIFI")) {
				mNetWorkType = NETWORKTYPE_WIFI;
				
			} else if (type.equalsIgnoreCase("MOBILE")) {
				
				 // Radio classes 2, 3 and 4 map to generation labels; the 999 that
				 // getMobileNetworkType gives for unlisted types falls to Unknown.
				 switch (getMobileNetworkType()) {
                 case 2:
                 	mNetWorkType = NETWORKTYPE_2G;
                 	break;
                 case 3:
                 	mNetWorkType = NETWORKTYPE_3G;
                 	break;
                 case 4:
                 	mNetWorkType =NETWORKTYPE_4G;
                 	break;
                 default:
                 	mNetWorkType =NETWORKTYPE_UNKNOW;
                 	break;
                 }
				
			} else if (type.equalsIgnoreCase("ETHERNET")) {
				mNetWorkType = NETWORKTYPE_LAN;
			}
		} else {
			mNetWorkType = NETWORKTYPE_INVALID;
		}
		return mNetWorkType;
    }
    
    public static boolean readNetworkConnection(){
    	// True for every label except NoNetwork. Each comparison calls getNetWorkType again, so up
    	// to six fresh queries run and, if the state changes in between, they may see different
    	// networks.
    	if((getNetWorkType().equals(NETWORKTYPE_WIFI))
    			|| (getNetWorkType().equals(NETWORKTYPE_2G))
    			|| (getNetWorkType().equals(NETWORKTYPE_3G))
    			|| (getNetWorkType().equals(NETWORKTYPE_4G))
    			|| (getNetWorkType().equals(NETWORKTYPE_UNKNOW))
    			|| (getNetWorkType().equals(NETWORKTYPE_LAN))){
    		return true;
    	}
    	return false;	
    }
    
    public static String readVersionName(){
    	try {
    		// Looks up this app's own package; a NameNotFoundException is printed and turned into
    		// an empty string.
    		PackageInfo pinfo =ArkUtil.getContext().getPackageManager().getPackageInfo(ArkUtil.getContext().getPackageName(), 0);
    		System.out.println("Name"+pinfo.versionName);
    		return pinfo.versionName ;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    
    public static String readVersionCode(){
    	try {
    		PackageInfo pinfo =ArkUtil.getContext().getPackageManager().getPackageInfo(ArkUtil.getContext().getPackageName(), 0);
    		return String.valueOf(pinfo.versionCode) ;
    	} catch (PackageManager.NameNotFoundException e) {
    		e.printStackTrace();
    	}
    	return "";
    }
    
//  Gets the type of Mobile Network
    private static int getMobileNetworkType() {
		// Every listed case returns at once, and any type not listed ends at the default, which
		// yields 999. For example, LTE gives 4, HSPAP gives 3 and EDGE gives 2.
		int mobileType=2;
		TelephonyManager telephonyManager = (TelephonyManager) m_context
				.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
        case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
            return 2;
        case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
            return 2;
        case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
            return 2;
        case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_0:
            return 3;
        case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_A:
            return 3;
        case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
            return 2;
        case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
            return 3;
        case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
            return 3;
        case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
            return 3;
        case android.telephony.TelephonyManager.NETWORK_TYPE_UMTS:
            return 3;
		case android.telephony.TelephonyManager.NETWORK_TYPE_EHRPD:
            return 3;
		case android.telephony.TelephonyManager.NETWORK_TYPE_EVDO_B:
            return 3;
		case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
            return 3;
		case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
            return 2;
		case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
            return 4;
        default:
        	mobileType= 999;
        	break;
		}
		return mobileType;
	}
    
  public static boolean NetworkConnectedOrConnecting(){
	  boolean rtn=false;
		if(m_context==null)
    		return rtn;    
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);

		// With no active network, getActiveNetworkInfo returns null, so the call on info throws;
		// the catch logs it and false is returned. The readers below share this shape, each
		// reading one NetworkInfo flag.
		try
		{
			info = manager.getActiveNetworkInfo();
			rtn=info.isConnectedOrConnecting();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
		}
		return rtn;
  }	
  public static String NetworkNowStatus(){
	  String NowStatus="";
		if(m_context==null)
    		return NowStatus;    
	    NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);	

		try
		{
			info = manager.getActiveNetworkInfo();
			// Gives the state name of the active network; with no active network, the exception's
			// own text is returned instead of an empty string, so the result is not limited to
			// state names.
			NowStatus=info.getState().toString();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
			NowStatus=e.toString();
		}
	  return NowStatus;
  }
  
  public static boolean NetworkAvailable(){
	  boolean rtn=false;
		if(m_context==null)
    		return rtn;    
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);	

		try
		{
			info = manager.getActiveNetworkInfo();
			rtn=info.isAvailable();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
		}
		return rtn;
  }
  public static boolean NetworkConnected(){
	  boolean rtn=false;
		if(m_context==null)
    		return rtn;    
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);	

		try
		{
			info = manager.getActiveNetworkInfo();
			rtn=info.isConnected();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
		}
		return rtn;
  }
  public  static boolean NetworkFailover(){
	  boolean rtn=false;
		if(m_context==null)
    		return rtn;    
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);	

		try
		{
			info = manager.getActiveNetworkInfo();
			rtn=info.isFailover();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
		}
		return rtn;		    	
  }
  public  static boolean NetworkRoaming(){
	  boolean rtn=false;
		if(m_context==null)
    		return rtn;    
        NetworkInfo info = null;
        ConnectivityManager manager = (ConnectivityManager)m_context.getSystemService(Context.CONNECTIVITY_SERVICE);	

		try
		{
			info = manager.getActiveNetworkInfo();
			rtn=info.isRoaming();
		}
		catch (Exception e)
		{
			Log.v("getNetworkType", e.toString());
		}
		return rtn;		    
  }
  
  /**
   * Static, so it is shared by all instances; it holds the receiver currently registered, or null,
   * so a later call can unregister it.
   */
  static BroadcastReceiver connectivityReceiver = null;

	/**
	 * As a non-static inner class, it can only be built from an instance, which is why
	 * registerNetworkListener is reached through instance().
	 */
	public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reports only whether the active network is available, false when there is none, not
			// which type it is.
			boolean result = NetworkAvailable();
			networkStateListener(result);
		}

	}

	/**
	 * true registers a receiver for CONNECTIVITY_ACTION, which is a sticky broadcast, so the
	 * receiver can fire right after registering; a repeated true replaces the earlier receiver.
	 * false unregisters it, and clearing the field makes a repeated false do nothing.
	 */
	public void registerNetworkListener(boolean flag){
		if(flag){
			try {
				if(connectivityReceiver != null)
					m_context.unregisterReceiver(connectivityReceiver);
				connectivityReceiver = new ConnectivityBroadcastReceiver();
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
				m_context.registerReceiver(
						connectivityReceiver,
						intentFilter);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}else{
			if(connectivityReceiver != null){
				// This branch is outside any try, so an exception from unregisterReceiver reaches
				// the caller and the field stays set.
				m_context.unregisterReceiver(connectivityReceiver);
				connectivityReceiver = null;
			}
		}
	}
	
	/**
	 * Implemented in the native library, which must be loaded and bound before a broadcast arrives
	 * or the call fails with UnsatisfiedLinkError; onReceive calls it on the receiver's thread, by
	 * default the main thread.
	 */
	public static native void networkStateListener(boolean isAvailable);
  
}
