/*
 * Formats and parses dates with SimpleDateFormat, mostly turning a past Date into text relative to
 * now. The three relative formatters share one scheme: both times go into Monday-first Calendars,
 * and an earlier date in the same year, month and week of month shows as a time on the same
 * weekday or with a yesterday label one weekday earlier. String entry points parse the fixed
 * yyyy-MM-dd HH:mm:ss layout, and several patterns and labels come from string resources read once
 * when the class loads.
 */
package com.welmerex.util;

import com.gzcentaline.mcoaark.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.StringUtils;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * Built once at class initialization from string resources, so the text after year, month and
	 * day follows those resources.
	 */
	public static final String DATE_PATTERN = "yyyy" + AppUtils.getString2(R.string.date_year) + "MM" + AppUtils.getString2(R.string.date_month) + "dd"
			+ AppUtils.getString2(R.string.date_day);

	public static final String DATETIME_PATTERN = DATE_PATTERN + " HH:mm";

	public static final String DATETIME_LONG_PATTERN = DATE_PATTERN + " HH" + AppUtils.getString2(R.string.date_hour) + "mm"
			+ AppUtils.getString2(R.string.date_minute);

	public static final String YESTERDAY_TIME_PATTERN = AppUtils.getString2(R.string.date_yesterday) + "HH:mm";

	//相对时间使用的文字
	private static String[] RELATIVE_LABELS = new String[]{ AppUtils.getString2(R.string.date_yesterday), 
		AppUtils.getString2(R.string.date_last_week), AppUtils.getString2(R.string.date_earlier) };
	
	//在formatWithYesterdayLabel方法内做yesterday替换用的
	private static boolean yesterdayMarked=false;

	/**
	 * add moves back one calendar day across month and year ends, e.g. March 1 gives the last day
	 * of February; the pattern has no "Yesterday" marker, so the result is a plain date.
	 */
	public static final String getYesterday(){
		Date d=new Date();
		Calendar calendar=Calendar.getInstance();
        calendar.setTime(d);
        calendar.add(Calendar.DATE, -1);
		return formatWithYesterdayLabel(calendar.getTime(),"yyyy-MM-dd");
	}

    /** 
     * 将时间戳转换为时间 
     * @param time - t
     */    
    public static String formatTimestamp(Long time) {    
    	// The Long is unboxed for new Date, so time must not be null; it counts milliseconds since
    	// the epoch.
    	SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");        
        String timeStr = myFmt.format(new Date(time));     
        return timeStr;    
    }  


	/**
	 * 使用相对于现在的时间进行字符串格式化
	 * @param dateTime 需要参加格式化的日期字符串
	 * @return String 返回格式化后的字符串
	 */
	public static String formatRelative( String dateTime ) {
		// Empty or null input gives ""; other text must match yyyy-MM-dd HH:mm:ss, and an
		// unparseable string reaches the Date overload as null, which also gives "".
		return StringUtils.isEmpty( dateTime ) ? StringUtils.EMPTY : formatRelative( DateUtils.parseDateTime( dateTime ) );
	}


	/**
	 * 将时间的大整数字符串（实时生成的日期）格式化为其他时间字符串（如做精度转换）
	 * @param datetimeLongStr
	 * @param pattern 日期格式，例如yyyy-MM-dd
	 * @return 返回格式化后的时间字符串
	 */
	public static final String formatEpochString(String datetimeLongStr, String pattern){
		String newStrDate = ""; //目标日期
		// A value of 0, which is also the default passed here, is replaced by the current time, so
		// such input formats the present moment.
		long strDate = AppUtils.parseLongOrDefault(datetimeLongStr, 0); //原始日期
		try {
			//将当前系统时间转换为毫秒
			if (0 == strDate) {
				strDate = System.currentTimeMillis();
			}

			SimpleDateFormat df = new SimpleDateFormat(pattern); 
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(strDate); //毫秒
			newStrDate = df.format(c.getTime());
		} catch (Exception e) {
		    // Any failure, such as an invalid pattern, is printed and leaves the result "".
		    e.printStackTrace();
		}

		return newStrDate;
	}
	
	/**
	 * 使用相对于现在的时间进行日期格式化
	 * @param date 需要参加格式化的日期
	 * @return String 返回格式化后的字符串
	 */
	public static String formatRelative( Date date ) {
		if ( date == null )
			return "";

			Calendar today = Calendar.getInstance();
			today.setTime( new Date() );
			today.setFirstDayOfWeek( Calendar.MONDAY );

			Calendar dateCal = Calendar.getInstance();
			dateCal.setTime( date );
			dateCal.setFirstDayOfWeek( Calendar.MONDAY );

			// Dates not before now, including future ones, show only HH:mm; earlier dates in
			// another year show DATETIME_PATTERN.
			if ( dateCal.before( today ) ) {
				/*	当天时间格式：21:03
					昨天时间格式：昨天21:03
					今年其他时间格式：04-10
					跨年时间格式：完整日期时间
				*/
				if ( dateCal.get( Calendar.YEAR ) == today.get( Calendar.YEAR ) ) {
					// E.g. today Wednesday (DAY_OF_WEEK 4) and a Tuesday in the same week (3)
					// differ by 1 and get the yesterday pattern; a Sunday seen on Monday lies in
					// the previous week and gets MM-dd, as does a yesterday in the previous month.
					if ( dateCal.get( Calendar.MONTH ) == today.get( Calendar.MONTH ) ) {
						int dateWeek = dateCal.get( Calendar.WEEK_OF_MONTH );
						int todayWeek = today.get( Calendar.WEEK_OF_MONTH );
						int dateDay = dateCal.get( Calendar.DAY_OF_WEEK );
						int todayDay = today.get( Calendar.DAY_OF_WEEK );
						if ( dateWeek == todayWeek ) {//同一周
							if ( dateDay == todayDay ) //同一天，只显示时间
								return formatWithYesterdayLabel( date, "HH:mm" );
							else if (todayDay - dateDay == 1 ) //显示“昨天”
								return formatWithYesterdayLabel( date, YESTERDAY_TIME_PATTERN );
						}
					}    
					return formatWithYesterdayLabel( date, "MM-dd" );//今年内的其他日期
				} else
					return formatWithYesterdayLabel( date, DATETIME_PATTERN );
			} else {
				//时间不早于现在，则显示时间
				return formatWithYesterdayLabel( date, "HH:mm" );
			}
		}

	/**
	 * 日期格式化，如果修改格式符中有Yesterday，则处理成昨天
	 */
	public static String formatWithYesterdayLabel( Date date, String pattern ){
		if (date==null)
			return StringUtils.EMPTY;
		else{
			yesterdayMarked=false;
			// A literal "Yesterday" is removed before SimpleDateFormat sees it and put back in
			// front of the output, e.g. "YesterdayHH:mm" gives "Yesterday21:03"; the static flag
			// is reset at the start and before returning.
			if (pattern.contains("Yesterday"))
			{
				yesterdayMarked=true;
				pattern=pattern.replace("Yesterday", StringUtils.EMPTY);
			}
			
			SimpleDateFormat df=new SimpleDateFormat(pattern);
			if (yesterdayMarked) {
				yesterdayMarked=false;
				return "Yesterday"+df.format(date);
			}
			return df.format(date);
		}
    }

	public static long currentTimeMillis(){
		Date c=new Date();
		return c.getTime();
	}
	

	/**
	 * 将指定格式的日期字符串转化成其他格式
	 * @param dateStr 时间字符串
	 * @param pattern 目标日期格式
	 * @return 返回另外一种格式的日期字符串
	 */
	public static final String reformatDate( String dateStr, String pattern ) {
		// dateStr must be in yyyy-MM-dd HH:mm:ss; if it cannot be parsed the result is "".
		Date d = parseDateTime( dateStr );
		if ( d != null )
			return new SimpleDateFormat( pattern ).format( d );
		else
			return StringUtils.EMPTY;
	}

	/**
	 * 使用相对于今天的日期进行格式化，精度比 formatRelative 低
	 */
	public static String formatRelativeShort( Date date ) {
		if ( date == null )
			return StringUtils.EMPTY;

		Calendar today = Calendar.getInstance();
		today.setTime( new Date() );
		today.setFirstDayOfWeek( Calendar.MONDAY );
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime( date );
		dateCal.setFirstDayOfWeek( Calendar.MONDAY );
		
		// Same tests as formatRelative, but yesterday shows only the first label without a time,
		// and other years show yyyy-MM.
		if ( dateCal.before( today ) ) {
			if ( dateCal.get( Calendar.YEAR ) == today.get( Calendar.YEAR ) ) {
				if ( dateCal.get( Calendar.MONTH ) == today.get( Calendar.MONTH ) ) {
					int dateWeek = dateCal.get( Calendar.WEEK_OF_MONTH );
					int todayWeek = today.get( Calendar.WEEK_OF_MONTH );
					int dateDay = dateCal.get( Calendar.DAY_OF_WEEK );
					int todayDay = today.get( Calendar.DAY_OF_WEEK );
					if ( dateWeek == todayWeek ) {
						if ( dateDay == todayDay )
							return new SimpleDateFormat( "HH:mm" ).format( date ); //当天显示时间
						else if ( todayDay - dateDay == 1 )
							return RELATIVE_LABELS[0];
					}
				}
				return new SimpleDateFormat( "MM-dd" ).format( date );
			} else
				return new SimpleDateFormat( "yyyy-MM" ).format( date );
		} else
			return new SimpleDateFormat( "HH:mm" ).format( date );
	}

	/**
	 * 将表示日期时间的字符串解析为日期对象<br>
	 * 固定输入格式为<code>yyyy-MM-dd HH:mm:ss</code><br>
	 * 如果解析失败则返回null
	 */
	public static final Date parseDateTime( String dateTimeStr ) {
		// SimpleDateFormat is lenient by default, so out-of-range fields roll over, e.g. month 13
		// becomes January of the next year; text after a matching prefix is ignored.
		SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
		Date d = null;
		try {
			d = df.parse( dateTimeStr );
		} catch ( ParseException e ) {
			e.printStackTrace();
		}

		return d;
	}
	/**
	 * 返回一年后当前时刻的毫秒数
	 * 
	 */
	public static long oneYearFromNow() {
		Calendar today = Calendar.getInstance();
		today.setTime( new Date() );
		// Setting YEAR keeps month and day; the lenient calendar turns February 29 in a year
		// without that day into March 1.
		today.set( Calendar.YEAR, today.get( Calendar.YEAR ) + 1 );
		return today.getTime().getTime();
	}


	/**
	 * 获取7天后的日期，返回指定格式的日期
	 * @param pattern 返回日期格式，例如 yyyy-MM-dd
	 * @return 返回一个 pattern 指定格式的日期字符串
	 */
	public static String formatSevenDaysLater( String pattern ) {
		Calendar today = Calendar.getInstance();
		today.setTime( new Date() );
		// A day past the month's end rolls over in the lenient calendar, e.g. January 28 + 7 gives
		// February 4.
		today.set( Calendar.DAY_OF_MONTH, today.get( Calendar.DAY_OF_MONTH ) + 7 );
		return new SimpleDateFormat( pattern ).format( today.getTime() );
	}

	/**
	 * 使用相对于现在的时间进行日期格式化
	 * @return String 当天显示时间，昨天显示“昨天”加时间，其余早于现在的日期显示完整日期时间
	 */
	public static String formatRelativeWithYesterday( Date date ) {
		if ( date == null )
			return StringUtils.EMPTY;

		Calendar today = Calendar.getInstance();
		today.setTime( new Date() );
		today.setFirstDayOfWeek( Calendar.MONDAY );
		Calendar dateCal = Calendar.getInstance();
		dateCal.setTime( date );
		dateCal.setFirstDayOfWeek( Calendar.MONDAY );
		// Yesterday in the same week gives the first label plus HH:mm; any other past date, in
		// this year or not, gives DATETIME_PATTERN.
		if ( dateCal.before( today ) ) {
			if ( dateCal.get( Calendar.YEAR ) == today.get( Calendar.YEAR ) ) {
				if ( dateCal.get( Calendar.MONTH ) == today.get( Calendar.MONTH ) ) {
					int dateWeek = dateCal.get( Calendar.WEEK_OF_MONTH );
					int todayWeek = today.get( Calendar.WEEK_OF_MONTH );
					int dateDay = dateCal.get( Calendar.DAY_OF_WEEK );
					int todayDay = today.get( Calendar.DAY_OF_WEEK );
					if ( dateWeek == todayWeek ) {
						if ( dateDay == todayDay )
							return new SimpleDateFormat( "HH:mm" ).format( date );
						else if ( todayDay - dateDay == 1 )
							return RELATIVE_LABELS[0] + new SimpleDateFormat( "HH:mm" ).format( date );
					}
				}
				return new SimpleDateFormat( DATETIME_PATTERN ).format( date );
			} else
				return new SimpleDateFormat( DATETIME_PATTERN ).format( date );
		} else
			return new SimpleDateFormat( "HH:mm" ).format( date );
	}



	/**
	 * 将制定格式的日期字符串解析为日期，解析失败则返回null
	 */
	public static final Date parseDate(String dateTimeStr, String pattern){
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date d = null;
		try {
			d = df.parse(dateTimeStr);
		} catch (ParseException e){
			e.printStackTrace();
		}

		return d;
	}

}
