package com.eltelio.xiaoxiongaixiaochu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.uc.gamesdk.UCGameSDK;

import com.eltelio.common.sdk.LTShareSDKUtil;

import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts as a new app process would: the SDK singletons are made anew. Also installs
 * another app (QQ, WeChat), reads the log lines of a tag, and traps System.exit.
 */
public class AppProcess
{
	public static void restart() throws Exception
	{
		setStatic( LTShareSDKUtil.class, "_sInstance", null );
		setStatic( UCGameSDK.class, "_sInstance", new UCGameSDK() );
	}

	private static void setStatic( Class<?> type, String name, Object value ) throws Exception
	{
		Field field = type.getDeclaredField( name );
		field.setAccessible( true );
		field.set( null, value );
	}

	public static void install( Context context, String packageName, int versionCode )
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf( context.getPackageManager() ).installPackage( info );
	}

	public static List<String> logs( String tag )
	{
		List<String> lines = new ArrayList<String>();
		for ( ShadowLog.LogItem item : ShadowLog.getLogsForTag( tag ) )
		{
			lines.add( item.msg );
		}
		return lines;
	}

	/**
	 * Runs the step and tells whether it called System.exit; the exit is refused, so the test
	 * JVM lives on.
	 */
	@SuppressWarnings( "removal" )
	public static boolean exits( Runnable step )
	{
		System.setSecurityManager( new SecurityManager()
		{
			@Override
			public void checkPermission( Permission perm )
			{
			}

			@Override
			public void checkExit( int status )
			{
				throw new SecurityException( "exit " + status );
			}
		} );
		try
		{
			step.run();
			return false;
		}
		catch ( SecurityException e )
		{
			return true;
		}
		finally
		{
			System.setSecurityManager( null );
		}
	}
}
