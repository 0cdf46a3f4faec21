// Small replacement of the old WeChat SDK (not available here): a web page to share.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject
{
	public String webpageUrl;
}
