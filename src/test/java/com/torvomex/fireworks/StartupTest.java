/*
 * Launching with SIM 46003 sets provider 2, turns the first-buy flags on and overwrites inflag;
 * the bridge is live once launch returns, so native id 13 is echoed as 13/0/.
 */
package com.torvomex.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvomex.ndk.ShadowInterfaceForNDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start: the host launches the game's activity under its application. */
@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	@Test
	public void launchReadsSimFlagsAndRegistersTheBridge() throws Exception {
		// Set beforehand, so the 0 asserted after launch must come from launch itself.
		CallProcessor.inflag = 1;
		Startup startup = GameHost.launch("46003").get();

		assertTrue(startup.getApplication() instanceof CmgameApplication);
		assertEquals(2, CallProcessor.provider);
		assertTrue(CallProcessor.isFirstBuyEffect);
		assertTrue(Startup.isFirstBuy);
		// The pay service's switch is off here.
		assertEquals(0, CallProcessor.inflag);

		GameHost.nativeCall(13, 0, "");
		assertEquals(List.of("13/0/"), ShadowInterfaceForNDK.calls);
	}
}
