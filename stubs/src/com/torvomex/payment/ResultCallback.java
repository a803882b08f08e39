// Stand-in for the unified pay layer (an SDK the app loads): told the outcome of a purchase.
package com.torvomex.payment;

public interface ResultCallback {
	void complete(boolean success);
}
