/*
 * Shows an alert dialog holding a date picker above a 24-hour time picker, seeded from a
 * TextView's text, and writes the chosen moment back to that view. dateTimePicKDialog stores the
 * target view and calls createYearMonthView. That method builds fresh pickers, lets init parse the
 * current text and add the pickers to this layout, then shows the dialog. Date and time changes
 * both go to onDateChanged, which reads the pickers directly and rewrites the dialog title, so ad
 * must already be assigned when it runs. The three nested DatePickerDialog subclasses only retitle
 * the outer dialog fields as their date changes.
 */
package wa.android.crm.object.view;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.galnovex.utils.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateRowPickerDialog extends LinearLayout implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	
  	/**
  	 * Last title text built by onDateChanged, in "yyyy-MM-dd HH:00" form.
  	 */
  	private String dateTime;
  	/**
  	 * Title the dialog is created with, built in init from the parsed calendar.
  	 */
  	private String initDateTime;
  	/**
  	 * Dialog shown by createYearMonthView; onDateChanged retitles it, so it must be set before the
  	 * first change callback runs.
  	 */
  	private AlertDialog ad;
  	private TextView dateTimeTextEdite;
  	private Context context;
  	private DatePicker datePicker;
  	private TimePicker timePicker;
  	
  	private DatePickerDialog yearmonthPicker;
  	private DatePickerDialog monthPicker;
  	private DatePickerDialog yearPicker;
  	
    public DateRowPickerDialog(Context context) {  
    	super(context);
    	this.context = context;
    }
    
    /**
     * Splits the text on spaces. One token is parsed with the full pattern. Three or more are
     * taken as date, weekday and time, which is the layout the confirm button writes, so a value
     * set by this dialog seeds the next one. Two tokens, or text that fails to parse, leave the
     * calendar at the current time. Returns this so the caller can hand the filled layout to the
     * dialog.
     */
    public DateRowPickerDialog init(DatePicker datePicker, TimePicker timePicker, TextView dateTimeTextEdite) {
    	Calendar calendar = Calendar.getInstance();
    	String[] timeStrArray = ((String) dateTimeTextEdite.getText()).split(" ");

		// In SimpleDateFormat the digits "00" are literal text, so parsing expects ":00" as the
		// seconds and formatting always writes them.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
    	 try {
    		 Date date;
    		if (timeStrArray.length == 1) {
				date = sdf.parse(timeStrArray[0]);
    			calendar.setTime(date); 
    		}
    		else if (timeStrArray.length >= 3) {
    			// 日期 星期 时间
    			date = sdf.parse(timeStrArray[0] + " " + timeStrArray[2]);
    			calendar.setTime(date); 
    		}
		} catch (ParseException e1) {
			// On a parse failure the pickers still open, at the current time.
			e1.printStackTrace();
		}
    	 
    	 initDateTime = calendar.get(Calendar.YEAR) + "-" + calendar.get(Calendar.MONTH) + "-" + calendar.get(Calendar.DAY_OF_MONTH) + " " 
 	    		+ calendar.get(Calendar.HOUR_OF_DAY)  + ":" + calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND) ;
    	 
    	// Registers this layout as the date listener, so each date change retitles the dialog.
    	datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
    			calendar.get(Calendar.DAY_OF_MONTH), this);
    	
    	timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
    	timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
    	
    	// The order of the addView calls puts the date picker above the time picker.
    	setOrientation(LinearLayout.VERTICAL);
    	addView(datePicker);
    	addView(timePicker);
		return this;
	}
    
    public AlertDialog dateTimePicKDialog(TextView dateTimeTextEdite) {
		this.dateTimeTextEdite = dateTimeTextEdite;
		return createYearMonthView(dateTimeTextEdite);
	}

	
	/**
	 * 弹出日期时间选择器 
	 */
 	private AlertDialog createYearMonthView(TextView dateTimeTextEdite) {
 			
   		// Each call creates its own picker instances, and the fields then point at the newest
   		// pair, which the listeners and buttons read.
   		datePicker = new DatePicker(context);
    	timePicker = new TimePicker(context);
    	timePicker.setIs24HourView(true);
    	// A second call drops the last dialog's pickers and takes this layout out of that dialog.
    	removeAllViews();
    	if (getParent() != null) ((ViewGroup) getParent()).removeView(this);
    	
    	DateRowPickerDialog dateTimeLayout = init(datePicker, timePicker, dateTimeTextEdite);
		timePicker.setOnTimeChangedListener(this);
		// The negative button, with the setting label, confirms; the positive button, with the
		// cancel label, only closes.
		ad = new AlertDialog.Builder(context)
		.setTitle(initDateTime)
		.setView(dateTimeLayout)
		.setNegativeButton(context.getString(R.string.setting), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Builds the chosen moment from the picker fields. calendar.set leaves seconds and
				// milliseconds at the current time, but the pattern writes the seconds as 00
				// anyway.
				Calendar calendar = Calendar.getInstance();
				
		    	if(!timePicker.is24HourView()) {
		    		timePicker.setIs24HourView(true);
		    	}
				calendar.set(datePicker.getYear(), datePicker.getMonth(),
						datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		    	
			    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
			    String dataTimeStrArray[] = sdf.format(calendar.getTime()).split(" ");
				// The result text is the date, the weekday name and the time, separated by spaces;
				// for example, 14:05 on a Monday gives the date, the monday string, then 14:05:00.
				String dataTime = dataTimeStrArray[0] + " " + getWeekDay(calendar) + " " + dataTimeStrArray[1];
				// In the afternoon the hour token is replaced with the picker's current hour as a
				// plain integer string; the minute and seconds tokens are kept.
				if (calendar.get(Calendar.AM_PM) != 0) {//Calendar.PM 
					String[] hourStrArray = dataTimeStrArray[1].split(":");
					hourStrArray[0] = timePicker.getCurrentHour().toString();
					dataTime = dataTimeStrArray[0] + " " + getWeekDay(calendar) + " " + hourStrArray[0] + ":" + hourStrArray[1] + ":" + hourStrArray[2];
				}
				
				dateTimeTextEdite.setText(dataTime);
			}
		})
		.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		})
		.show();
		
		// Runs after show so that ad exists; it replaces initDateTime in the title with the
		// formatted picker state.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}
 	
 	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// Time changes share the date handler because both only rebuild the title from the
		// pickers.
		onDateChanged(null, 0, 0, 0);
	}

	/**
	 * Ignores its arguments, including the null and zeros passed by callers, and reads the stored
	 * pickers, so those must already be set. The title shows the hour with the minutes printed as
	 * 00; for example, 09:47 appears as 09:00.
	 */
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(datePicker.getYear(), datePicker.getMonth(),
				datePicker.getDayOfMonth(), timePicker.getCurrentHour(), timePicker.getCurrentMinute());
    	
	    SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:00");
		dateTime = sdf.format(calendar.getTime());
		
		ad.setTitle(dateTime);
	}
	
	/**
	 * Maps Calendar.DAY_OF_WEEK (SUNDAY=1 through SATURDAY=7) to the localized weekday string; any
	 * other value gives an empty string.
	 */
	public String getWeekDay(Calendar calendar) {
		String weekDay = "";
		switch (calendar.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.sunday);
			break;
		case Calendar.MONDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.monday);
			break;
		case Calendar.TUESDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.tuesday);
			break;
		case Calendar.WEDNESDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.wednesday);
			break;
		case Calendar.THURSDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.thursday);
			break;
		case Calendar.FRIDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.friday);
			break;
		case Calendar.SATURDAY:
			weekDay = context.getString(com.galnovex.summersdk.R.string.saturday);
			break;
		default:
			break;

		}
		
		return weekDay;
	}
    
    /**
	 * 年月选择器 
	 */
    class YearMonthPickerDialog extends DatePickerDialog {  
        
    	public YearMonthPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,  
                int dayOfMonth) {  
            super(context, callBack, year, monthOfYear, dayOfMonth);  
        }  
        
        @Override  
        public void onDateChanged(DatePicker view, int year, int month, int day) {  
        	// The title reads year, the year string, month plus one, then the month string,
        	// because DatePicker months start at 0; for example, month 0 shows as 1.
        	yearmonthPicker.setTitle("" + year 
        			+ context.getString(com.galnovex.summersdk.R.string.year)
        			+ (month + 1)
        			+ context.getString(com.galnovex.summersdk.R.string.month));
        }  
    }
 
 	
	/**
	 * 月份选择器 
	 */
 	class MonthPickerDialog extends DatePickerDialog {  
        
    	public MonthPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,  
                int dayOfMonth) {  
            super(context, callBack, year, monthOfYear, dayOfMonth);  
        }  
        
        @Override  
        public void onDateChanged(DatePicker view, int year, int month, int day) {  
        	// Shows only the one-based month and the month string.
        	monthPicker.setTitle("" 
        			+ (month + 1)
        			+ context.getString(com.galnovex.summersdk.R.string.month));
        }  
    } 
    
    /**
   	 * 年份选择器 
   	 */
     class YearPickerDialog extends DatePickerDialog {
            
        	public YearPickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,  
                    int dayOfMonth) {  
                super(context, callBack, year, monthOfYear, dayOfMonth);  
            }  
            
            @Override  
            public void onDateChanged(DatePicker view, int year, int month, int day) {  
            	// Shows only the year and the year string.
            	yearPicker.setTitle("" + year 
            			+ context.getString(com.galnovex.summersdk.R.string.year));
            }  
        }  
}
