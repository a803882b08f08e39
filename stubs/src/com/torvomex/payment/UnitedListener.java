// Stand-in for the unified pay layer (an SDK the app loads): the app's side of a purchase.
package com.torvomex.payment;

public interface UnitedListener {
	void pay(int providerCode, int index, int payType, ResultCallback callback);

	void cancel(int cancelCode);

	void fastPayoutCompleted(int result);
}
