// Small replacement of the old WeChat SDK (not available here): a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq
{
	public String transaction;

	public abstract int getType();
}
