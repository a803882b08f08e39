/*
 * Sends native ids through InterfaceForNDK.callJavaFunction and checks what each id makes the app
 * do, using ShadowInterfaceForNDK.calls and Robolectric's records of started activities and
 * alarms.
 */
package com.torvomex.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Intent;

import com.torvomex.ndk.InterfaceForNDK;
import com.torvomex.ndk.ShadowInterfaceForNDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** What native code starts through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class NativeBridgeTest {

	@Test
	public void initGameTellsProviderVersionServiceFlagAndFirstBuy() throws Exception {
		GameHost.launch("46001");
		GameHost.nativeCall(15, 0, "");
		assertEquals(List.of("99999/3/3.03", "281/0/", "285/0/"), ShadowInterfaceForNDK.calls);

		ShadowInterfaceForNDK.calls.clear();
		// Both are set by hand, so the second id 15 shows 285's tag following inflag and the code
		// moving from 281 to 280.
		CallProcessor.inflag = 1;
		Startup.isFirstBuy = false;
		GameHost.nativeCall(15, 0, "");
		assertEquals(List.of("99999/3/3.03", "280/1/", "285/1/"), ShadowInterfaceForNDK.calls);
	}

	@Test
	public void dayValuesLoginAndServiceCall() throws Exception {
		Startup startup = GameHost.launch("").get();
		// Id 16 keeps the tag as day1 and the message, read as an int, as day2.
		GameHost.nativeCall(16, 95, "96");
		assertEquals(95, CallProcessor.day1);
		assertEquals(96, CallProcessor.day2);
		// A message that is not a number throws out of callJavaFunction, so the test calls it
		// directly rather than through nativeCall.
		assertThrows(NumberFormatException.class, () -> InterfaceForNDK.callJavaFunction(16, 1, "x"));

		GameHost.nativeCall(111, 0, "");
		assertEquals(List.of(), ShadowInterfaceForNDK.calls);

		GameHost.nativeCall(112, 0, "");
		// ACTION_DIAL only fills in the dialer; the user must still place the call.
		Intent dial = shadowOf(startup).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel://13800000000", dial.getDataString());
	}

	@Test
	public void exitSchedulesThePollingAlarmAndTellsNative() throws Exception {
		Startup startup = GameHost.launch("").get();
		// Gives day1 95 and day2 96, which the alarm's MyService intent must then carry.
		GameHost.nativeCall(16, 95, "96");
		GameHost.nativeCall(14, 0, "");

		assertEquals(7200, CallProcessor.restTime);
		assertEquals(List.of("14/0/"), ShadowInterfaceForNDK.calls);
		ShadowAlarmManager alarms = shadowOf(startup.getSystemService(AlarmManager.class));
		// The alarm's PendingIntent keeps the Intent it was made from, which names the service and
		// holds the extras.
		Intent service = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(new ComponentName(startup, MyService.class), service.getComponent());
		assertEquals(95, service.getIntExtra("day1", 0));
		assertEquals(96, service.getIntExtra("day2", 0));
	}

	@Test
	public void initCppGameSendsInitGame() {
		ShadowInterfaceForNDK.calls.clear();
		// Needs no launch: initCppGame sends id 15 with its arguments as the tag and the message.
		new CallProcessor().initCppGame(2, "3.03");
		assertEquals(List.of("15/2/3.03"), ShadowInterfaceForNDK.calls);
	}
}
