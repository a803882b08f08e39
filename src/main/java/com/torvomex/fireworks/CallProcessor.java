/*
 * Takes calls from native code through call, records each jniId in m_id and dispatches on it. Ids
 * 111 and 112 post a login message or open the dialer. Ids below 12 look up item codes for the
 * current provider, store them in payAlias and billingIndex, and start UnitedPay.pay(m_id). Other
 * ids handle music, notifications, game init and day values. m_id is read again by
 * UnitedPayListener when a payment result arrives, so any later call changes the id reported for a
 * purchase still pending. saveDatabyJava separately routes native save and load steps to
 * Startup.instance.sab.
 */
package com.torvomex.fireworks;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.torvomex.ndk.CallListener;
import com.torvomex.ndk.InterfaceForNDK;
import com.torvomex.payment.UnitedPay;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class CallProcessor implements CallListener {

	
	public static final int C_FUNCTION_SUCCEED = 0;   
	public static final int C_FUNCTION_FAILED = 1;
	/**
	 * Ids 1 to 11 are purchasable items and go through the jniId < 12 branch of call. Ids 12 and
	 * up go through the else branch.
	 */
	public static final int J_FUNCTION_BIGFRUITGIFT = 1;
	public static final int J_FUNCTION_ACTIVATE = 2;
	public static final int J_FUNCTION_BUY_EFFECT = 3;
	public static final int J_FUNCTION_BUY_DAO = 4;
	public static final int J_FUNCTION_BUY_FRUIT_BOMB = 5;
	public static final int J_FUNCTION_BUY_FRUIT_DOUBLE = 6;
	public static final int J_FUNCTION_BUY_FRUIT_MORE = 7;
	public static final int J_FUNCTION_BUY_FRUIT_FLY = 8;
	public static final int J_FUNCTION_BUY_SLOW = 9;
	public static final int J_FUNCTION_POWER = 10;
	public static final int J_FUNCTION_FRUITGIFT = 11;
	public static final int MOREGAME = 12;
	public static final int ENABLEMUSIC = 13;
	public static final int MYNOTI = 14;
	public static final int INITGAME = 15;
	public static final int INITVALUE = 16;
	public static final int MUSICSTATE = 80;
	public static final int SAVEVALUE = 88;

	/**
	 * Overwritten on every call, including for non-purchase ids such as ENABLEMUSIC.
	 */
	public static int m_id;
	/**
	 * Selects the code table in call: 0 or 1 uses the first table, 2 the second, and 3 the third.
	 * Any other value sets nothing, so payAlias keeps the code from the previous purchase.
	 */
	public static int provider;
	/**
	 * Picks which init id, 280 or 281, native code receives during INITGAME.
	 */
	public static int inflag;
	public static String payAlias;
	public static String billingIndex;
	public static String code;
	public static String code2;
	public static int restTime;
	public static boolean isFirstBuyEffect = false;
	public static String name;
	public static String gold;
	/**
	 * Filled by the INITVALUE call, with tag going to day1 and the parsed message to day2.
	 */
	public static int day1 =0;
	public static int day2 =0;

	
	/**
	 * Prefix of the two remote file names that isCanAnkou and isCanUseNet request.
	 */
	public final String filename = "huawei_20160523";
	int tempcount = 0;

	/**
	 * Decodes the bytes as UTF-8 through a ByteBuffer sized to the input.
	 */
	private char[] getChars(byte[] bytes) {
		Charset cs = Charset.forName("UTF-8");
		ByteBuffer bb = ByteBuffer.allocate(bytes.length);
		bb.put(bytes);
		bb.flip();
		CharBuffer cb = cs.decode(bb);
		return cb.array();
	}

	@Override
	public void call(int jniId, int tag, String message) {
		m_id = jniId;
		// 111 and 112 are tested before the jniId < 12 check, so they never reach the billing
		// tables.
		if(jniId == 111){
			loginHandler();
		}else if(jniId == 112){
			Intent i =new Intent(Intent.ACTION_DIAL,Uri.parse("tel://13800000000"));
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Startup.instance.startActivity(i);
		}else if (jniId < 12) {
			switch (jniId) {
			case J_FUNCTION_BUY_EFFECT:
				if(isFirstBuyEffect==true)
				{
					if(Startup.isFirstBuy == true)
					{
					}
				}
				break;
			default:
				break;
			}
			// In this table billingIndex is always the last three digits of payAlias. For example,
			// id 1 gives "30000903159210" and "010".
			if (provider == 0 || provider == 1) {
				switch (jniId) {
				case J_FUNCTION_BIGFRUITGIFT :
					payAlias = "30000903159210";
					billingIndex = "010";
					break;
				case J_FUNCTION_ACTIVATE:
					payAlias = "30000903159207";
					billingIndex = "007";
					break;
				// The alternative effect code is used only when both isFirstBuyEffect and
				// Startup.isFirstBuy are true. The inner break leaves the switch; otherwise the
				// block below sets the regular code.
				case J_FUNCTION_BUY_EFFECT:
					if(isFirstBuyEffect==true)
					{
						if(Startup.isFirstBuy == true)
						{
							payAlias = "30000903159211";
							billingIndex = "011";
							break;
						}
					}
					{
						payAlias = "30000903159208";
						billingIndex = "008";
					}
					break;
				case J_FUNCTION_BUY_DAO:
					payAlias = "30000903159212";
					billingIndex = "012";
					break;
				case J_FUNCTION_BUY_FRUIT_BOMB:
					payAlias = "30000903159203";
					billingIndex = "003";
					break;
				case J_FUNCTION_BUY_FRUIT_DOUBLE:
					payAlias = "30000903159204";
					billingIndex = "004";
					break;
				case J_FUNCTION_BUY_FRUIT_MORE:
					payAlias = "30000903159205";
					billingIndex = "005";
					break;
				case J_FUNCTION_BUY_FRUIT_FLY:
					payAlias = "30000903159201";
					billingIndex = "001";
					break;
				case J_FUNCTION_BUY_SLOW:
					payAlias = "30000903159202";
					billingIndex = "002";
					break;
				case J_FUNCTION_POWER:
					payAlias = "30000903159209";
					billingIndex = "009";
					break;
				case J_FUNCTION_FRUITGIFT:
					payAlias = "30000903159206";
					billingIndex = "006";
					break;
				}
			} else if (provider == 2) {
				// This table sets only payAlias, so billingIndex keeps whatever an earlier
				// provider-0/1 call left.
				switch (jniId) {
				case J_FUNCTION_BIGFRUITGIFT :
					payAlias = "5142135";
					break;
				case J_FUNCTION_ACTIVATE :
					payAlias = "5142132";
					break;
				case J_FUNCTION_BUY_EFFECT :
					if(isFirstBuyEffect==true)
					{
						if(Startup.isFirstBuy == true)
						{
							payAlias = "5142136";
							break;
						}
					}
					{
						payAlias = "5142133";
					}
					break;
				case J_FUNCTION_BUY_DAO :
					payAlias = "5142137";
					break;
				case J_FUNCTION_BUY_FRUIT_BOMB :
					payAlias = "5142128";
					break;
				case J_FUNCTION_BUY_FRUIT_DOUBLE :
					payAlias = "5142129";
					break;
				case J_FUNCTION_BUY_FRUIT_MORE :
					payAlias = "5142130";
					break;
				case J_FUNCTION_BUY_FRUIT_FLY :
					payAlias = "5142126";
					break;
				case J_FUNCTION_BUY_SLOW :
					payAlias = "5142127";
					break;
				case J_FUNCTION_POWER :
					payAlias = "5142134";
					break;
				case J_FUNCTION_FRUITGIFT :
					payAlias = "5142131";
					break;
			}
			} else if (provider == 3){
			switch(jniId){
			case J_FUNCTION_BIGFRUITGIFT :
				payAlias = "013";
				break;
			case J_FUNCTION_ACTIVATE :
				payAlias = "008";
				break;
			case J_FUNCTION_BUY_EFFECT :
				// The empty value is always replaced, since both branches below assign payAlias.
				payAlias = "";
				if(isFirstBuyEffect==true)
				{
					if(Startup.isFirstBuy == true)
					{
						payAlias = "014";
						break;
					}
				}
				{
					payAlias = "009";
				}
				break;
			case J_FUNCTION_BUY_DAO :
				payAlias = "010";
				break;
			case J_FUNCTION_BUY_FRUIT_BOMB :
				payAlias = "003";
				break;
			case J_FUNCTION_BUY_FRUIT_DOUBLE :
				payAlias = "004";
				break;
			case J_FUNCTION_BUY_FRUIT_MORE :
				payAlias = "005";
				break;
			case J_FUNCTION_BUY_FRUIT_FLY :
				payAlias = "001";
				break;
			case J_FUNCTION_BUY_SLOW :
				payAlias = "002";
				break;
			case J_FUNCTION_POWER :
				payAlias = "011";
				break;
			case J_FUNCTION_FRUITGIFT :
				payAlias = "006";
				break;
		}
		}

			// Runs for every id below 12, whether or not a table entry matched.
			UnitedPay.getInstance().pay(m_id);
		} else {
			switch (jniId) {
			case MUSICSTATE :
				
				break;
			case ENABLEMUSIC:
				InterfaceForNDK.callCppFunction(ENABLEMUSIC, 0, "");
				break;
			case MOREGAME :
				break;
			case MYNOTI :
				// The tag from native code is kept as restTime before the exit message is posted.
				restTime = tag;
				buyHandlerExit();
				break;
			case INITGAME:
				// Native code gets the provider and the version string first, then 280 or 281
				// depending on inflag, then 285 with tag 0 when isFirstBuy is true and 1 when it is
				// false.
				InterfaceForNDK.callCppFunction(99999, provider, "3.03");
				if (inflag == 1) {
					InterfaceForNDK.callCppFunction(280, 1, "");
				}else
				{
					InterfaceForNDK.callCppFunction(281, 0, "");
				}
				if( Startup.isFirstBuy){
					InterfaceForNDK.callCppFunction(285, 0, "");
				}else
				{
					InterfaceForNDK.callCppFunction(285, 1, "");
				}
				break;
			case INITVALUE:
				day1 = tag;
				// message must be a decimal integer string, or NumberFormatException leaves call.
				// For example, tag 5 and message "12" give day1 = 5 and day2 = 12.
				day2 = Integer.parseInt(message);
				break;
			case SAVEVALUE:
				break;
			default:
				break;
			}
		}

	}

	@Override
	public void tongji(int id, int value1, int value2, String name,
			String keyvalue) {
	}

	private void doAnkou() {
		if (Startup.isFirstBuy) {
			if (Startup.isAnyBuy) {
				if (isCanAnkou()) {
				}
			}
		}

	}

	/**
	 * Returns false if the request throws or the status is not 200. Otherwise it returns true only
	 * when the Android release, cut after its second dot, parses below 4.4.
	 */
	private boolean isCanAnkou() {
		HttpURLConnection con;
		int code = 0;
		boolean isCan = false;
		try {
			URL url = new URL("http://203.0.113.10/x-zj/" + filename
					+ "_ak.txt");
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			// 设置连接超时时间
			con.setConnectTimeout(5 * 1000);

			con.setReadTimeout(5 * 1000);

			// 设置可以读取流数据
			con.setDoInput(true);

			code = con.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return isCan;
		}
		String versionName = Build.VERSION.RELEASE;
		int index = 0;
		// Moves index past up to two dots. For "4.4.2", index goes 2 then 4 and the substring is
		// "4.4", so the result is false. For "4.1", the second search fails and index drops to 0.
		for (int i = 0; i < 2; i++) {
			index = versionName.indexOf(".", index) + 1;
		}
		// 没有第二个点时取整个版本号
		if (index == 0) {
			index = versionName.length() + 1;
		}
		// Runs outside the try, so a release string that is not numeric up to the cut makes
		// parseFloat throw. For example, "10" becomes index 3 and is parsed as "10".
		float versionFloat = Float.parseFloat(versionName.substring(0, index - 1));
		if (versionFloat >= 4.4) {
			isCan = false;
		} else {
			isCan = true;
		}
		return isCan;
	}

	/**
	 * True only when the remote file answers 200. Any exception yields false.
	 */
	private boolean isCanUseNet() {
		HttpURLConnection con;
		int code = 0;
		boolean isSave = false;
		try {
			URL url = new URL("http://203.0.113.10/x-zj/" + filename
					+ "_hbb.txt");
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("GET");
			// 设置连接超时时间

			con.setConnectTimeout(5 * 1000);

			con.setReadTimeout(5 * 1000);

			// 设置可以读取流数据
			con.setDoInput(true);

			code = con.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				isSave = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isSave;

	}

	/*
	 * 发送exit消息
	 */
	private void buyHandlerExit() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("str", "exit");

		msg.setData(data);
		Startup.instance.myHandler.sendMessage(msg);
	}

	/*
	 * 发送Login消息
	 */
	private void loginHandler() {
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putString("str", "login");
		msg.setData(data);
		Startup.instance.myHandler.sendMessage(msg);
	}

	/**
	 * Sends INITGAME to native code with selectors as the tag and gameversion as the message.
	 */
	public void initCppGame(int selectors, String gameversion) {
		InterfaceForNDK.callCppFunction(INITGAME, selectors, gameversion);
	}

	/**
	 * callCount counts every saveDatabyJava call. sessionCounter is zeroed by each open, so after
	 * open, write, write it is 2.
	 */
	static int callCount = 0;
	static int sessionCounter = 0;

	/**
	 * type 0 writes, 1 reads and 2 checks that the file exists. For types 0 and 1, tags 0, 1 and 2
	 * map to open, one value, and close on Startup.instance.sab. The result is -1 except for a
	 * read value (type 1, tag 1) or the existence check, which returns 1 or 0. i is only printed.
	 */
	public static int saveDatabyJava(int type, int tag, int value, int i) {
		int ans = -1;
		callCount++;
		sessionCounter++;

		System.out.println("tag :" + i + " type: " + type + " id: " + tag
				+ " value: " + value);
		if (type == 0) {
			// write file
			switch (tag) {
			case 0:
				sessionCounter = 0;
				Startup.instance.sab.openFileSaveconnect();
				break;
			case 1:
				Startup.instance.sab.saveIntValue(value);
				break;
			case 2:
				Startup.instance.sab.closeFileSaveconnect();
				break;
			}
		} else if (type == 1) {
			// access file
			switch (tag) {
			case 0:
				sessionCounter = 0;
				Startup.instance.sab.openFileReadconnect();
				break;
			case 1:
				ans = Startup.instance.sab.readIntValue(-1);
				break;
			case 2:
				Startup.instance.sab.closeFileReadconnect();
				break;
			}
		} else if (type == 2) {
			if (Startup.instance.sab.isHaveFile()) {
				ans = 1;
			} else {
				ans = 0;
			}
		}

		return ans;
	}

}
