// Stand-in for the easemob chat SDK's date helper, which can't be had here: the time text of a
// chat message (today "HH:mm", yesterday "昨天 HH:mm", older "M月d日 HH:mm").
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	public static String getTimestampString(Date date) {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		String pattern;
		if (!date.before(day.getTime())) {
			pattern = "HH:mm";
		} else {
			day.add(Calendar.DAY_OF_MONTH, -1);
			pattern = date.before(day.getTime()) ? "M月d日 HH:mm" : "昨天 HH:mm";
		}
		return new SimpleDateFormat(pattern).format(date);
	}
}
