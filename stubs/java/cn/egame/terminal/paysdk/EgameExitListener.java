// Stand-in for the China Telecom billing SDK's exit callback (a billing service, not rebuilt).
package cn.egame.terminal.paysdk;

public interface EgameExitListener {
	void exit();

	void cancel();
}
