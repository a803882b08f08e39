/*
 * Decides on each start command whether to post one of three notifications, keeping its timer and
 * days in static fields between starts. The first start after onCreate records a deadline from the
 * intent flags, two special days from extras, and day3 as the next day. Between 8 and 21 o'clock,
 * each start may show an evening task reminder at 20:00 on day3, a midday offer at 12:00 on day1
 * or day2, or a power notice once the deadline passes. isFirstShowNoti blocks the midday and power
 * notices after one has shown, and is cleared on days other than day1 and day2.
 */
package com.torvomex.fireworks;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.torvomex.fireworks2.HWCT.R;

import java.util.Date;

public class MyService extends Service {
	public static final String ACTION = "com.Power.service.PollingService";
	private NotificationManager mManager;// 声明通知管理，用于提示用户
	private Notification mNotification;// 声明一个通知
	public static long TimeValue ;
	public static boolean ISRUN = false;
	public static boolean isFirstShowNoti = false;
	public static long powerNoticeInterval = 1000*22*60*60;
	/**
	 * Compared with the day number built in onStartCommand, not with calendar days of the month.
	 */
	public static int   day1=0;public static int   day2=0;
	public static int   day3=0;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		TimeValue = -1;
		ISRUN = false;
		System.out.println("Service:onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// intent为启动该服务的对象，其flags为倒计时，单位秒
		// startId（应该是无用）
		Date curDate =  new Date(System.currentTimeMillis());
		// Day number is (month + 1) * 30 + date. For March 5, getMonth is 2, so 3 * 30 + 5 = 95.
		int day =  (curDate.getMonth()+1)*30 + curDate.getDate();
		int hours = curDate.getHours();
		System.out.println("Service:onStartCommand Day: "+day+" hours:"+hours);
		// ISRUN is cleared only in onCreate, so only the first start of each service sets the timer
		// and the days. Later starts reuse them.
		if(ISRUN==false){
			ISRUN = true;
			initNotifiManager();
			// The intent's flags are read as a countdown in seconds. For example, flags 3600 put
			// the first power notice one hour after this start.
			TimeValue = System.currentTimeMillis() + intent.getFlags()*1000;
		    day1 = intent.getIntExtra("day1", 0);
		    day2 = intent.getIntExtra("day2", 0);
		    day3 = day+1;
			System.out.println("onStartCommand  TimeValue: "+TimeValue+"day1:"+day1+"day2:"+day2);
		}
		
		
		System.out.println("Day3:  "+day3);
		
		
		System.out.println("onStartCommand  CurTime reset"+(TimeValue-System.currentTimeMillis())+" day:"+day+"curDate.getDate()"+curDate.getDate());
		// Both bounds are inclusive, so notices can show from 8:00 through 21:59.
		if(hours>=8&&hours<=21)
		{
		if(TimeValue != -1){
			System.out.println("show begin");
			// This branch ignores isFirstShowNoti. Setting day3 to -1 makes the evening reminder
			// fire once until the service is recreated.
			if(curDate.getHours() == 20&&day3==day){
				day3 = -1;
				showNotification("今天的任务奖励领取了么~赶紧来看看");
				isFirstShowNoti = true;
			}else if(!isFirstShowNoti&&curDate.getHours() == 12&&((day==day1)||(day==day2))){
				showNotification("现在是难得的午间特惠时间哦!亲~");
				isFirstShowNoti = true;
			}else if(!isFirstShowNoti&&System.currentTimeMillis()>TimeValue){
				System.out.println("show power");
				showNotification("星空之力回满了哟~赶紧来挑战新的关卡吧!");
				// The next power notice is due powerNoticeInterval later: 1000*22*60*60 ms, which is
				// 22 hours.
				TimeValue = System.currentTimeMillis() + powerNoticeInterval;
			}
			// On a day other than day1 or day2, the flag set by a notice in this same start is
			// cleared right away.
			if((day==day1)||(day==day2))
			{
			}else
			{
				if(isFirstShowNoti == true)
				{
				isFirstShowNoti = false;
				System.out.println("isFirstShowNoti reset");
				}
			}
		}
		}
		System.out.println("show end");
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("Service:onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		System.out.println("Service:onStart");
	}

	/**
	 * Builds the single Notification that showNotification reuses. It runs in the first-start
	 * block, so it precedes any notice in that call.
	 */
	private void initNotifiManager() {

		mManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		mNotification = new Notification();
		mNotification.icon = R.drawable.icon;
		mNotification.tickerText = "New Message";
		mNotification.defaults |= Notification.DEFAULT_SOUND;
		mNotification.flags = Notification.FLAG_AUTO_CANCEL;
	}

	private void showNotification(String msg) {
		mNotification.when = System.currentTimeMillis();

		// 点击该条通知后继续运行的页面，这里是启动自己。
		Intent runIntent = new Intent(this, Startup.class);

		// Request code 0 and flags 0, so each notice reuses the same PendingIntent slot for
		// Startup.
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				runIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);
		mNotification.setLatestEventInfo(this, getResources().getString( R.string.app_name), msg, pendingIntent);
		// Notification id 0 makes each new notice replace the one shown before.
		mManager.notify(0, mNotification);
	}

}
