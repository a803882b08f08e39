// Stand-in for the unified pay layer (an SDK the app loads): no pay service is reached. It tells
// the carrier from the SIM and hands each purchase to the app's listener, which does the billing.
package com.torvomex.payment;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

public class UnitedPay {
	private static final String TAG = "UnitedPay";
	private static UnitedPay instance;
	private final Activity activity;
	private UnitedListener listener;

	private UnitedPay(Activity activity) {
		this.activity = activity;
	}

	public static UnitedPay create(Activity activity, String code) {
		instance = new UnitedPay(activity);
		return instance;
	}

	public static UnitedPay getInstance() {
		return instance;
	}

	public void setUnitedListener(UnitedListener unitedListener) {
		listener = unitedListener;
	}

	/** 1 China Mobile, 2 China Telecom, 3 China Unicom, 0 any other SIM. */
	public static int getProviderCode(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		switch (String.valueOf(tm.getSimOperator())) {
		case "46000":
		case "46002":
		case "46007":
			return 1;
		case "46003":
		case "46005":
		case "46011":
			return 2;
		case "46001":
		case "46006":
			return 3;
		default:
			return 0;
		}
	}

	public void pay(final int index) {
		listener.pay(getProviderCode(activity), index, 0, new ResultCallback() {
			@Override
			public void complete(boolean success) {
				Log.i(TAG, "pay " + index + (success ? " paid" : " not paid"));
			}
		});
	}

	/** The pay service's server switch: with no server here it is off. */
	public boolean serviceTagEnabled(String tag) {
		return false;
	}
}
