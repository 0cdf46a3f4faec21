/*
 * Application subclass that adds nothing to the platform default.
 */
package com.eltelio.xiaoxiongaixiaochu;

import android.app.Application;

public class Pop2Application extends Application
{
}
