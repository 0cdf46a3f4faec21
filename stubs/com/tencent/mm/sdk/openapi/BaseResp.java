// Small replacement of the old WeChat SDK (not available here): WeChat's answer to a request.
package com.tencent.mm.sdk.openapi;

public class BaseResp
{
	public int errCode;
	public String errStr;
}
