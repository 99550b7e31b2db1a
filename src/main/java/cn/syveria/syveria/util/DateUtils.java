/*
 * Turns epoch seconds or the current moment into "yyyy-MM-dd HH:mm" text in the default time zone,
 * each call setting the shared formatter before using it.
 */
package cn.syveria.syveria.util;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	
	static SimpleDateFormat dateFm;
	
	public static String timestampToDate(String timestamp){
		dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The input must be whole seconds within int range, or parseInt throws; for example "60"
		// becomes 60000 ms.
		int timeInt = Integer.parseInt(timestamp);
		// The cast to long comes before multiplying, so large second counts don't overflow int.
		long temp = (long)timeInt*1000;
		Timestamp ts = new Timestamp(temp);
		Date dateStr = new Date();
		dateStr = ts;
		return dateFm.format(dateStr);
	}
	
	
    public static String getNowTime() {
        dateFm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dateStr = new Date();
        return dateFm.format(dateStr);
    }

}
