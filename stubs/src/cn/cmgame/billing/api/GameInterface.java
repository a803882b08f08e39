// Stand-in for China Mobile's game billing SDK: no billing service is reached. A purchase is
// answered at once with the pay code it was given, failed (unpaid) unless a test has called
// setPaid(true).
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GameInterface {
	public static final int BILLING_SUCCESS = 1;
	public static final int BILLING_FAILED = 2;
	private static boolean paid = false;

	public interface IPayCallback {
		void onResult(int resultCode, String billingIndex, Object obj);
	}

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void initializeApp(Activity activity) {
	}

	/**
	 * Ignores isShowUI, isRepeated and cpParam and answers at once, while the SDK's own doBilling
	 * can first show its billing UI.
	 */
	public static void doBilling(Context context, boolean isShowUI, boolean isRepeated,
			String billingIndex, String cpParam, IPayCallback callback) {
		Log.i("GameInterface", "doBilling " + billingIndex + (paid ? " paid" : " unpaid"));
		callback.onResult(paid ? BILLING_SUCCESS : BILLING_FAILED, billingIndex, null);
	}
}
