/*
 * The listener is a single static field, so init must run before native code first calls
 * callJavaFunction, and a later init replaces it for every caller.
 */
package com.torvomex.ndk;

/**
 * The bridge between Java and the game's native library: native code calls callJavaFunction,
 * which is handed to the listener given to init; Java answers with callCppFunction.
 */
public class InterfaceForNDK {

	private static CallListener listener;

	public static void init(CallListener callListener) {
		listener = callListener;
	}

	/** Implemented by the game's native library. */
	public static native void callCppFunction(int id, int tag, String message);

	/** Called by native code. */
	public static void callJavaFunction(int id, int tag, String message) {
		listener.call(id, tag, message);
	}
}
