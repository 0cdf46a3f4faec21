/*
 * Checks that AlarmReceiver posts a notification under id 1111 from the title and message saved in
 * the "pref" shared preferences. The notification must carry the app icon and auto-cancel, and a
 * tap on it must open UCActivity. alarm() calls onReceive directly with an empty Intent and
 * returns the shadow notification manager for inspection.
 */
package com.linecorp.LGLP2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eltelio.xiaoxiongaixiaochu.R;
import com.eltelio.xiaoxiongaixiaochu.uc.UCActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith( RobolectricTestRunner.class )
public class AlarmReceiverTest
{
	/**
	 * Robolectric resets the application, and with it the preferences, for each test; the defaults
	 * test depends on that.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private ShadowNotificationManager alarm()
	{
		new AlarmReceiver().onReceive( app, new Intent() );
		return shadowOf( (NotificationManager) app.getSystemService( Context.NOTIFICATION_SERVICE ) );
	}

	@Test
	public void alarmPostsTheSavedTextAndOpensTheGame()
	{
		// commit writes synchronously, so the receiver reads these values.
		app.getSharedPreferences( "pref", Context.MODE_PRIVATE ).edit().putString( "title", "Bears miss you" ).putString( "message", "Lives are full" ).commit();
		Notification notification = alarm().getNotification( 1111 );
		assertEquals( "Bears miss you", notification.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "Lives are full", notification.extras.getString( Notification.EXTRA_TEXT ) );
		assertEquals( R.drawable.app_icon, notification.getSmallIcon().getResId() );
		assertTrue( ( notification.flags & Notification.FLAG_AUTO_CANCEL ) != 0 );
		Intent opens = shadowOf( notification.contentIntent ).getSavedIntent();
		assertEquals( UCActivity.class.getName(), opens.getComponent().getClassName() );
	}

	@Test
	public void unsetTextGivesDefaultsAndASecondAlarmReplacesTheFirst()
	{
		alarm();
		ShadowNotificationManager manager = alarm();
		// Both alarms post under id 1111, so the second replaces the first and only one
		// notification remains.
		assertEquals( 1, manager.getAllNotifications().size() );
		Notification notification = manager.getNotification( 1111 );
		// With nothing saved, the title defaults to "LINE POP2" and the text to an empty string.
		assertEquals( "LINE POP2", notification.extras.getString( Notification.EXTRA_TITLE ) );
		assertEquals( "", notification.extras.getString( Notification.EXTRA_TEXT ) );
	}
}
