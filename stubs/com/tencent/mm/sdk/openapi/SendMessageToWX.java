// Small replacement of the old WeChat SDK (not available here): the request that shares a message.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX
{
	public static class Req extends BaseReq
	{
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public WXMediaMessage message;
		public int scene;

		@Override
		public int getType()
		{
			return 2;
		}
	}
}
