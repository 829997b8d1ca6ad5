/*
 * Serializable holder for the current condition code and temperature, plus today's forecast code,
 * low and high.
 */
package wa.android.libs.weather;

import java.io.Serializable;

public class WeatherVO implements Serializable {
	private static final long serialVersionUID = 1L;
	// 今天实时天气
	public int nowCode;
	public String temp;
	// 今天的天气
	public int todayCode;
	public String todayLow;
	public String todayHigh;
}
