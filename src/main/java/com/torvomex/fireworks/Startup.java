/*
 * Runs the game's main Cocos2d-x activity: onCreate sets up analytics, the native bridge and three
 * operator billing SDKs, and myHandler routes string commands to purchase, exit and native
 * callbacks. buySms picks the billing SDK by operator code and reports through the shared
 * unitePayListener. Purchase counters sit in static fields, loaded from MYBUYTIME preferences at
 * startup and written back by savebuyTime. The MyService alarm is started on stop or exit and
 * cancelled on create and resume, with isRunning keeping the two calls alternating.
 */
package com.torvomex.fireworks;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.solmeno.unitedSdk.UnitedPayListener;
import com.torvomex.ndk.InterfaceForNDK;
import com.torvomex.payment.UnitedPay;
import com.lylib.OBilling;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unicom.dcLoader.Utils;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Startup extends Cocos2dxActivity{
	
	/**
	 * Set by the constructor, so it refers to the most recently created activity; m_exit and
	 * onCreate go through it rather than this.
	 */
	public static Startup instance = null;
    public void flag(){
    	// The tag query runs on its own thread, so CallProcessor.inflag may still hold its earlier
    	// value just after onCreate returns.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				boolean flag = UnitedPay.getInstance().serviceTagEnabled("word");
				Log.i("22222222flag ", flag+"");
				if(flag){
					CallProcessor.inflag = 1;
					Log.i("33333333333flag ", flag+"");
				}else{
					CallProcessor.inflag = 0;
					Log.i("444444444444flag ", flag+"");
				}
		
			}
		}).start();
    }
	//按运营商发起计费：0 移动，1 电信，2 联通
	public void buySms(int i) {
		Log.i("type ", i+"");
        // When isSms is false, or i is not 0, 1 or 2, no billing call is made.
        if(isSms) {
        	if (i == 0) {
                OBilling.startBilling(this);
                // Operator 0 bills by CallProcessor.billingIndex, while 1 and 2 bill by
                // CallProcessor.payAlias, so the matching field must be set before the message
                // arrives.
                GameInterface.doBilling(this, true, true, CallProcessor.billingIndex, null, unitePayListener);
            } else if (i == 1) {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("toolsAlias", CallProcessor.payAlias);
                OBilling.startBilling(this);
                EgamePay.pay(this, params, unitePayListener);
            } else if (i == 2) {
                Utils.getInstances().pay(this, CallProcessor.payAlias, unitePayListener);
            }
        }
	}

    private void exitGame() {
    	m_exit();
	}

	public void m_exit() {
		// A restTime of 0 becomes 2*60*60 = 7200; any other value is kept.
		if(CallProcessor.restTime==0){
    		CallProcessor.restTime = 2*60*60;
    	}
    	// Has no effect while the alarm is already scheduled, because startPollingService only
    	// acts when isRunning is false.
    	instance.startPollingService(instance, 9000, MyService.class, MyService.ACTION); 
    	InterfaceForNDK.callCppFunction(CallProcessor.MYNOTI, 0, "");
	}

	public static Context STATIC_REF = null;
	
	public static Context getContext() {
	        return STATIC_REF;
	    }
	
	static{
        System.loadLibrary("fireworks");
    }
	private static final String APPID = "YOUR_APP_ID";
	private static final String APPKEY = "YOUR_APP_KEY";
	private static final String ChannelId = "huawei";
	private static final String yingxiaoId = "ttqsgzxb/303_JAW_huawei_20160523";//渠道促销码
	/**
	 * Starts true, so startPollingService is ignored until stopPollingService has run once, which
	 * onCreate does.
	 */
	private static boolean isRunning = true;
	public static boolean isSms = true;
	public static boolean pingbiNextSms=false;
	public static boolean danchu = true;
	
	public static boolean isFirstBuy = false;
	public static boolean isAnyBuy = false;
	public static int curbuyDay;
	public static int oneDayTimes = 0;
	
	private Context context;
	
	public Startup()
	{
		instance = this;
	}
	
	PowerManager pm = null;
	PowerManager.WakeLock wl = null;
	Format f = new SimpleDateFormat("yyyyMMddHHmmss");
	saveDatabyFile sab =null;

	public static UnitedPayListener unitePayListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		pm = (PowerManager) getSystemService(Context.POWER_SERVICE);    
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        
        STATIC_REF = this;
        this.context = this;
        sab = new saveDatabyFile(this);
        System.out.println("Firegame2 :: onCreate");
        
        // Clears an alarm left by an earlier onStop or exit and sets isRunning to false, which
        // allows the next start.
        stopPollingService( this, MyService.class, MyService.ACTION);    

        
		TalkingDataGA.sPlatformType = 1;
		TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_ID", ChannelId);

		InterfaceForNDK.init(new CallProcessor());
		
		System.out.println(" CallProcessor.provider" + CallProcessor.provider);

		SharedPreferences BuyTimes = instance.getSharedPreferences("MYBUYTIME",Context.MODE_PRIVATE); 
		CallProcessor.isFirstBuyEffect = BuyTimes.getBoolean("FRISTBUGEFFECT", true);
		
		// With nothing saved yet, both buy flags default to true, curbuyDay to -1 and oneDayTimes
		// to 0; key names must match savebuyTime's exactly.
		isFirstBuy = BuyTimes.getBoolean("FRISTBUY", true);
		isAnyBuy = BuyTimes.getBoolean("ANYBUY", true);
		curbuyDay  = BuyTimes.getInt("BUYTIME", -1);
		oneDayTimes = BuyTimes.getInt("ONEDAYTIME", 0);
		for(int i = 1;i<=12;i++){
			String s = "300008885" + (60000+i);
		}

		unitePayListener = new UnitedPayListener(this);
		// UnitedPay must exist before getInstance is used here and in flag(), which is why flag()
		// runs last.
		UnitedPay.create(this,yingxiaoId );
		UnitedPay.getInstance().setUnitedListener(unitePayListener);
		CallProcessor.provider = UnitedPay.getProviderCode(this);       

		GameInterface.initializeApp(this);

		OBilling.init(this);

		// 电信初始化
		EgamePay.init(this);
		
		OBilling.init(this);
		
		flag();

	}
	
	/**
	 * Must be called after the static counters change, or the next launch reloads the older
	 * values; commit writes synchronously.
	 */
	public void savebuyTime(){
		SharedPreferences BuyTimes = instance.getSharedPreferences("MYBUYTIME",Context.MODE_PRIVATE);
		SharedPreferences.Editor et = BuyTimes.edit();
		et.putBoolean("FRISTBUGEFFECT", CallProcessor.isFirstBuyEffect);
		et.putBoolean("FRISTBUY", isFirstBuy);
		et.putBoolean("ANYBUY", isAnyBuy);
		et.putInt("BUYTIME", curbuyDay);
		et.putInt("ONEDAYTIME", oneDayTimes);
		et.commit();
	}
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
 
    @Override
    protected void onStop() {
    	super.onStop();
        // The alarm runs only while the activity is stopped; onResume cancels it again.
        startPollingService(this, 9000, MyService.class, MyService.ACTION);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the release in onPause, so the screen is held on only while the activity is
        // in the foreground.
        wl.acquire();
        stopPollingService( this, MyService.class, MyService.ACTION);
        TalkingDataGA.onResume(this);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        wl.release();
        
    	Log.d("TalkingDataCocos2dx", "onPause");
        TalkingDataGA.onPause(this);
    }
    
    static PendingIntent pendingIntent;
    static boolean isTure=true;
    
    public void startPollingService(Context context, int seconds, Class<?> cls, String action) {
		// 只启动一次定时器
    	if(isRunning == false){
    		isRunning = true;
 		    Intent serviceInt = new Intent(this, MyService.class);
		    serviceInt.addFlags(seconds);
		    serviceInt.putExtra("day1", CallProcessor.day1);
		    serviceInt.putExtra("day2", CallProcessor.day2);
		    AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		    // An intent for MyService with request code 0 matches the lookup in
		    // stopPollingService, so either method reaches the same alarm.
		    PendingIntent pendingIntent = PendingIntent.getService(context, 0, serviceInt, PendingIntent.FLAG_UPDATE_CURRENT);
		    manager.cancel(pendingIntent);     
		    // First delivery is immediate, then every 1000*60 = 60000 ms of elapsed time, waking
		    // the device if it sleeps.
		    manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 1000*60, pendingIntent);
		    System.out.println("seconds:"+seconds);
   		 }
	}
    
    /**
	 * 关闭已经存在的定时任务
	 */
    public void stopPollingService(Context context, Class<?> cls, String action) {
		// Only the first stop after a start cancels anything.
		if ( isRunning == true ) {
			isRunning = false;
			Intent intent = new Intent(this, MyService.class);
			AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pending = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);        
            manager.cancel(pending);
            // Cancelled too, so that startPollingService makes a new one with its countdown flags:
            // FLAG_UPDATE_CURRENT replaces only the extras of one that is kept.
            pending.cancel();
            // Also ends a MyService instance still running from the last alarm.
            stopService(intent);
        }
	}
    
  //处理计费、退出等消息的handler
    public Handler myHandler = new Handler() {
        // Runs on the thread that built the activity. Each message needs a non-null "str", since
        // it is compared with equals directly; unknown strings and "login" do nothing.
        public void handleMessage(Message msg) {
        	Bundle b = msg.getData();
        	String str=b.getString("str");
        	Log.i("str ", str+"");
				
        	if(str.equals("CMCC")){
        		buySms(0);
        	}else if(str.equals("CTCC")){
        		buySms(1);
        	} else if(str.equals("CUCC")){
        		buySms(2);
        	}else if(str.equals("SUC")){
        		// "SUC" and "resoure" both notify native code with CallProcessor.m_id.
        		InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
        	}else if(str.equals("exit")){
        		exitGame();
        	}else if(str.equals("login")){
        		
        	}else if(str.equals("resoure")){
        		InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
        	}
        }
    };
    
}
