// Stand-in for the game's native library (libfireworks): a Robolectric shadow of the bridge's
// native method that records, in order, and prints what Java tells native code.
package com.torvomex.ndk;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(InterfaceForNDK.class)
public class ShadowInterfaceForNDK {
	/** Each call as "id/tag/message". */
	public static final List<String> calls = new ArrayList<>();

	@Implementation
	protected static void callCppFunction(int id, int tag, String message) {
		// Only records and prints; no native library acts on the call.
		calls.add(id + "/" + tag + "/" + message);
		System.out.println("native <- " + id + " tag " + tag + " \"" + message + "\"");
	}
}
