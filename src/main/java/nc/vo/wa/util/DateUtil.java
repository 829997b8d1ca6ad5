/*
 * Sorts rows of string fields into recency groups by a date field: 今天 (today), 昨天 (yesterday), 本周
 * (the Monday-to-Sunday week holding today), 上周 (the week before), or 更早 (earlier). getGroup
 * compares one yyyy-MM-dd string against the current date, using getYesterday and
 * getThisWeekTimeList, which getLastWeekTimeList reuses on a date seven days back. getGroups runs
 * getGroup on each row and collects rows per label. getGroupsForSaleOrder instead groups rows by
 * the exact field value. No state is shared: each method parses and formats with its own
 * SimpleDateFormat.
 */
package nc.vo.wa.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DateUtil {
	/**
	 * The checks run in a fixed order and the first match wins, so today's date gets the today
	 * label even though it is also in this week's list. sDate must be exactly yyyy-MM-dd to equal
	 * any built string, and a null sDate fails at trim.
	 */
	public static String getGroup(String sDate) {
		sDate = sDate.trim();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// "Now" is read from the system clock in the default time zone, so the same input can land
		// in a different group on another day.
		String todayDate = df.format(new Date());
		if (sDate.equals(todayDate))
			return "今天";
		else if (getYesterday(todayDate).equals(sDate))
			return "昨天";
		else if (getThisWeekTimeList(todayDate).contains(sDate))
			return "本周";
		else if (getLastWeekTimeList(todayDate).contains(sDate))
			return "上周";
		else
			return "更早";
	}
	
	/**
	 * Each row's field must be non-null and at least 10 characters long. Rows are changed in
	 * place: non-today rows keep only the date, so "2012-07-10 08:00:00" becomes "2012-07-10".
	 * Today rows keep only the time after index 11, so "2012-07-18 12:45:16" becomes "12:45:16"; a
	 * bare 10-character today date has nothing at index 11 and fails there. Rows keep their input
	 * order within a group, and empty groups are left out.
	 */
	public static Map<String, List<Map<String, String>>> getGroups(List<Map<String, String>> list, String field_name) {
		if (list == null) return null;
		Iterator<Map<String, String>> ite = list.iterator();
		// Insertion order is kept, so keys iterate in the order they are put below: today,
		// yesterday, this week, last week, earlier.
		Map<String, List<Map<String, String>>> groups = new LinkedHashMap<String, List<Map<String, String>>>(64, 0.75F);
		List<Map<String, String>> mToday = new ArrayList<Map<String, String>>();
		List<Map<String, String>> mYesterday = new ArrayList<Map<String, String>>();
		List<Map<String, String>> mThisWeek = new ArrayList<Map<String, String>>();
		List<Map<String, String>> mLastWeek = new ArrayList<Map<String, String>>();
		List<Map<String, String>> mOld = new ArrayList<Map<String, String>>();
		while (ite.hasNext()) {
			Map<String, String> map = ite.next();
			String sTime = map.get(field_name);
			sTime = sTime.trim();
			sTime = sTime.trim().substring(0, 10);
			String group = getGroup(sTime);
			
			if (group.equals("更早")) {
				map.put(field_name, sTime);
				mOld.add(map);
			} else if (group.equals("上周")) {
				map.put(field_name, sTime);
				mLastWeek.add(map);
			} else if (group.equals("本周")) {
				map.put(field_name, sTime);
				mThisWeek.add(map);
			} else if (group.equals("昨天")) {
				map.put(field_name, sTime);
				mYesterday.add(map);
			} else if (group.equals("今天")) {
				// The map still holds the untrimmed full value here, which is why the time part is
				// cut from it rather than from sTime.
				sTime = map.get(field_name);
				map.put(field_name, sTime.trim().substring(11).trim());
				mToday.add(map);
			}
		}
		if (mToday.size() != 0)
			groups.put("今天", mToday);
		if (mYesterday.size() != 0)
			groups.put("昨天", mYesterday);
		if (mThisWeek.size() != 0) 
			groups.put("本周", mThisWeek);
		if (mLastWeek.size() != 0) 
			groups.put("上周", mLastWeek);
		if (mOld.size() != 0) 
			groups.put("更早", mOld);
		return groups;
	}
	
	/**
	 * Groups by the whole trimmed field value. Keys come in order of first appearance, and rows
	 * are not modified. A null field fails at trim.
	 */
	public static Map<String, List<Map<String, String>>> getGroupsForSaleOrder(List<Map<String, String>> list, String field_name) {
		if (list == null) return null;
		Iterator<Map<String, String>> ite = list.iterator();
		Map<String, List<Map<String, String>>> groups = new LinkedHashMap<String, List<Map<String, String>>>(64, 0.75F);
		while (ite.hasNext()) {
			Map<String, String> map = ite.next();
			String sTime = map.get(field_name);
			sTime = sTime.trim();
			if (groups.containsKey(sTime)) {
				List<Map<String, String>> tmp = groups.get(sTime);
				tmp.add(map);
			} else {
				List<Map<String, String>> tmp = new ArrayList<Map<String, String>>();
				tmp.add(map);
				groups.put(sTime, tmp);
			}
		}
		return groups;
	}
	
	/**
	 * Builds the Monday-to-Sunday list for the week seven days before sDate. On a parse failure
	 * the exception is printed and nowDate stays null before setTime.
	 */
	private static List<String> getLastWeekTimeList(String sDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(nowDate);
		// Adding to DAY_OF_WEEK moves the date by whole days and rolls across month and year
		// boundaries.
		cal.add(Calendar.DAY_OF_WEEK, -7);
		Date from_Date = cal.getTime();
		df = new SimpleDateFormat("yyyy-MM-dd");
		sDate = df.format(from_Date);
		return getThisWeekTimeList(sDate);
	}
	
	/**
	 * Returns the seven yyyy-MM-dd dates from Monday to Sunday of the week containing sDate.
	 */
	private static List<String> getThisWeekTimeList(String sDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		cal.setTime(nowDate);
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		// Equals 1 - w, the day offset back to Monday. Wednesday 2012-07-18 has DAY_OF_WEEK 4, so
		// w=3 and the offset is -2; the offsets -2 through +4 give 2012-07-16 to 2012-07-22.
		// Sunday gives w=0 and an offset of 1, which is replaced below.
		int dayOfWeek = w - w * 2 + 1;
		List<String> tempList = new ArrayList<String>();
		// Sunday belongs to the week that started on the previous Monday
		dayOfWeek = (1 == dayOfWeek) ? -6 : dayOfWeek;
		for (int i = 1; i <= 7; i++) {
			Calendar c = Calendar.getInstance();
			c.setTime(nowDate);
			// The post-increment uses the current offset, then advances it, so the seven offsets
			// are consecutive.
			c.add(Calendar.DAY_OF_WEEK, dayOfWeek++);
			Date weekDay = c.getTime();
			tempList.add(format.format(weekDay));
		}
		return tempList;
	}

	/**
	 * Steps one day back with calendar rollover, e.g. "2012-03-01" gives "2012-02-29".
	 */
	private static String getYesterday(String sDate) {
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		Date nowDate = null;
		try {
			nowDate = df.parse(sDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(nowDate);
		cal.add(Calendar.DAY_OF_WEEK, -1);
		Date from_Date = cal.getTime();
		df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(from_Date);
	}
	
	/**
	 * Demo run on fixed sample rows. Which groups exist depends on the date it is run, not on the
	 * sample dates alone.
	 */
	public static void main(String[] args) {
		String ymd = "2012-07-15 12:45:16";
		System.out.println(ymd.substring(0, 10));
		System.out.println(getGroup("2012-07-15"));
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		Map<String, String> row1 = new HashMap<String, String>();
		row1.put("date", "2012-07-18 12:45:16");
		row1.put("dong", "hai");
		Map<String, String> row2 = new HashMap<String, String>();
		row2.put("date", "2012-07-17 01:04:22");
		row2.put("dong", "hai");
		Map<String, String> row3 = new HashMap<String, String>();
		row3.put("date", "2012-07-15");
		row3.put("dong", "hai");
		Map<String, String> row4 = new HashMap<String, String>();
		row4.put("date", "2012-07-14");
		row4.put("dong", "hai");
		Map<String, String> row5 = new HashMap<String, String>();
		row5.put("date", "2012-07-13");
		row5.put("dong", "hai");
		Map<String, String> row6 = new HashMap<String, String>();
		row6.put("date", "2012-07-12");
		row6.put("dong", "hai");
		Map<String, String> row7 = new HashMap<String, String>();
		row7.put("date", "2012-07-13");
		row7.put("dong", "hai");
		Map<String, String> row8 = new HashMap<String, String>();
		row8.put("date", "2012-07-04");
		row8.put("dong", "hai");
		Map<String, String> row9 = new HashMap<String, String>();
		row9.put("date", "2012-07-07");
		row9.put("dong", "hai");
		Map<String, String> row10 = new HashMap<String, String>();
		row10.put("date", "2012-07-06");
		row10.put("dong", "hai");
		Map<String, String> row11 = new HashMap<String, String>();
		row11.put("date", "2012-06-15");
		row11.put("dong", "hai");
		Map<String, String> row12 = new HashMap<String, String>();
		row12.put("date", "2012-07-10");
		row12.put("dong", "hai");
		Map<String, String> row13 = new HashMap<String, String>();
		row13.put("date", "2012-06-15");
		row13.put("dong", "hai");
		Map<String, String> row14 = new HashMap<String, String>();
		row14.put("date", "2012-08-21 12:45:19");
		row14.put("dong", "hai");
		Map<String, String> row15 = new HashMap<String, String>();
		row15.put("date", "2012-08-22 12:43:16");
		row15.put("dong", "hai");
		rows.add(row15);
		rows.add(row14);
		rows.add(row13);
		rows.add(row12);
		rows.add(row11);
		rows.add(row10);
		rows.add(row9);
		rows.add(row8);
		rows.add(row7);
		rows.add(row6);
		rows.add(row5);
		rows.add(row4);
		rows.add(row3);
		rows.add(row2);
		rows.add(row1);
		Map<String, List<Map<String, String>>> groups = DateUtil.getGroups(rows,
				"date");
		List<Map<String, String>> lastWeek = groups.get("上周");
		List<Map<String, String>> thisWeek = groups.get("本周");
		List<Map<String, String>> today = groups.get("今天");
		List<Map<String, String>> yesterday = groups.get("昨天");
		List<Map<String, String>> earlier = groups.get("更早");
		// The yesterday key exists only if some row's date is the day before the run date.
		for (Map<String, String> row : yesterday)
			System.out.println(row.get("date"));
		System.out.println();
	}
}
