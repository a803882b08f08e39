/*
 * Routes a purchase request to one of three carrier billing SDKs and turns each SDK's result into
 * a callback for the caller. pay keeps the ResultCallback and posts a channel name to Startup's
 * handler. The SDK later calls one of the result methods here. On success they pass
 * CallProcessor.m_id to native code, clear the buy flags, save the buy time and complete the
 * callback with true. Failure and cancel results set Startup.isSms and complete it with false. The
 * result methods use callback without a null check, so pay must run first, and each pay call
 * replaces the previous callback.
 */
package com.solmeno.unitedSdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.torvomex.fireworks.CallProcessor;
import com.torvomex.fireworks.Startup;
import com.torvomex.ndk.InterfaceForNDK;
import com.torvomex.payment.ResultCallback;
import com.torvomex.payment.UnitedListener;
import com.unicom.dcLoader.Utils;

import java.util.Map;

public class UnitedPayListener implements GameInterface.IPayCallback,
		EgamePayListener,UnitedListener , Utils.UnipayPayResultListener{
	private Startup context;
	private UnitedPayListener iapHandler;
	private ResultCallback  callback;
	private final String TAG = "UnitedPayListener";
	public UnitedPayListener(Activity context) {
		super();
		// The cast means the Activity passed in must be a Startup, or construction throws
		// ClassCastException.
		this.context =(Startup) context;
	}
/***
 * 烽火系列接口
 */
	public void pay(int providerCode, int index, int payType, ResultCallback resultCallback) {
		callback = resultCallback;
		Log.i("~~~~~~~~~~~~~~~~~~~~~~resultCallback ", resultCallback + "");
		Log.i("~~~~~~~~~~~~~~~~~~~~~~callback ", callback + "");
		// Provider 1 maps to CMCC, 2 to CTCC and 3 to CUCC, and any other value, including 0, also
		// sends CMCC.
		if (providerCode == 1) {
			buyHandler("CMCC");
		} else if (providerCode == 2) {
			buyHandler("CTCC");
		} else if (providerCode == 3) {
			buyHandler("CUCC");
		}else {
			buyHandler("CMCC");
		}
	}

	/**
	 * The channel travels under the Bundle key "str" to Startup.instance.myHandler, so
	 * Startup.instance must already be set.
	 */
	private void buyHandler(String channel) {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("str", channel);
		msg.setData(data);
		Startup.instance.myHandler.sendMessage(msg);
	}

	/**
	 * Only resets isSms, and the pending callback is not completed here.
	 */
	public void cancel(int cancelCode) {
		Startup.isSms  = true;
	}

	/**
	 * Runs the same success steps as the SDK callbacks, but ignores result and does not complete
	 * callback.
	 */
	public void fastPayoutCompleted(int result) {
			InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
			Startup.isSms = true;
			// After a successful effect purchase (id 3), isFirstBuy is cleared, so CallProcessor
			// picks the regular effect code from then on.
			if(CallProcessor.m_id==CallProcessor.J_FUNCTION_BUY_EFFECT)
			{
			    Startup.isFirstBuy = false;
			}
			Startup.isAnyBuy = false;
			Startup.instance.savebuyTime();	
	}
/**
 * 移动
 */
	public void onResult(int eventCode, String payCode, Object arg2) {
		String result = "";
		// eventCode 1 counts as success and 2 as failure, and every other code is treated as a
		// cancel.
		switch (eventCode) {
		case 1:
			result = "购买道具：[" + payCode + "] 成功！";
			// m_id still holds the jniId that CallProcessor.call stored when this purchase began,
			// and native code gets it back with tag 0.
			InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
			Startup.isSms = true;
			if(CallProcessor.m_id==CallProcessor.J_FUNCTION_BUY_EFFECT)
			{
			    Startup.isFirstBuy = false;
			}
			Startup.isAnyBuy = false;
			Startup.instance.savebuyTime();	
			callback.complete(true);
			break;
		case 2:
			result = "购买道具：[" + payCode + "] 失败！";
			Startup.isSms = true;
			callback.complete(false);
			break;
		default:
			result = "购买道具：[" + payCode + "] 取消！";
			Startup.isSms = true;
			callback.complete(false);
			break;
		}
	}

	

/**
 * 电信
 */
	@Override
	public void payCancel(Map<String, String> arg0) {
		Startup.isSms = true;
		callback.complete(false);
	}

	@Override
	public void payFailed(Map<String, String> arg0, int arg1) {
		Startup.isSms = true;
		callback.complete(false);
	}

	@Override
	public void paySuccess(Map<String, String> arg0) {
		InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
		Startup.isSms = true;
		if(CallProcessor.m_id==CallProcessor.J_FUNCTION_BUY_EFFECT)
		{
		    Startup.isFirstBuy = false;
		}
		Startup.isAnyBuy = false;
		Startup.instance.savebuyTime();	
		callback.complete(true);
		
	}
/**
 * 联通
 */
	@Override
	public void PayResult(String paycode, int flag, int flag2, String error) {
		// flag 1 is success and flags 2 and 3 are failures. Any other flag leaves the callback
		// uncompleted.
		switch (flag) {
		case 1:
			InterfaceForNDK.callCppFunction(CallProcessor.m_id, 0, "");
			Startup.isSms = true;
			if(CallProcessor.m_id==CallProcessor.J_FUNCTION_BUY_EFFECT)
			{
			    Startup.isFirstBuy = false;
			}
			Startup.isAnyBuy = false;
			Startup.instance.savebuyTime();	
			callback.complete(true);
			break;
		case 2:
			Startup.isSms = true;
			callback.complete(false);
			break;
		case 3:
			Startup.isSms = true;
			callback.complete(false);
			break;

		}
	}
}
