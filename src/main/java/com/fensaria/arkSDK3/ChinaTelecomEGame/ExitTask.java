/*
 * Main-thread task that starts the EgamePay exit flow with the listener that init() created; that
 * listener finishes the activity on exit.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import cn.egame.terminal.paysdk.EgamePay;

import com.fensaria.ark.ArkUtil;

class ExitTask implements Runnable {
	final ChinaTelecomEGamePlugin plugin;

	ExitTask(ChinaTelecomEGamePlugin plugin) {
		this.plugin = plugin;
	}

	public void run() {
		EgamePay.exit(ArkUtil.getActivity(), ChinaTelecomEGamePlugin.listener);
	}
}
