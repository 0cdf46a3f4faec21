/*
 * Checks UCActivity's use of the UC game SDK under Robolectric, reading the SDK's log lines (tag
 * "UCGameSDK") and the activity's own (tag "UCActivity") as evidence of each call. Every test
 * first restarts the SDK singletons, so the init state, sid and float button start fresh. start()
 * then runs the activity through its full lifecycle. Dialog buttons are pressed through click(),
 * which idles the main looper so that posted work runs, and which reports whether the press ended
 * in System.exit.
 */
package com.eltelio.xiaoxiongaixiaochu.uc;

import static com.eltelio.xiaoxiongaixiaochu.AppProcess.exits;
import static com.eltelio.xiaoxiongaixiaochu.AppProcess.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;

import cn.uc.gamesdk.UCGameSDK;

import com.eltelio.xiaoxiongaixiaochu.AppProcess;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith( RobolectricTestRunner.class )
public class UCActivityTest
{
	/**
	 * Kept so that closingDestroysTheFloatButton can drive onDestroy.
	 */
	private ActivityController<UCActivity> controller;

	@Before
	public void newProcess() throws Exception
	{
		AppProcess.restart();
	}

	private UCActivity start()
	{
		controller = Robolectric.buildActivity( UCActivity.class ).setup();
		return UCActivity.getInstance();
	}

	private void goOffline()
	{
		// With no active network, APNUtil.isNetworkAvailable reports false; tests call this before
		// start() because they expect the offline path at launch.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService( Context.CONNECTIVITY_SERVICE );
		shadowOf( cm ).setActiveNetworkInfo( null );
	}

	/**
	 * True only if the click, or work it posted to the main looper, called System.exit;
	 * AppProcess.exits refuses that exit, so the test JVM lives on.
	 */
	private static boolean click( final AlertDialog dialog, final int button )
	{
		return exits( new Runnable()
		{
			@Override
			public void run()
			{
				dialog.getButton( button ).performClick();
				shadowOf( Looper.getMainLooper() ).idle();
			}
		} );
	}

	@Test
	public void startWithNetworkInitialisesTheSdk()
	{
		start();
		assertTrue( logs( "UCGameSDK" ).contains( "setOrientation PORTRAIT" ) );
		assertTrue( logs( "UCGameSDK" ).contains( "setLoginUISwitch USE_WIDGET" ) );
		// cpId, gameId and serverId are printed by GameParamInfo.toString, and the log level and
		// debug flag by initSDK, so this one line pins every init parameter.
		assertTrue( logs( "UCGameSDK" ).contains( "initSDK cpId=32652,gameId=621550,serverId=0,logLevel=DEBUG,debugMode=false" ) );
		assertTrue( logs( "UCActivity" ).contains( "UCGameSDK初始化成功" ) );
	}

	@Test
	public void startOfflineAsksForTheNetwork()
	{
		goOffline();
		UCActivity activity = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals( "网络未连接,请设置网络", shadowOf( dialog ).getMessage() );
		// Offline, the SDK must not be touched at all, not even for orientation.
		assertTrue( logs( "UCGameSDK" ).isEmpty() );

		// The positive button opens the system settings for result without exiting.
		assertFalse( click( dialog, DialogInterface.BUTTON_POSITIVE ) );
		ShadowActivity.IntentForResult settings = shadowOf( activity ).getNextStartedActivityForResult();
		assertEquals( "android.settings.SETTINGS", settings.intent.getAction() );

		// The negative button ends the process.
		assertTrue( click( dialog, DialogInterface.BUTTON_NEGATIVE ) );
	}

	@Test
	public void loginShowsTheFloatButtonAndTellsUnity()
	{
		UCActivity activity = start();
		activity.SetUnityHandler( "GameRoot" );
		activity.ucSdkLogin();
		String sid = UCGameSDK.defaultSDK().getSid();
		// A non-empty sid shows that login ran after initSDK, since the SDK answers -10 otherwise.
		assertFalse( sid.isEmpty() );
		assertTrue( logs( "UCGameSDK" ).contains( "float button created" ) );
		// The button must be shown at 100,50 after it was created.
		assertTrue( logs( "UCGameSDK" ).contains( "float button shown true at 100,50 created=true" ) );
		assertTrue( logs( "Unity" ).contains( "GameRoot.onLoginSucess(" + sid + ")" ) );
	}

	@Test
	public void loginBeforeInitInitialisesTheSdk()
	{
		goOffline();
		UCActivity activity = start();
		activity.SetUnityHandler( "GameRoot" );
		activity.ucSdkLogin();
		// Login before init gets code -10. The activity is expected to log it and then initialise
		// the SDK without signing in, so the sid stays empty and Unity hears nothing.
		assertTrue( logs( "UCActivity" ).contains( "UCGameSdk登录接口返回数据:code=-10,msg=SDK not initialised" ) );
		assertTrue( logs( "UCActivity" ).contains( "UCGameSDK初始化成功" ) );
		assertEquals( "", UCGameSDK.defaultSDK().getSid() );
		assertTrue( logs( "Unity" ).isEmpty() );
	}

	@Test
	public void exitDialogEndsOrKeepsPlaying()
	{
		UCActivity activity = start();
		activity.ucSdkExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();

		// Continuing the game keeps the float button.
		assertFalse( click( dialog, DialogInterface.BUTTON_NEGATIVE ) );
		assertFalse( logs( "UCGameSDK" ).contains( "float button destroyed" ) );

		// Exiting destroys the float button before the process ends.
		assertTrue( click( dialog, DialogInterface.BUTTON_POSITIVE ) );
		assertTrue( logs( "UCGameSDK" ).contains( "float button destroyed" ) );
	}

	@Test
	public void logoutSignsThePlayerOut()
	{
		UCActivity activity = start();
		activity.ucSdkLogin();
		assertFalse( UCGameSDK.defaultSDK().getSid().isEmpty() );
		// signed in before SetUnityHandler: Unity has no object to tell yet
		assertTrue( logs( "Unity" ).isEmpty() );
		activity.ucSdkLogout();
		// logout resets the sid to the empty string.
		assertEquals( "", UCGameSDK.defaultSDK().getSid() );
	}

	@Test
	public void roleDataReachesTheSdk() throws Exception
	{
		start().ucSdkSubmitExtendData( "1001", "熊熊", "12" );
		String prefix = "submitExtendData loginGameRole ";
		// Takes the first loginGameRole line and parses the JSON that follows the prefix, as
		// printed by JSONObject.toString.
		String line = logs( "UCGameSDK" ).stream().filter( l -> l.startsWith( prefix ) ).findFirst().get();
		JSONObject data = new JSONObject( line.substring( prefix.length() ) );
		assertEquals( "1001", data.getString( "roleId" ) );
		assertEquals( "熊熊", data.getString( "roleName" ) );
		assertEquals( "12", data.getString( "roleLevel" ) );
		// zoneId 0 and zoneName are filled in by the activity; the caller passes only the role id,
		// name and level.
		assertEquals( 0, data.getInt( "zoneId" ) );
		assertEquals( "游戏一区", data.getString( "zoneName" ) );
	}

	@Test
	public void closingDestroysTheFloatButton()
	{
		start().ucSdkLogin();
		// destroy runs onDestroy, which must remove the float button.
		controller.destroy();
		assertTrue( logs( "UCGameSDK" ).contains( "float button destroyed" ) );
	}
}
