/*
 * Checks under Robolectric that the share bridge sends QQ and WeChat share requests to those apps,
 * and that their answers reach Unity as log lines under the tag "Unity". Each test restarts the
 * process singletons, builds UCActivity and binds the bridge to it with the handler object
 * "ShareRoot" before any share call. QQ shares are read as activity-for-result requests and
 * answered with receiveResult. WeChat shares are read as plainly started intents, and WeChat's
 * callbacks arrive by building WXEntryActivity with the answer in its intent. Installed apps and
 * their version codes come from AppProcess.install.
 */
package com.eltelio.common.sdk;

import static com.eltelio.xiaoxiongaixiaochu.AppProcess.install;
import static com.eltelio.xiaoxiongaixiaochu.AppProcess.logs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.eltelio.xiaoxiongaixiaochu.AppProcess;
import com.eltelio.xiaoxiongaixiaochu.uc.UCActivity;
import com.eltelio.xiaoxiongaixiaochu.wxapi.WXEntryActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith( RobolectricTestRunner.class )
public class LTShareSDKUtilTest
{
	/**
	 * Holds the PNG files that imageFile writes; JUnit deletes them after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UCActivity activity;
	private LTShareSDKUtil share;

	/**
	 * Order matters: restart clears the bridge and UC SDK singletons so that no state leaks from
	 * an earlier test. The activity is set up before it is fetched through getInstance. init and
	 * SetUnityHandler come before every share call, and the handler name prefixes each expected
	 * Unity line.
	 */
	@Before
	public void startGame() throws Exception
	{
		AppProcess.restart();
		Robolectric.buildActivity( UCActivity.class ).setup();
		activity = UCActivity.getInstance();
		share = LTShareSDKUtil.instance();
		share.init( activity );
		share.SetUnityHandler( "ShareRoot" );
	}

	// QQ answers the share as an activity result
	private void qqAnswers( int resultCode, Intent answer )
	{
		// getNext removes the pending request, so each answer pairs with the share just sent;
		// receiveResult hands it to the activity's onActivityResult along with that request's
		// code.
		ShadowActivity.IntentForResult asked = shadowOf( activity ).getNextStartedActivityForResult();
		shadowOf( activity ).receiveResult( asked.intent, resultCode, answer );
	}

	@Test
	public void shareToQQReachesQQAndItsAnswerReachesUnity()
	{
		install( activity, "com.tencent.mobileqq", 1 );
		share.TCinitSDK( "1104" );
		share.TCshareToFriend( "Bear", "Pop with me", "http://game.example/qq", "http://game.example/icon.png" );

		// peek leaves the request queued so qqAnswers can still take it; a friend share is
		// expected under code 10103, and Qzone under 10104.
		ShadowActivity.IntentForResult asked = shadowOf( activity ).peekNextStartedActivityForResult();
		assertEquals( 10103, asked.requestCode );
		assertEquals( "com.tencent.mobileqq", asked.intent.getPackage() );
		Bundle params = asked.intent.getExtras();
		assertEquals( 1, params.getInt( "req_type" ) );
		assertEquals( "Bear", params.getString( "title" ) );
		assertEquals( "Pop with me", params.getString( "summary" ) );
		assertEquals( "http://game.example/qq", params.getString( "targetUrl" ) );
		assertEquals( "http://game.example/icon.png", params.getString( "imageUrl" ) );

		// A RESULT_OK answer carrying a response must reach Unity unchanged inside
		// TConShareComplete.
		qqAnswers( Activity.RESULT_OK, new Intent().putExtra( "response", "{\"ret\":0}" ) );
		assertEquals( Arrays.asList( "ShareRoot.TConShareComplete({\"ret\":0})" ), logs( "Unity" ) );
	}

	@Test
	public void qqCancelAndErrorReachUnity()
	{
		install( activity, "com.tencent.mobileqq", 1 );
		share.TCinitSDK( "1104" );
		share.TCshareToFriend( "Bear", "Pop", "http://game.example/qq", "" );
		// RESULT_CANCELED with no data must give TConShareCancel and no other Unity line.
		qqAnswers( Activity.RESULT_CANCELED, null );
		share.TCshareToFriend( "Bear", "Pop", "http://game.example/qq", "" );
		// An error_code extra turns a RESULT_OK answer into an error; the int -5 comes back as the
		// string "-5" in the JSON.
		qqAnswers( Activity.RESULT_OK, new Intent().putExtra( "error_code", -5 ).putExtra( "error_msg", "busy" ) );
		assertEquals( Arrays.asList( "ShareRoot.TConShareCancel()", "ShareRoot.TConShareError({\"code\":\"-5\",\"msg\":\"busy\"})" ), logs( "Unity" ) );
	}

	@Test
	public void shareToQzoneSendsTheImageAsAList()
	{
		install( activity, "com.tencent.mobileqq", 1 );
		share.TCinitSDK( "1104" );
		share.TCShareToQzone( "Bear", "Pop", "http://game.example/qz", "http://game.example/icon.png" );
		ShadowActivity.IntentForResult asked = shadowOf( activity ).peekNextStartedActivityForResult();
		assertEquals( 10104, asked.requestCode );
		// Qzone takes imageUrl as a string list rather than a single string.
		assertEquals( new ArrayList<String>( Arrays.asList( "http://game.example/icon.png" ) ), asked.intent.getStringArrayListExtra( "imageUrl" ) );
		qqAnswers( Activity.RESULT_OK, new Intent().putExtra( "response", "{\"ret\":0}" ) );
		assertEquals( Arrays.asList( "ShareRoot.TConShareComplete({\"ret\":0})" ), logs( "Unity" ) );

		share.TCShareToQzone( "Bear", "Pop", "http://game.example/qz", "" );
		// An empty image URL must give an empty list, not a list that holds one empty string.
		assertTrue( shadowOf( activity ).getNextStartedActivityForResult().intent.getStringArrayListExtra( "imageUrl" ).isEmpty() );
	}

	@Test
	public void qqShareBeforeInitSendsNothing()
	{
		install( activity, "com.tencent.mobileqq", 1 );
		// Without TCinitSDK no request may start; the bridge only logs under its own tag.
		share.TCshareToFriend( "Bear", "Pop", "http://game.example/qq", "" );
		assertNull( shadowOf( activity ).getNextStartedActivityForResult() );
		assertTrue( logs( "LTShareSDKUtil" ).contains( "call TCdoShare but _tencent is null" ) );
	}

	/**
	 * Writes a 300x200 solid-colour PNG and returns its path; it is larger than the 128x128
	 * thumbnail, so the test shows that the bridge scales the image.
	 */
	private String imageFile( String name ) throws Exception
	{
		File file = folder.newFile( name );
		Bitmap bmp = Bitmap.createBitmap( 300, 200, Bitmap.Config.ARGB_8888 );
		bmp.eraseColor( 0xFF3366CC );
		FileOutputStream out = new FileOutputStream( file );
		bmp.compress( Bitmap.CompressFormat.PNG, 100, out );
		out.close();
		return file.getPath();
	}

	// whether this process still holds the file open (Linux lists its open files in /proc/self/fd)
	private static boolean isOpen( File file ) throws Exception
	{
		// Each entry in /proc/self/fd links to a file this process has open, so comparing
		// canonical paths compares the link targets; this relies on Linux's /proc.
		for ( File fd : new File( "/proc/self/fd" ).listFiles() )
		{
			if ( fd.getCanonicalPath().equals( file.getCanonicalPath() ) )
			{
				return true;
			}
		}
		return false;
	}

	@Test
	public void shareToWeChatFriendSendsASessionRequestWithAThumbnail() throws Exception
	{
		// The Moments test shows that this version code passes the version check and 0x21020000
		// fails it.
		install( activity, "com.tencent.mm", 0x21020001 );
		share.WXinitSDK( "wx42" );
		share.WXshareToFriend( "Bear", "Pop with me", "http://game.example/wx", imageFile( "icon.png" ) );

		Intent sent = shadowOf( activity ).getNextStartedActivity();
		assertEquals( "com.tencent.mm", sent.getPackage() );
		// Scene 0 is SendMessageToWX.Req.WXSceneSession, a chat with a friend.
		assertEquals( 0, sent.getIntExtra( "scene", -1 ) );
		assertEquals( "Bear", sent.getStringExtra( "title" ) );
		assertEquals( "Pop with me", sent.getStringExtra( "description" ) );
		assertEquals( "http://game.example/wx", sent.getStringExtra( "webpageUrl" ) );
		byte[] thumb = sent.getByteArrayExtra( "thumbData" );
		Bitmap thumbBmp = BitmapFactory.decodeByteArray( thumb, 0, thumb.length );
		// Whatever the size of the source image, the thumbnail must decode as 128x128.
		assertEquals( 128, thumbBmp.getWidth() );
		assertEquals( 128, thumbBmp.getHeight() );

		// an image URL that opens serves as well; none at all still sends, without a thumbnail
		File url = new File( imageFile( "url.png" ) );
		// A file: URI to an identical image must give exactly the same thumbnail bytes, and the
		// stream opened on it must be closed afterwards.
		share.WXshareToFriend( "Bear", "Pop", "http://game.example/wx", url.toURI().toString() );
		assertArrayEquals( thumb, shadowOf( activity ).getNextStartedActivity().getByteArrayExtra( "thumbData" ) );
		assertFalse( isOpen( url ) );
		// With no image at all the share still goes out, only without thumbData.
		share.WXshareToFriend( "Bear", "Pop", "http://game.example/wx", null );
		assertNull( shadowOf( activity ).getNextStartedActivity().getByteArrayExtra( "thumbData" ) );
	}

	@Test
	public void weChatNotInstalledSendsNothing()
	{
		// Nothing is installed here, so the WeChat API sees no com.tencent.mm package.
		share.WXinitSDK( "wx42" );
		share.WXshareToFriend( "Bear", "Pop", "http://game.example/wx", null );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
		assertTrue( logs( "LTShareSDKUtil" ).contains( "call WXshareToFriend but weixin is NOT installed" ) );
	}

	@Test
	public void shareToMomentsNeedsARecentWeChat()
	{
		// 0x21020000 is one below the code used elsewhere; the newer version is then installed
		// without calling WXinitSDK again, so the version check must read the installed app at
		// share time.
		install( activity, "com.tencent.mm", 0x21020000 );
		share.WXinitSDK( "wx42" );
		share.WXshareToMoments( "Bear", "Pop", "http://game.example/wx", null );
		assertNull( shadowOf( activity ).getNextStartedActivity() );
		assertTrue( logs( "LTShareSDKUtil" ).contains( "call WXshareToMoments but weixin version is too low" ) );

		install( activity, "com.tencent.mm", 0x21020001 );
		share.WXshareToMoments( "Bear", "Pop", "http://game.example/wx", null );
		// Scene 1 is SendMessageToWX.Req.WXSceneTimeline.
		assertEquals( 1, shadowOf( activity ).getNextStartedActivity().getIntExtra( "scene", -1 ) );
	}

	@Test
	public void weChatCallbackReachesUnityAndClosesTheRelay()
	{
		install( activity, "com.tencent.mm", 0x21020001 );
		share.WXinitSDK( "wx42" );

		Intent resp = new Intent().putExtra( "errCode", -2 ).putExtra( "errStr", "cancelled" );
		// An intent carrying errCode is a response: it must be passed to Unity, and the relay
		// activity must finish at once.
		WXEntryActivity entry = Robolectric.buildActivity( WXEntryActivity.class, resp ).setup().get();
		assertTrue( entry.isFinishing() );

		// An intent carrying reqType is a request: it is only logged and leaves the relay open,
		// and a later response through onNewIntent closes it.
		ActivityController<WXEntryActivity> again = Robolectric.buildActivity( WXEntryActivity.class, new Intent().putExtra( "reqType", 4 ) ).setup();
		assertFalse( again.get().isFinishing() );
		assertTrue( logs( "LTShareSDKUtil" ).contains( "WXonReq: 4" ) );
		again.newIntent( new Intent().putExtra( "errCode", 0 ).putExtra( "errStr", "ok" ) );
		assertTrue( again.get().isFinishing() );

		// Both results go to WXonShareResult in arrival order, with errCode written as a string in
		// the JSON.
		assertEquals( Arrays.asList( "ShareRoot.WXonShareResult({\"code\":\"-2\",\"msg\":\"cancelled\"})",
			"ShareRoot.WXonShareResult({\"code\":\"0\",\"msg\":\"ok\"})" ), logs( "Unity" ) );
	}
}
