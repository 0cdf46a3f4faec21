package com.eltelio.xiaoxiongaixiaochu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.eltelio.common.sdk.LTShareSDKUtil;
import com.eltelio.xiaoxiongaixiaochu.uc.UCActivity;
import com.eltelio.xiaoxiongaixiaochu.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the game's Unity side once. Android (Robolectric) launches UCActivity, then
 * the calls that the game's scripts make follow; QQ and WeChat answer as those apps would. Every
 * log line, with each message that reaches Unity (tag "Unity"), is printed.
 * Run: mvn -q test -Dtest=UnityHostExample
 */
@RunWith( RobolectricTestRunner.class )
public class UnityHostExample
{
	@Test
	public void play()
	{
		ShadowLog.stream = System.out;
		Robolectric.buildActivity( UCActivity.class ).setup();

		UCActivity game = UCActivity.getInstance();
		game.SetUnityHandler( "GameRoot" );
		game.ucSdkLogin();
		game.ucSdkSubmitExtendData( "1001", "熊熊", "12" );

		LTShareSDKUtil share = LTShareSDKUtil.instance();
		share.init( game );
		share.SetUnityHandler( "ShareRoot" );
		AppProcess.install( game, "com.tencent.mobileqq", 1 );
		share.TCinitSDK( "1104" );
		share.TCshareToFriend( "Bear Pop", "Pop with me", "http://game.example/qq", "" );
		ShadowActivity.IntentForResult toQQ = shadowOf( game ).getNextStartedActivityForResult();
		shadowOf( game ).receiveResult( toQQ.intent, Activity.RESULT_OK, new Intent().putExtra( "response", "{\"ret\":0}" ) );

		AppProcess.install( game, "com.tencent.mm", 0x21020001 );
		share.WXinitSDK( "wx42" );
		share.WXshareToFriend( "Bear Pop", "Pop with me", "http://game.example/wx", "src/main/res/drawable/app_icon.png" );
		Intent toWeChat = shadowOf( game ).getNextStartedActivity();
		System.out.println( "WeChat asked: scene " + toWeChat.getIntExtra( "scene", -1 ) + ", " + toWeChat.getStringExtra( "title" ) + ", " + toWeChat.getStringExtra( "webpageUrl" ) + ", thumbnail " + toWeChat.getByteArrayExtra( "thumbData" ).length + " bytes" );
		Robolectric.buildActivity( WXEntryActivity.class, new Intent().putExtra( "errCode", 0 ).putExtra( "errStr", "ok" ) ).setup();
	}
}
