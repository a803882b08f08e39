/*
 * The first argument of saveDatabyJava picks save (0), read (1) or file check (2), and the second
 * picks open (0), one value (1) or close (2). The third argument carries the value to save, a read
 * returns the value, and reading one past the end returns -1.
 */
package com.torvomex.fireworks;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Game saves that native code writes and reads through CallProcessor.saveDatabyJava. */
@RunWith(RobolectricTestRunner.class)
public class SaveDataTest {

	@Test
	public void writeThenReadBackInOrder() throws Exception {
		GameHost.launch("");
		assertEquals(0, CallProcessor.saveDatabyJava(2, 0, 0, 0));

		CallProcessor.saveDatabyJava(0, 0, 0, 0);
		CallProcessor.saveDatabyJava(0, 1, 42, 1);
		CallProcessor.saveDatabyJava(0, 1, -7, 2);
		CallProcessor.saveDatabyJava(0, 2, 0, 3);
		assertEquals(1, CallProcessor.saveDatabyJava(2, 0, 0, 0));

		GameHost.launch("");
		CallProcessor.saveDatabyJava(1, 0, 0, 0);
		assertEquals(42, CallProcessor.saveDatabyJava(1, 1, 0, 1));
		assertEquals(-7, CallProcessor.saveDatabyJava(1, 1, 0, 2));
		assertEquals(-1, CallProcessor.saveDatabyJava(1, 1, 0, 3));
		CallProcessor.saveDatabyJava(1, 2, 0, 4);
	}
}
