/*
 * Holds the game activity and, in init, hands it to each helper class, which keeps its own static
 * copy of it as the context.
 */
package com.fensaria.ark;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ArkUtil {
	private static Cocos2dxActivity m_context=null;
	/**
	 * This must run before any helper reads its m_context; calling it again overwrites every copy
	 * with the new activity.
	 */
	public static void init(Cocos2dxActivity app){
		
		m_context=app;
		DeviceInfoUtil.m_context=app;
        PaymentUtil.m_context=app;
        NetworkTools.m_context=app;
        LocalNotification.m_context=app;
        AndroidTools.m_context=app;
        DialogBox.m_context=app;
	}
	//取得該物件所屬的Context
	public static Context getContext(){
		if(m_context!=null)
			return m_context;
		else 
			return null;
	}
	//取得程式Activity
	public static Cocos2dxActivity getActivity(){
	     return m_context;
	}
}
