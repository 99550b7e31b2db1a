/*
 * Looks up the non-public static getString and getLong methods of Build by reflection once, at
 * class load. Its two accessors then call them for a named property. If the lookup failed, the
 * matching Method stays null and its accessor returns the default without trying.
 */
package cn.syveria.syveria.util;

import android.os.Build;

import java.lang.reflect.Method;

public class MyBuild {
	private static Method getString = null;
	private static Method getLong = null;
    static {
        try {
              getString = Build.class
            		  .getDeclaredMethod("getString",
                             new Class[] { String.class });
              getString.setAccessible(true);
              getLong = Build.class
            		  .getDeclaredMethod("getLong",
                             new Class[] { String.class });
              getLong.setAccessible(true);
        } catch (SecurityException e) {
              // Either failure leaves that Method, and any looked up after it, null; the accessors
              // read that as unavailable.
              Util.debug(e.getMessage());
              e.printStackTrace();
        } catch (NoSuchMethodException e) {
              Util.debug(e.getMessage());
              e.printStackTrace();
        }
  }
    /**
     * Returns "" when the method is unavailable or the call throws for any reason.
     */
    public static String getString(String property) {    	
    	String result = "";
        if (getString != null) {
              try {
            	 // The methods are static, so the Build.class receiver is ignored by invoke.
            	 result = (String) getString.invoke(Build.class,
                          property);
              } catch (Exception e) {
                  e.printStackTrace();
              }
        }
        return result;
   }
    /**
     * Returns -1 as the fallback; a null result also ends here, because unboxing it throws inside
     * the try.
     */
    public static long getLong(String property) {    	
    	long result = -1;
        if (getLong != null) {
            try {
          	 result = (Long) getLong.invoke(Build.class,
                        property);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
