/*
 * Launches the game for a SIM and sends purchase ids 1 or 3 as native code would. It then reads
 * back the pay code that GameInterface, EgamePay or Utils logged, ShadowInterfaceForNDK.calls, and
 * the MYBUYTIME preferences. Those classes fail every purchase until setPaid(true), and unpaid
 * clears their static flags after each test.
 */
package com.torvomex.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.torvomex.ndk.ShadowInterfaceForNDK;
import com.unicom.dcLoader.Utils;

import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Purchases from native code through the pay layer to the carrier of the SIM. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

	@After
	public void unpaid() {
		GameInterface.setPaid(false);
		EgamePay.setPaid(false);
		Utils.setPaid(false);
	}

	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("MYBUYTIME", Context.MODE_PRIVATE);
	}

	private static String lastBilling(String carrier) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(carrier);
		// The newest line logged under that tag, shaped "<call> <code> paid" or "<call> <code>
		// unpaid".
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void eachCarrierGetsItsCodeAndOnlyAPaidOneReachesNative() throws Exception {
		// Each row holds the SIM operator, log tag, expected log prefix and setPaid; an empty
		// operator gets the same code 010 as 46000.
		Object[][] carriers = {
			{"46000", "GameInterface", "doBilling 010", (Consumer<Boolean>) GameInterface::setPaid},
			{"", "GameInterface", "doBilling 010", (Consumer<Boolean>) GameInterface::setPaid},
			{"46003", "EgamePay", "pay 5142135", (Consumer<Boolean>) EgamePay::setPaid},
			{"46001", "Utils", "pay 013", (Consumer<Boolean>) Utils::setPaid},
		};
		for (Object[] carrier : carriers) {
			saved().edit().clear().commit();
			GameHost.launch((String) carrier[0]);
			GameHost.nativeCall(1, 0, "");
			assertEquals(carrier[2] + " unpaid", lastBilling((String) carrier[1]));
			assertEquals(List.of(), ShadowInterfaceForNDK.calls);
			assertTrue(Startup.isSms);
			assertFalse(saved().contains("ANYBUY"));

			@SuppressWarnings("unchecked")
			Consumer<Boolean> setPaid = (Consumer<Boolean>) carrier[3];
			setPaid.accept(true);
			GameHost.nativeCall(1, 0, "");
			assertEquals(carrier[2] + " paid", lastBilling((String) carrier[1]));
			assertEquals(List.of("1/0/"), ShadowInterfaceForNDK.calls);
			// The default is true, so this passes only if the paid purchase stored ANYBUY as
			// false.
			assertFalse(saved().getBoolean("ANYBUY", true));
			// GameInterface serves two rows, so its flag must be false again before the second
			// row's unpaid round.
			setPaid.accept(false);
		}
	}

	@Test
	public void firstBuyEffectCodeUntilAnEffectIsPaid() throws Exception {
		// Paid from the start, so the first id 3 already succeeds and ends the first-buy offer.
		GameInterface.setPaid(true);
		GameHost.launch("46000");
		// Id 3 bills code 011 while isFirstBuy holds and 008 after that.
		GameHost.nativeCall(3, 0, "");
		assertEquals("doBilling 011 paid", lastBilling("GameInterface"));
		assertFalse(Startup.isFirstBuy);
		assertFalse(saved().getBoolean("FRISTBUY", true));

		GameHost.nativeCall(3, 0, "");
		assertEquals("doBilling 008 paid", lastBilling("GameInterface"));
	}

	@Test
	public void payLayerResultsAndHandlerMessages() throws Exception {
		Startup startup = GameHost.launch("46000").get();
		// m_id names the purchase that a pay result settles, so the completed payout reports id 3.
		CallProcessor.m_id = 3;
		Startup.unitePayListener.fastPayoutCompleted(0);
		assertEquals(List.of("3/0/"), ShadowInterfaceForNDK.calls);
		assertFalse(saved().getBoolean("FRISTBUY", true));
		assertFalse(saved().getBoolean("ANYBUY", true));

		ShadowInterfaceForNDK.calls.clear();
		// Cleared first, so the assert shows that cancel itself sets it back.
		Startup.isSms = false;
		Startup.unitePayListener.cancel(0);
		assertTrue(Startup.isSms);
		assertEquals(List.of(), ShadowInterfaceForNDK.calls);

		// myHandler reads the "str" entry of each message's data; both texts lead to a report of
		// m_id 3 once the main looper runs.
		for (String str : new String[] {"SUC", "resoure"}) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putString("str", str);
			msg.setData(data);
			startup.myHandler.sendMessage(msg);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("3/0/", "3/0/"), ShadowInterfaceForNDK.calls);
	}
}
