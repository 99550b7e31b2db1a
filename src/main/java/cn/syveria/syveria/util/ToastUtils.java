/*
 * Shows a long or short Toast with the given text.
 */
package cn.syveria.syveria.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void makeTextLong(Context context, String str){
		Toast.makeText(context, str, Toast.LENGTH_LONG).show();
	}
	
	public static void makeTextShort(Context context, String str){
		Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
	}
}
