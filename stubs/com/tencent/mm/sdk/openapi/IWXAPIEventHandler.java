// Small replacement of the old WeChat SDK (not available here): receives what WeChat calls back with.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler
{
	void onReq( BaseReq req );

	void onResp( BaseResp resp );
}
