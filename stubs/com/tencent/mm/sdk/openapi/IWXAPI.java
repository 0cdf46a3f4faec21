// Small replacement of the old WeChat SDK (not available here): the API that WXAPIFactory makes.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

public interface IWXAPI
{
	boolean registerApp( String appId );

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq( BaseReq req );

	boolean handleIntent( Intent intent, IWXAPIEventHandler handler );
}
