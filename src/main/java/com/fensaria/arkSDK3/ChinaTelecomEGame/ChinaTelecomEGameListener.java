/*
 * Receives EgamePay purchase and exit callbacks and passes each purchase outcome to native code as
 * a JSON string. Every pay callback first logs an EgameAgent event built from the item's
 * toolsName. It then calls purchaseFinished with type 0 for success, or type 1 for cancel or
 * failure. exit() finishes the current activity once the user confirms leaving.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.fensaria.ark.ArkUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaTelecomEGameListener implements EgameExitListener,
		EgamePayListener {
	String thirdParty = "ChinaTelecomEGame";
	final String managerName = "ChinaSMSManager";

	@Override
	public void cancel() {

	}

	@Override
	public void exit() {
		ArkUtil.getActivity().finish();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void payCancel(Map payParams) {
		// 监听计费为支付取消的结果
		String toast = "道具" + payParams.get("toolsName") + "支付已取消";
		EgameAgent.onEvent(ArkUtil.getContext(), toast);
		// Cancel has no SDK error code, so the fixed Code 1000 is reported.
		purchaseFinished(1, buildResult(1, Integer.toString(1000), toast));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void payFailed(Map payParams, int errorCode) {
		// 监听计费为支付失败的结果
		EgameAgent.onEvent(ArkUtil.getContext(), "道具" + payParams.get("toolsName")
				+ "支付失敗：錯誤代碼：" + errorCode);
		String toast = "道具" + payParams.get("toolsName") + "支付失敗：錯誤代碼：" + errorCode;
		purchaseFinished(1, buildResult(1, Integer.toString(errorCode), toast));
	}

	@SuppressWarnings("unchecked")
	@Override
	public void paySuccess(Map payParams) {
		// 监听计费为支付成功的结果
		String toast = "道具" + payParams.get("toolsName") + "支付成功";
		EgameAgent.onEvent(ArkUtil.getContext(), toast);
		purchaseFinished(0,
				buildResult(0, Integer.toString(0), toast));
	}
	
	public String buildResult(int state, String productCode, String msg) {
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("ThirdParty", thirdParty);

			if (state == 0) {
				// productCode must be a decimal integer string. For example, payFailed with
				// errorCode -3 yields {"ThirdParty":"ChinaTelecomEGame","Code":-3,"Msg":...}. Only
				// the success branch adds an empty VenderOrderID.
				jobj.put("Code", Integer.valueOf(productCode));
				jobj.put("Msg", msg);
				jobj.put("VenderOrderID", "");
			} else {
				jobj.put("Code", Integer.valueOf(productCode));
				jobj.put("Msg", msg);
			}

		} catch (JSONException e) {
			System.out.println(e.getMessage());
			return "{}";
		}
		return jobj.toString();
	}
	
	public static native void purchaseFinished(int type, String result);
}
