/*
 * Measures elapsed wall-clock time between start and stop calls, keeping both timestamps in an
 * inner Time object that start creates once and then resets and reuses. Time reports the span in
 * whole seconds and formats the timestamps through one shared date formatter.
 */
package com.galnovex.ma.platform.timer;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MaTimer {

    @SuppressLint("SimpleDateFormat")
    static SimpleDateFormat sf = 
    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
    
    /**
     * Null until the first start call, so stop and getDuration need start to have run first.
     */
    Time time;
    
    

    public Time getTime() {
		return time;
	}

	public void setTime(Time time) {
		this.time = time;
	}

	public static long currentTimeMillis() {        
        return System.currentTimeMillis();
    }
	
	public long getDuration() {
		return time.getDuration();
	}
    
    public void start() {
        if(time == null) {
            time = new Time();
        }
        else {
            time.reset();
        }
        time.start = System.currentTimeMillis();
    }
    
    public void stop() {
        time.stop = System.currentTimeMillis();
    }
    
    public class Time {
        long start;
        long stop;
        void reset() {
            start = 0;
            stop = 0;
        }
        
        public long getDuration() {
        	// Integer division truncates to whole seconds: 2500 ms elapsed gives 2.
        	return (stop - start) / 1000;
        }
        
        public String getStart() {
        	return sf.format(new Date(start));
        }
        
        public String getStop() {
        	return sf.format(stop);
        }
    }
}
