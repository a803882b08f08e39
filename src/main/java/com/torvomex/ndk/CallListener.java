/*
 * InterfaceForNDK.callJavaFunction passes each native request to call with its arguments
 * unchanged.
 */
package com.torvomex.ndk;

/**
 * Receives the calls that native code makes into Java.
 */
public interface CallListener {

	void call(int jniId, int tag, String message);

	void tongji(int id, int value1, int value2, String name, String keyvalue);
}
