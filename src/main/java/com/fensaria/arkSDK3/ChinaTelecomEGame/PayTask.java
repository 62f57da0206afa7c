/*
 * Runnable for one EgamePay purchase. When run, it sends the product id as the toolsName parameter
 * with ArkUtil's activity, and the result goes to ChinaTelecomEGamePlugin's static listener.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import cn.egame.terminal.paysdk.EgamePay;

import com.fensaria.ark.ArkUtil;

import java.util.HashMap;

class PayTask implements Runnable {
	final ChinaTelecomEGamePlugin plugin;
	final String productId;

	PayTask(ChinaTelecomEGamePlugin plugin, String productId) {
		this.plugin = plugin;
		this.productId = productId;
	}

	public void run() {
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsName", productId);
		EgamePay.pay(ArkUtil.getActivity(), payParams, ChinaTelecomEGamePlugin.listener);
	}
}
