// Stand-in for China Telecom's pay SDK: no billing service is reached. A purchase is answered at
// once with the parameters it was given, failed (unpaid) unless a test has called setPaid(true).
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.util.Log;

import java.util.Map;

public class EgamePay {
	public static final int PAY_FAILED = -1;
	private static boolean paid = false;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void init(Activity activity) {
	}

	/**
	 * Never calls payCancel, which the SDK's own EgamePay calls when the user cancels.
	 */
	public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
		Log.i("EgamePay", "pay " + params.get("toolsAlias") + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.paySuccess(params);
		} else {
			listener.payFailed(params, PAY_FAILED);
		}
	}
}
