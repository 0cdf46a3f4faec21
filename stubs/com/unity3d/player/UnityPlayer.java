// Stand-in for Unity's UnityPlayer: the engine that hosts this code is not here. Each message that
// would reach the game's scripts is logged under the tag "Unity".
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static void UnitySendMessage( String obj, String method, String msg )
	{
		Log.i( "Unity", obj + "." + method + "(" + msg + ")" );
	}
}
