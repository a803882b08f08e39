// Stand-in for the unified pay layer's loader: the stand-in layer is already on the class path,
// so there is nothing to load.
package com.torvomex.payment.helper;

import android.content.Context;

public class UnitedPayLoader {
	public static void loadSdk(Context context) {
	}
}
