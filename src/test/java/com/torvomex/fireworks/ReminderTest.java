/*
 * Checks how Startup's lifecycle handles its wake lock and a repeating alarm that starts
 * MyService, then which reminder MyService posts at given clock times. remindAt sets the clock,
 * clears notifications and sends one start command, and returns the shown notification's text or
 * null. startService builds a fresh MyService whose intent carries a day1 extra.
 */
package com.torvomex.fireworks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.PowerManager;
import android.os.SystemClock;

import com.torvomex.fireworks2.HWCT.R;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

/** The polling alarm while the game is away, and the reminders MyService shows. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void stopSchedulesPollingResumeCancelsItAndHoldsTheWakeLock() throws Exception {
		ActivityController<Startup> controller = GameHost.launch("");
		Startup startup = controller.get();
		ShadowAlarmManager alarms = shadowOf(startup.getSystemService(AlarmManager.class));
		PowerManager.WakeLock wakeLock = startup.wl;
		// Held while the game is in front: pause, before stop, already releases it, and resume
		// takes it again.
		assertTrue(wakeLock.isHeld());

		controller.pause();
		assertFalse(wakeLock.isHeld());
		controller.stop();
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(60 * 1000, alarm.getIntervalMs());
		Intent service = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(new ComponentName(startup, MyService.class), service.getComponent());
		// Masking with 9000 checks that every bit of 9000 is set, whatever other flags the intent
		// has; startService adds the same 9000.
		assertEquals(9000, service.getFlags() & 9000);

		controller.restart().resume();
		assertNull(alarms.peekNextScheduledAlarm());
		assertTrue(wakeLock.isHeld());
	}

	private ServiceController<MyService> service;

	private String remindAt(int date, int hour, int minute) {
		Calendar at = Calendar.getInstance();
		// Only the day of month, hour and minute change between calls; seconds are 0, so 8:00 on
		// the 4th reminds but 8:01 does not.
		at.set(2031, Calendar.MARCH, date, hour, minute, 0);
		SystemClock.setCurrentTimeMillis(at.getTimeInMillis());
		NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		ShadowNotificationManager notifications = shadowOf(nm);
		nm.cancelAll();
		service.startCommand(0, 1);
		if (notifications.size() == 0) {
			return null;
		}
		Notification shown = notifications.getNotification(0);
		assertEquals(R.drawable.icon, shown.icon);
		assertEquals("Fireworks", shadowOf(shown).getContentTitle());
		return shadowOf(shown).getContentText().toString();
	}

	@Before
	public void freshProcess() {
		// isFirstShowNoti is static, so without this it would carry over from an earlier test in
		// the same JVM.
		MyService.isFirstShowNoti = false;
	}

	private void startService(int day1) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyService.class);
		intent.addFlags(9000);
		intent.putExtra("day1", day1);
		service = Robolectric.buildService(MyService.class, intent).create();
	}

	@Test
	public void powerAfterCountdownAndEveningOnTheNextDayOnlyByDay() {
		startService(0);
		// Only day 4 reminds here: 23:00 on the 3rd and 2:00 on the 4th show nothing, 8:00 shows
		// the power text and 20:00 the task text, each on that minute only.
		assertNull(remindAt(3, 23, 0));
		assertNull(remindAt(4, 2, 0));
		assertEquals("星空之力回满了哟~赶紧来挑战新的关卡吧!", remindAt(4, 8, 0));
		assertNull(remindAt(4, 8, 1));
		assertEquals("今天的任务奖励领取了么~赶紧来看看", remindAt(4, 20, 0));
		assertNull(remindAt(4, 20, 1));
	}

	@Test
	public void aServiceCreatedAgainInTheSameProcessSetsItsTimerAgain() {
		startService(0);
		assertNull(remindAt(3, 23, 0));
		service.destroy();
		// Recreated with the clock at 23:00 on the 3rd, the service counts again from there, so
		// 8:00 on the 4th is now too early.
		startService(0);
		assertNull(remindAt(4, 8, 0));
		assertEquals("星空之力回满了哟~赶紧来挑战新的关卡吧!", remindAt(4, 11, 0));
	}

	@Test
	public void noonOfferOnTheGivenDay() {
		// day1 is 3 * 30 + 5 = 95; with it the offer shows at 12:00 on the 5th but not at 11:59.
		startService(3 * 30 + 5);
		assertNull(remindAt(5, 11, 59));
		assertEquals("现在是难得的午间特惠时间哦!亲~", remindAt(5, 12, 0));
	}
}
