/*
 * Main-thread task that initializes EgamePay and CheckTool with the current activity. It then
 * reports success to native code through initFinished, with Code 0 and an empty message.
 */
package com.fensaria.arkSDK3.ChinaTelecomEGame;

import cn.egame.terminal.paysdk.EgamePay;
import cn.play.dserv.CheckTool;

import com.fensaria.ark.ArkUtil;

class InitTask implements Runnable {
	final ChinaTelecomEGamePlugin plugin;

	InitTask(ChinaTelecomEGamePlugin plugin) {
		this.plugin = plugin;
	}

	public void run() {
		EgamePay.init(ArkUtil.getActivity());
		CheckTool.init(ArkUtil.getActivity());
		ChinaTelecomEGamePlugin.initFinished(0, plugin.buildResult(0, ""));
	} 
}
