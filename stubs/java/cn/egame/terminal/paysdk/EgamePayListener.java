// Stand-in for the China Telecom billing SDK's pay callback (a billing service, not rebuilt).
package cn.egame.terminal.paysdk;

import java.util.Map;

public interface EgamePayListener {
	void paySuccess(Map payParams);

	void payFailed(Map payParams, int errorCode);

	void payCancel(Map payParams);
}
