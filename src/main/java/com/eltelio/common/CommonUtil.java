package com.eltelio.common;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Helpers shared by the SDK bridges.
 */
public class CommonUtil
{
	/**
	 * The bitmap as PNG bytes; recycled afterwards when needRecycle is set.
	 */
	public static byte[] bmpToByteArray( Bitmap bmp, boolean needRecycle )
	{
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress( Bitmap.CompressFormat.PNG, 100, output );
		if ( needRecycle )
		{
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
