/*
 * At process start, loads the native library megjb, then the pay SDK helper, then initializes the
 * Unicom SDK with a result listener that does nothing.
 */
package com.torvomex.fireworks;

import android.app.Application;

import com.torvomex.payment.helper.UnitedPayLoader;
import com.unicom.dcLoader.Utils;

public class CmgameApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		System.loadLibrary("megjb");
		UnitedPayLoader.loadSdk(this);// 加载paysdk的工具类
		Utils.getInstances().initSDK(this, new Utils.UnipayPayResultListener() {
			@Override
			public void PayResult(String paycode, int flag, int paytype, String error) {
		      }
		});
	}

	public static int providerCode;
}
