/*
 * Unity host activity that starts the UC game SDK and drives its login, float button, exit, logout
 * and extended-data calls, passing the login sid to Unity. onCreate stores the instance in a
 * static field that getInstance and most SDK calls use, then checks the network. Without a network
 * a dialog offers system settings or exit; with one, ucSdkInit runs. Login callbacks re-run init
 * on code -10, and on -600 with an empty sid they retry login through myHandler after a 500 ms
 * delay. onActivityResult forwards results to LTShareSDKUtil for QQ shares.
 */
package com.eltelio.xiaoxiongaixiaochu.uc;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.FeatureSwitch;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.eltelio.common.sdk.LTShareSDKUtil;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class UCActivity extends UnityPlayerActivity
{	
	/**
	 * Set in onCreate and never cleared, so getInstance returns null before the first onCreate.
	 */
	private static UCActivity _sInstance = null;
	private String _logTag = "UCActivity";
	/**
	 * Unity GameObject named by SetUnityHandler; while it is null, a successful login is not
	 * forwarded.
	 */
	private String _unityObjName = null;
	
	private void Log( String log )
	{
		Log.d( _logTag, log );
	}
	private void Error( String err )
	{
		Log.e( _logTag, err );
	}
	private void Warning( String warning )
	{
		Log.w( _logTag, warning );
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		_sInstance = this;
		// SDK init happens only on this path when the network is up; the Settings button sends
		// request 0, whose result reaches onActivityResult, and that method does not call
		// checkNetwork.
		checkNetwork();
		
	}
	
	public static UCActivity getInstance() 
	{
		return _sInstance;
	}
	public void SetUnityHandler( String objName )
	{
		Log( "SetUnityHandler: " + objName );
		_unityObjName = objName;
	}
	
	public void checkNetwork() 
	{
		if (!APNUtil.isNetworkAvailable(this)) 
		{
			AlertDialog.Builder ab = new AlertDialog.Builder(this);
			ab.setMessage("网络未连接,请设置网络");
			ab.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							Intent intent = new Intent("android.settings.SETTINGS");
							startActivityForResult(intent, 0);
						}
					});
			ab.setNegativeButton("退出",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							System.exit(0);
						}
					});
			ab.show();
		}
		else 
		{
			ucSdkInit();
		}
	}
	
	// *******************************  UC sdk Begin ***********************************
	//UC SDK 初始化接口
	private void ucSdkInit() 
	{
		GameParamInfo gpi = null;

		try 
		{
			gpi = new GameParamInfo();
			gpi.setCpId(UCSdkConfig.cpId);
			gpi.setGameId(UCSdkConfig.gameId);
			gpi.setServerId(UCSdkConfig.serverId);
			gpi.setFeatureSwitch(new FeatureSwitch(true, false));
			
			//游戏屏幕方向设定为竖屏
			UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
			
			//SDK登录界面样式：使用控件搭建的登陆界面
			UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
			
			// Passes _sInstance, which onCreate has set before checkNetwork reaches here; the
			// callback only logs, and code 0 is logged as success.
			UCGameSDK.defaultSDK().initSDK(_sInstance, UCLogLevel.DEBUG, UCSdkConfig.debugMode, gpi,new UCCallbackListener<String>() 
			{
				@Override
				public void callback(int code, String msg) 
				{
					Log("UCGameSDK初始化接口返回数据 msg:" + msg+ ",code:" + code + ",debug:"+ UCSdkConfig.debugMode + "\n");
						switch (code) 
						{
							case 0: {
								Log("UCGameSDK初始化成功");
							} break;
						}
					
				}
			});

		}
		catch (UCCallbackListenerNullException e) 
		{
			e.printStackTrace();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	private String verifyGameUser(String pUserName, String pUserPwd) 
	{
			String sid = "";
			if( pUserName.equals(pUserPwd) ) {
				sid = "0c3b8357-2b24-4b2f-97d9-c14ff687bd6d" + "113550";
			}
			return sid;
	}
	
	//SDK登录接口
	public void ucSdkLogin()
	{
		// Login always runs on the UI thread, so callers on other threads can use this; the result
		// goes to loginCallbackListener.
		runOnUiThread( new Runnable(){

			@Override
			public void run() 
			{
				try {
					UCGameSDK.defaultSDK().login(_sInstance, loginCallbackListener);
					}
				catch (UCCallbackListenerNullException e) 
				{
					Log("UCGameSdk登录接口 error " +e.getMessage());
					e.printStackTrace();
				}
				
			}
			
		});
		
	}
	
	//SDK登录接口回调
	UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {

		@Override
		public void callback(int code, String msg) 
		{
			Log("UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);

			// On success the float button is created and shown, and the sid goes to Unity as
			// "onLoginSucess" once SetUnityHandler has named its object.
			if(code==0)
			{ //登录成功
				String 	sid = UCGameSDK.defaultSDK().getSid();
				ucSdkCreateFloatButton();
				ucSdkShowFloatButton();
				if ( _unityObjName != null )
				{
					UnityPlayer.UnitySendMessage( _unityObjName, "onLoginSucess", sid );
				}
			}

			/*
			 * SDK未初始化，重新初始化
			 */
			if(code==-10)
			{
				
				// Code -10 only re-runs init; login itself is not retried on this path.
				ucSdkInit();	
			}
			
			// On -600 the sid decides: an empty sid means not logged in and starts a delayed
			// retry, and a non-empty sid is only logged.
			if(code==-600)
			{
				String 	sid = UCGameSDK.defaultSDK().getSid();
				// 检查是否登录
				/*
				 * 拿到SDK的登录状态
				 */
				boolean isLogined = true;
				if(sid.length()==0)
				{
					isLogined = false;
				}
				
				//未登录时延迟后重新登录
				if(!isLogined)
				{
					// Sleeps 500 ms on a new thread, then posts message 1001 to myHandler, whose
					// handleMessage calls ucSdkLogin; each -600 with an empty sid repeats this,
					// with no retry limit.
					new Thread(new Runnable(){
						@Override
						public void run() {
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							Message message = new Message();
							message.what = 1001;
							_sInstance.myHandler.sendMessage(message);
						}
					}).start();
				}
				else
				{
					Log("UCGameSdk登录接口 登陆成功. 已经在上边处理了");
				}
			}			
		}
	};
	
	/**
	 * Built during activity construction on the main thread, so the no-argument Handler binds to
	 * the main looper and handleMessage runs there.
	 */
	private Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 1001:
					ucSdkLogin();
					break;
				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	//SDK 退出接口
	public void ucSdkExit() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Acts only on -702: it destroys the float button and ends the process; any other
				// code leaves the game running.
				UCGameSDK.defaultSDK().exitSDK(_sInstance,new UCCallbackListener<String>(){

					@Override
					public void callback(int code, String msg) {
						if (-702 == code) {
							//销毁浮点按钮
							ucSdkDestoryFloatButton();
							System.exit(0);
						}
					}
					
				});
			}
		});
	}
	
	//SDK 登出接口
	public void ucSdkLogout() {

		try {
			UCGameSDK.defaultSDK().logout();
		} catch (UCCallbackListenerNullException e) {
			Log("UCGameSdk登出接口 error " +e.getMessage());
			e.printStackTrace();
		}
	}


	//悬浮按钮创建接口
	private void ucSdkCreateFloatButton() 
	{
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().createFloatButton(_sInstance,new UCCallbackListener<String>(){
						@Override
						public void callback(int statuscode, String data) {
							Log("statusCode == "+statuscode +"  data == " + data);
						}
					});
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				} catch (UCFloatButtonCreateException e) {
					e.printStackTrace();
				}
			}
		});

	}

	//悬浮按钮显示接口
	private void ucSdkShowFloatButton() 
	{
		runOnUiThread(new Runnable() 
		{
			@Override
			public void run() {
				try {
					UCGameSDK.defaultSDK().showFloatButton(_sInstance, 100, 50, true);
				} catch (UCCallbackListenerNullException e) {
					e.printStackTrace();
				}
			}
		});
	}

	//悬浮按钮销毁接口
	private void ucSdkDestoryFloatButton() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UCGameSDK.defaultSDK().destoryFloatButton(_sInstance);//悬浮按钮销毁
			}
		});
	}

	//SDK进入用户中心接口
	private void ucSdkEnterUserCenter() 
	{
		try 
		{
			UCGameSDK.defaultSDK().enterUserCenter(getApplicationContext(),
					new UCCallbackListener<String>() 
					{
						@Override
						public void callback(int statuscode, String data) 
						{
							switch (statuscode) {

							case -10: {
								ucSdkInit();
							}
							break;
								
							case -11: {
								ucSdkLogin();
							}
							break;
	
							default:
							break;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private float amount = 0;

	//SDK支付接口
	private void ucSdkPay() 
	{
		PaymentInfo pInfo = new PaymentInfo();
		pInfo.setCustomInfo("callback");
		pInfo.setServerId(0);
		//角色数据
		pInfo.setRoleId("102");
		pInfo.setRoleName("游戏角色名");
		pInfo.setGrade("12");
		//回调地址通知
		pInfo.setNotifyUrl("http://192.168.1.1/notifypage.do");
		pInfo.setAmount(amount);
		try 
		{
			// The outcome arrives in payResultListener, and a UCCallbackListenerNullException here
			// is swallowed silently.
			UCGameSDK.defaultSDK().pay(getApplicationContext(),pInfo, payResultListener);
		} catch (UCCallbackListenerNullException e) 
		{
		}

	}

	/**
	 * Only status 0 with a non-null order is handled, by printing id, amount and pay-way fields to
	 * standard output; every other status is ignored.
	 */
	private UCCallbackListener<OrderInfo> payResultListener = new UCCallbackListener<OrderInfo>() {
		@Override
		public void callback(int statuscode, OrderInfo orderInfo) 
		{
			switch (statuscode) 
			{
			//支付结果返回
				case 0: {
					if (orderInfo != null) 
					{
						String orderId = orderInfo.getOrderId();
						float orderAmount = orderInfo.getOrderAmount();
						int payWay = orderInfo.getPayWay();
						String payWayName = orderInfo.getPayWayName();
						System.out.print(orderId+","+orderAmount+","+payWay+","+payWayName);
					}
					break;
				}
			}
		}
	};
	
	//通知UCSDK进入在游戏区的通知接口	
	private void ucSdkNotifyZone() 
	{
		UCGameSDK.defaultSDK().notifyZone("龙吟虎啸", "111", "傲红尘");
		Log("通知SDK用户进入游戏分区功能调用成功");
	}

	
	//***********************************************************************
	//UC SDK 游戏扩展数据接口
	//***********************************************************************
	public void ucSdkSubmitExtendData(String roleId, String roleName,String roleLevel) 
	{
		// Sends the role fields with a fixed zone 0 under the key loginGameRole; any exception,
		// including one from JSONObject.put, is swallowed without logging.
		try 
		{
			JSONObject jsonExData = new JSONObject();
			jsonExData.put("roleId", roleId); //玩家角色ID
			jsonExData.put("roleName", roleName); //玩家角色名
			jsonExData.put("roleLevel", roleLevel); //玩家角色等级
			jsonExData.put("zoneId", 0); //分区ID
			jsonExData.put("zoneName", "游戏一区"); //分区名
			UCGameSDK.defaultSDK().submitExtendData("loginGameRole",jsonExData);
			Log("提交游戏扩展数据功能调用成功");
		} catch (Exception e) 
		{
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// QQ's share results come back here; LTShareSDKUtil hands them to its listener.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LTShareSDKUtil.instance().TConActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// onDestroy runs on the UI thread, so runOnUiThread destroys the button at once, before
		// super.onDestroy; an exception from either call is ignored.
		try {
			ucSdkDestoryFloatButton();
			super.onDestroy();
		}catch (Exception e){

		}
	}

	// *******************************  UC sdk End ***********************************
}
