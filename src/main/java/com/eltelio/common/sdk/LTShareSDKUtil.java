/*
 * Connects a Unity game to the QQ and WeChat share SDKs through one lazily created singleton. init
 * must supply the Activity before TCinitSDK or WXinitSDK builds an API handle, and the share
 * methods check that handle for null before use. QQ and Qzone shares are built as Bundles and sent
 * through TCdoShare. Their results come back through TConActivityResult to one shared listener,
 * which forwards cancel, complete and error to the Unity object named by SetUnityHandler. WeChat
 * shares are built as webpage messages by WXmakeReq, and responses passed to WXonResp go to Unity
 * as a small JSON string.
 */
package com.eltelio.common.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import com.eltelio.common.CommonUtil;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class LTShareSDKUtil
{
	/**
	 * Created on the first instance() call with no locking, then reused for every later call.
	 */
	private static LTShareSDKUtil _sInstance = null;
	private Activity _mainActivity = null;
	private String _logTag = "LTShareSDKUtil";
	/**
	 * Unity GameObject that receives the callbacks; while it is null, results are only logged.
	 */
	private String _unityObjName = null;
	
	public static LTShareSDKUtil instance()
	{
		if ( _sInstance == null )
		{
			_sInstance = new LTShareSDKUtil();
		}
		return _sInstance;
	}
	
	/**
	 * Must run before TCinitSDK, which calls getApplicationContext on the stored Activity; the
	 * share calls also pass this Activity to the SDKs.
	 */
	public void init( Activity activity )
	{
		_mainActivity = activity;
	}
	
	private void Log( String log )
	{
		Log.d( _logTag, log );
	}
	private void Error( String err )
	{
		Log.e( _logTag, err );
	}
	
	///////////////////////////////////////////////////////////
	// for unity
	///////////////////////////////////////////////////////////
	public void SetUnityHandler( String objName )
	{
		Log( "SetUnityHandler: " + objName );
		_unityObjName = objName;
	}
	
	///////////////////////////////////////////////////////////
	// Tencent
	///////////////////////////////////////////////////////////

	private Tencent _tcApi = null;
	
	/**
	 * One listener serves QQ friend shares, Qzone shares and TConActivityResult, so Unity gets the
	 * same three method names whichever target was used.
	 */
	private IUiListener _tcListener = new IUiListener()
	{
		@Override
		public void onCancel()
		{
			Log( "TConShareCancel" );
			if ( _unityObjName != null )
			{
				UnityPlayer.UnitySendMessage( _unityObjName, "TConShareCancel", "" );
			}
		}
		@Override
		public void onComplete( Object obj )
		{
			Log( "TConShareComplete: " + obj.toString() );
			if ( _unityObjName != null )
			{
				UnityPlayer.UnitySendMessage( _unityObjName, "TConShareComplete", obj.toString() );
			}
		}
		@Override
		public void onError( UiError err )
		{
			// Built by plain concatenation with no escaping, e.g. code 3 and message "bad" give
			// {"code":"3","msg":"bad"}.
			String jsonStr = "{\"code\":\"" + err.errorCode + "\",\"msg\":\"" + err.errorMessage + "\"}";
			
			Log( "TConShareError: " + jsonStr );
			if ( _unityObjName != null )
			{
				UnityPlayer.UnitySendMessage( _unityObjName, "TConShareError", jsonStr );
			}
		}
	};
	
	public void TCinitSDK( String appId )
	{
		Log( "TCinitSDK: " + appId );
		// Replaces any earlier handle; until this runs, TCdoShare only logs an error.
		_tcApi = Tencent.createInstance( appId, _mainActivity.getApplicationContext() );
	}
	

	public void TCshareToFriend( String title, String desc, String targetUrl, String imageUrl )
	{
		Log( "TCshareToFriend: " + title + "|" + desc + "|" + targetUrl + "|" + imageUrl );

		Bundle params = new Bundle();
		params.putInt( "req_type", 1 );
		params.putString( "title", title );
		params.putString( "summary", desc );
		params.putString( "targetUrl", targetUrl );
		params.putString( "imageUrl", imageUrl );

		TCdoShare( params, false );
	}

	public void TCShareToQzone( String title, String desc, String targetUrl, String imageUrl )
	{
		Log( "TCShareToQzone: " + title + "|" + desc + "|" + targetUrl + "|" + imageUrl );

		Bundle params = new Bundle();
		params.putInt( "req_type", 1 );
		params.putString( "title", title );
		params.putString( "summary", desc );

		params.putString( "targetUrl", targetUrl );

		// Qzone takes imageUrl as a list; a null or empty URL yields an empty list rather than a
		// list holding an empty string.
		ArrayList<String> imageList = new ArrayList<String>();
		if ( imageUrl != null && imageUrl.length() > 0 )
		{
			imageList.add( imageUrl );
		}
		params.putStringArrayList( "imageUrl", imageList );

		TCdoShare( params, true );
	}
	
	/**
	 * Only logs when TCinitSDK has not run; otherwise the SDK reports the outcome later through
	 * _tcListener.
	 */
	private void TCdoShare( Bundle params, boolean isQzone )
	{
		if ( _tcApi == null )
		{
			Error( "call TCdoShare but _tencent is null" );
		}
		else
		{
			if ( isQzone )
			{
				_tcApi.shareToQzone( _mainActivity, params, _tcListener );
			}
			else
			{
				_tcApi.shareToQQ( _mainActivity, params, _tcListener );
			}
		}
	}
	
	public void TConActivityResult( int requestCode, int resultCode, Intent data )
	{
		// Every result goes to the SDK first; for request codes 10103 and 10104 with RESULT_OK,
		// the data is also handed to handleResultData with the same listener.
		Tencent.onActivityResultData( requestCode, resultCode, data, _tcListener );
		if ( requestCode == 10103 || requestCode == 10104 )
		{
			if ( resultCode == Activity.RESULT_OK )
			{
				Tencent.handleResultData( data, _tcListener );
			}
		}
	}
	
	
	///////////////////////////////////////////////////////////
	// WeChat
	///////////////////////////////////////////////////////////

	private IWXAPI _wxApi = null;

	
	public void WXinitSDK( String appId )
	{
		// Uses the stored Activity and registers the app id; the registration result is only
		// logged.
		_wxApi = WXAPIFactory.createWXAPI( this._mainActivity , appId );
		boolean result = _wxApi.registerApp( appId );
		Log( "WXinitSDK: " + appId + "|" + result );
	}

	public void WXshareToFriend( String title, String desc, String targetUrl, String imageUrl )
	{
		// share to Friend
		SendMessageToWX.Req req = WXmakeReq( title, desc, targetUrl, imageUrl, true );
		// The request, including any thumbnail download, is built before the null and install
		// checks, so that work happens even when nothing is sent.
		if ( this._wxApi == null )
		{
			Error( "call WXshareToFriend but _iwxapi is null" );
		}
		else
		{
			if ( this._wxApi.isWXAppInstalled() == false )
			{
				Error( "call WXshareToFriend but weixin is NOT installed" );
			}
			else
			{
				boolean result = this._wxApi.sendReq( req );
				Log( "WXshareToFriend: " + result );
			}
		}
	}

	public void WXshareToMoments( String title, String desc, String targetUrl, String imageUrl )
	{
		// share to Moments
		SendMessageToWX.Req req = WXmakeReq( title, desc, targetUrl, imageUrl, false );
		if ( this._wxApi == null )
		{
			Error( "call WXshareToMoments but _iwxapi is null" );
		}
		else
		{
			if ( this._wxApi.isWXAppInstalled() == false )
			{
				Error( "call WXshareToMoments but weixin is not installed" );
			}
			else
			{
				// Moments also needs getWXAppSupportAPI at or above this constant; a lower value
				// only logs an error.
				if ( this._wxApi.getWXAppSupportAPI() >= 0x21020001 )
				{
					boolean result = this._wxApi.sendReq( req );
					Log( "WXshareToMoments: " + result );
				}
				else
				{
					Error( "call WXshareToMoments but weixin version is too low" );
				}
			}
		}
	}
	
	/**
	 * imageUrl is used as a local path when such a file exists, else opened as a URL on the
	 * calling thread and closed once read. Any failure there, including a null or undecodable
	 * image, is caught and the message is sent without a thumbnail.
	 */
	private SendMessageToWX.Req WXmakeReq( String title, String desc, String targetUrl, String imageUrl, boolean toFriend )
	{
		Log( "WXmakeReq: " + title + "|" + desc +  "|" + targetUrl +  "|" + imageUrl );
		
		WXWebpageObject webPageObj = new WXWebpageObject();
		webPageObj.webpageUrl = targetUrl;
		
		WXMediaMessage msg = new WXMediaMessage( webPageObj );
		msg.title = title;
		msg.description = desc;
		
		try
		{
			// read bitmap and resize
			Bitmap bmp = null;
			// A null imageUrl makes new File throw, and the outer catch then leaves the message
			// without a thumbnail.
			File imgFile = new File( imageUrl );
			if ( imgFile.exists() )
			{
				bmp = BitmapFactory.decodeFile( imageUrl );
	        }
			else
			{
				try ( InputStream in = new URL(imageUrl).openStream() )
				{
					bmp = BitmapFactory.decodeStream( in );
				}
			}
			
			// Scales to a fixed 128 by 128 whatever the source aspect ratio, then recycles the
			// source bitmap, which is no longer used.
			Bitmap thumbBmp = Bitmap.createScaledBitmap( bmp, 128, 128, true );
			bmp.recycle();
			msg.thumbData = CommonUtil.bmpToByteArray( thumbBmp, true );
		}
		catch ( Exception e )
		{
			e.printStackTrace();
		}
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is the transaction id, so two requests built in the
		// same millisecond share an id.
		req.transaction = String.valueOf( System.currentTimeMillis() );
		req.message = msg;
		// true picks a chat session; false picks the Moments timeline.
		req.scene = ( toFriend ) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline ;
		return req;
	}
	
	public void WXonReq( BaseReq req )
	{
		Log( "WXonReq: " + req.getType() );
	}
	public void WXonResp( BaseResp resp )
	{
		// Same JSON shape as the QQ errors; e.g. errCode 0 with a null errStr gives
		// {"code":"0","msg":"null"}, since concatenation prints null as text.
		String jsonStr = "{\"code\":\"" + resp.errCode + "\",\"msg\":\"" + resp.errStr + "\"}";
		Log( "WXonResp: " + jsonStr );
		if ( this._unityObjName != null )
		{
			// for unity
			UnityPlayer.UnitySendMessage( this._unityObjName, "WXonShareResult", jsonStr );
		}
	}
	
	/**
	 * Ignored until WXinitSDK has created the API; the caller's handler receives whatever
	 * handleIntent dispatches.
	 */
	public void WXonNewIntent( Intent intent, IWXAPIEventHandler handler )
	{
		if ( this._wxApi != null )
			this._wxApi.handleIntent( intent, handler );
	}
}
