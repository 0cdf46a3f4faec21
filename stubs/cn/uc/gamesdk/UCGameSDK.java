// Stand-in for the UC game SDK (sign-in and payment service, not available here). It keeps the
// SDK's state (initialised, the signed-in sid, the float button) and logs each call under the tag
// "UCGameSDK"; sign-in makes a local player, payment always answers unpaid.
package cn.uc.gamesdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import org.json.JSONObject;

import java.util.UUID;

public class UCGameSDK
{
	private static UCGameSDK _sInstance = new UCGameSDK();

	private boolean _initialised = false;
	private String _sid = "";
	private boolean _floatButtonCreated = false;
	private String _logTag = "UCGameSDK";

	public static UCGameSDK defaultSDK()
	{
		return _sInstance;
	}

	private void Log( String log )
	{
		Log.d( _logTag, log );
	}

	private static void checkListener( Object listener ) throws UCCallbackListenerNullException
	{
		if ( listener == null )
		{
			throw new UCCallbackListenerNullException( "listener is null" );
		}
	}

	public void setOrientation( UCOrientation orientation )
	{
		Log( "setOrientation " + orientation );
	}

	public void setLoginUISwitch( UCLoginFaceType faceType )
	{
		Log( "setLoginUISwitch " + faceType );
	}

	public void initSDK( Context context, UCLogLevel logLevel, boolean debugMode, GameParamInfo info, UCCallbackListener<String> listener ) throws UCCallbackListenerNullException
	{
		checkListener( listener );
		Log( "initSDK " + info + ",logLevel=" + logLevel + ",debugMode=" + debugMode );
		_initialised = true;
		listener.callback( 0, "init success" );
	}

	/**
	 * This stub signs in without any UI and makes a random UUID sid on the spot, whereas the real
	 * SDK shows UC's sign-in screen.
	 */
	public void login( Activity activity, UCCallbackListener<String> listener ) throws UCCallbackListenerNullException
	{
		checkListener( listener );
		if ( !_initialised )
		{
			listener.callback( -10, "SDK not initialised" );
			return;
		}
		_sid = UUID.randomUUID().toString();
		Log( "login sid=" + _sid );
		listener.callback( 0, "login success" );
	}

	public String getSid()
	{
		return _sid;
	}

	public void logout() throws UCCallbackListenerNullException
	{
		Log( "logout sid=" + _sid );
		_sid = "";
	}

	public void createFloatButton( Activity activity, UCCallbackListener<String> listener ) throws UCCallbackListenerNullException, UCFloatButtonCreateException
	{
		checkListener( listener );
		if ( activity == null )
		{
			throw new UCFloatButtonCreateException( "activity is null" );
		}
		_floatButtonCreated = true;
		Log( "float button created" );
	}

	public void showFloatButton( Activity activity, int x, int y, boolean visible ) throws UCCallbackListenerNullException
	{
		Log( "float button shown " + visible + " at " + x + "," + y + " created=" + _floatButtonCreated );
	}

	public void destoryFloatButton( Activity activity )
	{
		_floatButtonCreated = false;
		Log( "float button destroyed" );
	}

	/**
	 * The SDK's exit dialog: exit answers -702, staying answers -703.
	 */
	public void exitSDK( Activity activity, final UCCallbackListener<String> listener )
	{
		new AlertDialog.Builder( activity )
			.setMessage( "确定退出游戏吗?" )
			.setPositiveButton( "退出", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					listener.callback( -702, "exit" );
				}
			} )
			.setNegativeButton( "继续游戏", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick( DialogInterface dialog, int which )
				{
					listener.callback( -703, "continue" );
				}
			} )
			.show();
	}

	public void submitExtendData( String type, JSONObject data )
	{
		Log( "submitExtendData " + type + " " + data );
	}

	public void notifyZone( String zoneName, String roleId, String roleName )
	{
		Log( "notifyZone " + zoneName + "|" + roleId + "|" + roleName );
	}

	public void enterUserCenter( Context context, UCCallbackListener<String> listener )
	{
		Log( "enterUserCenter" );
	}

	/**
	 * This stub always answers -500 with no order and opens no payment screen, unlike the real
	 * SDK's payment flow.
	 */
	public void pay( Context context, PaymentInfo info, UCCallbackListener<OrderInfo> listener ) throws UCCallbackListenerNullException
	{
		checkListener( listener );
		Log( "pay: unpaid" );
		listener.callback( -500, null );
	}
}
