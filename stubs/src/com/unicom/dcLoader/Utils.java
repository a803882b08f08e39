// Stand-in for China Unicom's pay SDK: no billing service is reached. A purchase is answered at
// once with the pay code it was given, failed (unpaid) unless a test has called setPaid(true).
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {
	public static final int SUCCESS_SMS = 1;
	public static final int FAILED = 2;
	private static final Utils instance = new Utils();
	private static boolean paid = false;

	public interface UnipayPayResultListener {
		void PayResult(String paycode, int flag, int flag2, String error);
	}

	public static Utils getInstances() {
		return instance;
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
	}

	/**
	 * Answers before returning, with no UI, while the SDK's own pay runs its pay flow first.
	 */
	public void pay(Context context, String payCode, UnipayPayResultListener listener) {
		Log.i("Utils", "pay " + payCode + (paid ? " paid" : " unpaid"));
		if (paid) {
			listener.PayResult(payCode, SUCCESS_SMS, 0, null);
		} else {
			listener.PayResult(payCode, FAILED, 0, "unpaid");
		}
	}
}
