/*
 * Holds one comment record read from a server map, with every field kept as a string, and rewrites
 * its raw timestamp into a shorter display form. setAttribute copies the values in, and the
 * getters then return them, with time already shortened when the timestamp could be parsed.
 */
package wa.android.yonyoucrm.comment;

import android.annotation.SuppressLint;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class CommentVO {
	
	private String candel;
	private String time;
	private String comment;
	private String id;
	private String name;
	private String replyname;
	private String score;
	
	public String getCandel(){return candel;}

	public String getTime() {return time;}

	public String getComment() {return comment;}

	public String getId() {return id;}

	public String getName() {return name;}

	public String getReplyname() {return replyname;}
	
	public String getScore() {return score;}

	public void setCandel(String candel) {this.candel = candel;}
	
	public void setTime(String time) {this.time=time;}

	public void setComment(String comment) {this.comment=comment;}

	public void setId(String id) {this.id = id;}

	public void setName(String name) {this.name = name;}

	public void setReplyname(String replyname) {this.replyname = replyname;}
	
	public void setScore(String score) {this.score = score;}

	/**
	 * Does nothing when map is null. Values are cast straight to String, so a non-string value
	 * throws ClassCastException.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setAttribute(Map map) {
		if(map != null){
			setCandel((String) map.get("candel"));
			setId((String) map.get("id"));
			setName((String) map.get("name"));
			setComment((String) map.get("comment"));
			// time is stored raw first, so it stays set if the parsing below fails.
			String createtime  = (String) map.get("time");
			setTime(createtime);
			try{
					SimpleDateFormat sdf1 = null;
					// The pattern is chosen by length: 16 characters match "yyyy-MM-dd HH:mm" and
					// 19 characters add seconds. Any other length is treated as unparseable.
					if(createtime.length()==16){
						sdf1  = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					}else if(createtime.length()==19){
						sdf1  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					}else{
						throw new ParseException(createtime, 0);
					}
					Date date = sdf1.parse(createtime);
					Calendar calendar = Calendar.getInstance();   
			        calendar.setTimeInMillis(System.currentTimeMillis());

			        // Today's day of year and year are read from the current clock before the same
			        // Calendar is reused for the parsed date.
			        int c_day = calendar.get(Calendar.DAY_OF_YEAR);
			        int c_year = calendar.get(Calendar.YEAR);

			        calendar.setTime(date);
			        int endDay = calendar.get(Calendar.DAY_OF_YEAR);
			        int endYear = calendar.get(Calendar.YEAR);
			        // Same day: time only; same year: month-day and time; otherwise the raw value
			        SimpleDateFormat sdf = null;
			        // The year is compared first, so a matching day of year in another year does
			        // not count as today.
			        if(endYear == c_year ){
			        	if(endDay==c_day){
			        		sdf = new SimpleDateFormat("HH:mm");
			        	}else{
			        		sdf = new SimpleDateFormat("MM-dd HH:mm");
			        	}
			        	setTime(sdf.format(date));
			        }else{
			        	setTime(createtime);
			        }
				
			}catch (ParseException e) {
				// On a length mismatch or a parse failure, the message is only logged and the raw
				// "time" value is restored.
				Log.d(getClass().getSimpleName(), e.getMessage());
				setTime((String) map.get("time"));
			}
			// replyname and score are read after the time handling, so they are set whether or not
			// parsing failed.
			setReplyname((String) map.get("replyname"));
			setScore((String) map.get("score"));
		}
	}

}
