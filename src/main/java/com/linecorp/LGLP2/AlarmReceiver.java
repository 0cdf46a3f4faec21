/*
 * Posts a notification each time this broadcast arrives, with title and text read from the "pref"
 * SharedPreferences. An unset title falls back to a fixed default, and unset text falls back to
 * empty. Tapping the notification opens the package's launch activity through a PendingIntent and
 * dismisses it.
 */
package com.linecorp.LGLP2;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.R;

/**
 * 收到闹钟信号的时候，产生通知
 */
public class AlarmReceiver extends BroadcastReceiver
{
    @SuppressWarnings("deprecation")
	@Override
    public void onReceive(Context context, Intent intent)
    {
    	Log.d("LINEPOP2", "onReceive" );
    	
    	NotificationManager  notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent mainIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, updating its extras on
        // each alarm instead of creating a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder compatBuilder = new NotificationCompat.Builder(context);

        SharedPreferences pref = context.getSharedPreferences( "pref", Context.MODE_PRIVATE );

        String title = pref.getString( "title", "LINE POP2" );
        String message = pref.getString( "message", "" );

        compatBuilder.setSmallIcon(R.drawable.app_icon);
        compatBuilder.setTicker("LINE POP2");
        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(message);
        compatBuilder.setDefaults(Notification.DEFAULT_VIBRATE| Notification.DEFAULT_SOUND);//默认的是声音和震动都有

        compatBuilder.setContentIntent(contentIntent);
        compatBuilder.setAutoCancel(true);
        compatBuilder.setWhen(System.currentTimeMillis());

        // The fixed id 1111 makes each alarm replace the previous notification instead of adding
        // another.
        notiManager.notify(1111, compatBuilder.build());

    }
}
