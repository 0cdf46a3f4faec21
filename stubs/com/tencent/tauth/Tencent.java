// Small replacement of QQ's SDK (not available here). It hands a share to the QQ app (package
// com.tencent.mobileqq) as an activity started for a result, and reads the QQ app's answer from
// that result: extras "error_code" and "error_msg" for an error, else "response", a JSON object.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent
{
	private static final String QQ_PACKAGE = "com.tencent.mobileqq";
	private static final int REQUEST_QQ_SHARE = 10103;
	private static final int REQUEST_QZONE_SHARE = 10104;

	private String _appId;

	private Tencent( String appId )
	{
		_appId = appId;
	}

	public static Tencent createInstance( String appId, Context context )
	{
		return new Tencent( appId );
	}

	public void shareToQQ( Activity activity, Bundle params, IUiListener listener )
	{
		share( activity, params, listener, REQUEST_QQ_SHARE );
	}

	public void shareToQzone( Activity activity, Bundle params, IUiListener listener )
	{
		share( activity, params, listener, REQUEST_QZONE_SHARE );
	}

	private void share( Activity activity, Bundle params, IUiListener listener, int requestCode )
	{
		try
		{
			activity.getPackageManager().getPackageInfo( QQ_PACKAGE, 0 );
		}
		catch ( PackageManager.NameNotFoundException e )
		{
			listener.onError( new UiError( -6, "QQ is not installed" ) );
			return;
		}
		Intent intent = new Intent( Intent.ACTION_SEND ).setPackage( QQ_PACKAGE );
		intent.putExtras( params );
		intent.putExtra( "app_id", _appId );
		intent.putExtra( "to_qzone", requestCode == REQUEST_QZONE_SHARE );
		activity.startActivityForResult( intent, requestCode );
	}

	/**
	 * A share that came back without RESULT_OK was cancelled; RESULT_OK answers go through
	 * handleResultData.
	 */
	public static void onActivityResultData( int requestCode, int resultCode, Intent data, IUiListener listener )
	{
		if ( ( requestCode == REQUEST_QQ_SHARE || requestCode == REQUEST_QZONE_SHARE ) && resultCode != Activity.RESULT_OK )
		{
			listener.onCancel();
		}
	}

	public static void handleResultData( Intent data, IUiListener listener )
	{
		int errorCode = data.getIntExtra( "error_code", 0 );
		if ( errorCode != 0 )
		{
			listener.onError( new UiError( errorCode, data.getStringExtra( "error_msg" ) ) );
			return;
		}
		String response = data.getStringExtra( "response" );
		try
		{
			listener.onComplete( new JSONObject( String.valueOf( response ) ) );
		}
		catch ( JSONException e )
		{
			listener.onError( new UiError( -4, "bad response from QQ: " + response ) );
		}
	}
}
