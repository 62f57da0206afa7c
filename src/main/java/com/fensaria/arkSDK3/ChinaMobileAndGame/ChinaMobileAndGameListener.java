/*
 * Receives the billing SDK's payment and exit callbacks and forwards them to native code. Each
 * payment result becomes a JSON string, sent to native purchaseFinished with an error flag: 0 for
 * success and 1 for anything else. A confirmed exit calls native exitFinished.
 */
package com.fensaria.arkSDK3.ChinaMobileAndGame;

import cn.cmgame.billing.api.GameInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class ChinaMobileAndGameListener implements GameInterface.GameExitCallback, GameInterface.IPayCallback {
    String thirdPartyName = "ChinaMobileAndGame";
    final String channelName = "ChinaSMSManager";

    public static native void purchaseFinished(int error, String msg);

    public static native void exitFinished();

    @Override
    public void onResult(int resultCode, String billingIndex, Object obj) {
        // Result code 1 is success unless obj reads "10", which is reported as an error with a
        // timeout message. Code 2 is failure, and any other code is reported as cancelled.
        switch (resultCode) {
            case 1:
                // obj is dereferenced here, so it must be non-null when resultCode is 1.
                if ("10".equals(obj.toString())) {
                    purchaseFinished(1,
                            buildResultJson(1, Integer.toString(resultCode), "短信计费超时"));
                } else {
                    purchaseFinished(0,
                            buildResultJson(0, Integer.toString(resultCode), "购买道具：[" + billingIndex + "] 成功！"));
                }
                break;
            case 2:
                purchaseFinished(1,
                        buildResultJson(1, Integer.toString(resultCode), "购买道具：[" + billingIndex + "] 失败！"));
                break;

            default:
                purchaseFinished(1,
                        buildResultJson(1, Integer.toString(resultCode), "购买道具：[" + billingIndex + "] 取消！"));
                break;
        }
    }

    /**
     * resultCode is parsed back to an int, which works because callers pass Integer.toString
     * output. For example, code 2 yields {"ThirdParty":"ChinaMobileAndGame","Code":2,"Msg":...},
     * and the success path also adds an empty VenderOrderID.
     */
    public String buildResultJson(int errorcode, String resultCode, String msg) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("ThirdParty", thirdPartyName);
            if (errorcode == 0) {
                jobj.put("Code", Integer.valueOf(resultCode));
                jobj.put("Msg", msg);
                jobj.put("VenderOrderID", "");
            } else {
                jobj.put("Code", Integer.valueOf(resultCode));
                jobj.put("Msg", msg);
            }
            return jobj.toString();
        } catch (JSONException e) {
            System.out.println(e.getMessage());
        }
        // Reached only after a JSONException, so native code still receives a valid empty object.
        return "{}";
    }

    /**
     * Cancelling the exit dialog notifies nothing.
     */
    public void onCancelExit() {

    }

    @Override
    public void onConfirmExit() {
        exitFinished();
    }

}
