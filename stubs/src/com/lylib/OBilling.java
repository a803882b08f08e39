// Stand-in for the OBilling billing helper SDK: it does nothing.
package com.lylib;

import android.content.Context;

public class OBilling {
	public static void init(Context context) {
	}

	public static void startBilling(Context context) {
	}
}
