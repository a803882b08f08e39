/*
 * Starts Startup under Robolectric with a chosen SIM operator and waits for its side threads, then
 * lets tests inject native calls and run what those calls post to the main looper.
 */
package com.torvomex.fireworks;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.torvomex.ndk.InterfaceForNDK;
import com.torvomex.ndk.ShadowInterfaceForNDK;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Starts the game as its host does and makes calls as native code makes them. */
final class GameHost {

	static ActivityController<Startup> launch(String simOperator) throws InterruptedException {
		TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		// UnitedPay.getProviderCode maps this to a carrier; "" matches no case and gives 0.
		shadowOf(tm).setSimOperator(simOperator);
		ActivityController<Startup> controller = Robolectric.buildActivity(Startup.class).setup();
		// Startup.flag() writes CallProcessor.inflag from a thread of its own.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().startsWith("Thread-")) {
				// Unnamed threads are called Thread-N; each gets up to 2 s, and one still running
				// after that is not waited for further.
				t.join(2000);
			}
		}
		// Drops what launch itself sent to native code, so each test sees only its own calls.
		ShadowInterfaceForNDK.calls.clear();
		return controller;
	}

	/** A call from native code, then the main looper runs what it posted. */
	static void nativeCall(int id, int tag, String message) {
		InterfaceForNDK.callJavaFunction(id, tag, message);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
