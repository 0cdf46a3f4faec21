/*
 * Application subclass whose onCreate only calls the platform default.
 */
package com.eltelio.xiaoxiongaixiaochu.uc;

import android.app.Application;

public class UCApplication extends Application 
{
	@Override
	public void onCreate() 
	{
		super.onCreate();
	}
}
