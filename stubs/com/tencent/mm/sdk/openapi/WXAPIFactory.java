// Small replacement of the old WeChat SDK (not available here). Its IWXAPI hands a request to the
// WeChat app (package com.tencent.mm) as an Intent, and reads WeChat's callback Intent: extras
// "errCode" and "errStr" make a response, "reqType" a request.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WXAPIFactory
{
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI( Context context, String appId )
	{
		return new WXApi( context, appId );
	}

	private static class WXApi implements IWXAPI
	{
		private Context _context;
		private String _appId;

		WXApi( Context context, String appId )
		{
			_context = context;
			_appId = appId;
		}

		private PackageInfo wxPackage()
		{
			try
			{
				return _context.getPackageManager().getPackageInfo( WX_PACKAGE, 0 );
			}
			catch ( PackageManager.NameNotFoundException e )
			{
				return null;
			}
		}

		@Override
		public boolean registerApp( String appId )
		{
			_appId = appId;
			return isWXAppInstalled();
		}

		@Override
		public boolean isWXAppInstalled()
		{
			return wxPackage() != null;
		}

		/**
		 * This stub returns WeChat's versionCode, or 0 when WeChat is absent; the real SDK reads
		 * the supported API level from WeChat's metadata.
		 */
		@Override
		public int getWXAppSupportAPI()
		{
			PackageInfo info = wxPackage();
			return info == null ? 0 : info.versionCode;
		}

		@Override
		public boolean sendReq( BaseReq req )
		{
			// Any request other than SendMessageToWX.Req fails here with ClassCastException, while
			// the real sendReq accepts any BaseReq.
			SendMessageToWX.Req send = (SendMessageToWX.Req) req;
			Intent intent = new Intent( Intent.ACTION_SEND ).setPackage( WX_PACKAGE );
			intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			intent.putExtra( "appId", _appId );
			intent.putExtra( "callbackPackage", _context.getPackageName() );
			intent.putExtra( "transaction", send.transaction );
			intent.putExtra( "scene", send.scene );
			intent.putExtra( "title", send.message.title );
			intent.putExtra( "description", send.message.description );
			intent.putExtra( "webpageUrl", send.message.mediaObject.webpageUrl );
			intent.putExtra( "thumbData", send.message.thumbData );
			try
			{
				_context.startActivity( intent );
				return true;
			}
			catch ( ActivityNotFoundException e )
			{
				return false;
			}
		}

		@Override
		public boolean handleIntent( Intent intent, IWXAPIEventHandler handler )
		{
			if ( intent == null )
			{
				return false;
			}
			if ( intent.hasExtra( "errCode" ) )
			{
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra( "errCode", 0 );
				resp.errStr = intent.getStringExtra( "errStr" );
				handler.onResp( resp );
				return true;
			}
			if ( intent.hasExtra( "reqType" ) )
			{
				final int type = intent.getIntExtra( "reqType", 0 );
				BaseReq req = new BaseReq()
				{
					@Override
					public int getType()
					{
						return type;
					}
				};
				handler.onReq( req );
				return true;
			}
			return false;
		}
	}
}
