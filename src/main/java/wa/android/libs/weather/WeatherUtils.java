/*
 * Fetches the current weather for a latitude and longitude in two network steps on a background
 * thread. The coordinates are first turned into a location id through a JSON geocoding query, then
 * that id is put into an RSS weather query whose XML holds the current condition and the forecast.
 * The parsed values go into a WeatherVO and are posted to a Handler as a HANDLER_WEATHER message.
 * The listener overload wraps that Handler on the main looper, so listener callbacks always run on
 * the UI thread.
 */
package wa.android.libs.weather;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

@SuppressLint("NewApi")
public class WeatherUtils {

	/**
	 * Message "what" used for both success and failure, so a receiving Handler tells them apart
	 * only by whether obj is null.
	 */
	public final static int HANDLER_WEATHER = 100;

	/**
	 * 错误码
	 */
	public static final int WEATHER_ERRORCODE_ERROR = -1;

	/**
	 * yahoo提供的根据定位穿获取WOEID的地址
	 */
	public static String QUERY_WOEID_ADDRESS = "http://query.yahooapis.com/v1/public/yql?q=select%%20woeid%%20from%%20geo.placefinder%%20where%%20text=%%22%f,%f%%22%%20and%%20gflags=%%22R%%22&format=json";

	/**
	 * yahoo提供的根据WOEID获取天气信息的地址
	 */
	public static String QUERY_WEATHER = "http://weather.yahooapis.com/forecastrss?w=%s&u=c";

	/**
	 * Creates a main-looper Handler and turns each HANDLER_WEATHER message into a listener call: a
	 * null obj becomes code -1 with a null result, anything else becomes code 0 with the
	 * WeatherVO.
	 */
	public static void getWeather(double lantitude, double longitude,
			final OnWeatherListener listener) {

		Handler handler = new Handler(Looper.getMainLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_WEATHER:
					WeatherVO weather = (WeatherVO) msg.obj;
					if (weather == null)
						listener.onWeatherResult(WEATHER_ERRORCODE_ERROR,
								weather);
					else
						listener.onWeatherResult(0, weather);
					break;
				default:
					break;
				}
			}

		};

		getWeather(lantitude, longitude, handler);
	}

	/**
	 * Never blocks the caller: all network and parsing work runs on a new thread, and exactly one
	 * HANDLER_WEATHER message is sent, either with a WeatherVO or, after any exception, with no
	 * obj.
	 */
	public static void getWeather(double lantitude, double longitude,
			final Handler handler) {

		new Thread() {
			public void run() {
				try {
					String woeid = getWoeid(lantitude, longitude);

					// The location id fills the single %s, and the query's u=c parameter asks for
					// temperatures in Celsius.
					String urlS = String.format(QUERY_WEATHER, woeid);
					System.out.println(urlS);
					URL url = new URL(urlS);
					URLConnection con = url.openConnection();
					// Both the connect and the read timeout are 10 * 1000 = 10000 ms, so a stalled
					// server ends in a timeout exception and the error message.
					con.setConnectTimeout(10 * 1000);
					con.setDoInput(true);
					con.setReadTimeout(10 * 1000);
					con.connect();
					InputStream is = con.getInputStream();
					DocumentBuilderFactory instance = DocumentBuilderFactory
							.newInstance();
					DocumentBuilder documentBuilder = instance
							.newDocumentBuilder();
					Document doc = documentBuilder.parse(is);
					Element docElement = doc.getDocumentElement();// rss
					NodeList nodeChannel = docElement
							.getElementsByTagName("channel");
					// Only the first channel, the first item, the first condition and the first
					// forecast are read, and the first forecast entry is taken as today's. A
					// missing element gives a null node and an exception, which reaches the catch
					// below as an error.
					Element channel = (Element) nodeChannel.item(0);
					NodeList nodeItem = channel.getElementsByTagName("item");
					Element item = (Element) nodeItem.item(0);
					
					NodeList nodeCondition = item.getElementsByTagName("yweather:condition");
					Node condition = nodeCondition.item(0);
					NamedNodeMap attributes = condition.getAttributes();
					String temp = attributes.getNamedItem("temp").getNodeValue();
					String weathernow = attributes.getNamedItem("code").getNodeValue();
					NodeList nodeForecast = item.getElementsByTagName("yweather:forecast");
					Node today = nodeForecast.item(0);
					NamedNodeMap todayweather = today.getAttributes();
					Node todayLow = todayweather.getNamedItem("low");
					Node todayHigh = todayweather.getNamedItem("high");
					Node todayCode = todayweather.getNamedItem("code");
					String todayLowS = todayLow.getNodeValue();
					String todayHighS = todayHigh.getNodeValue();
					String todayCodeS = todayCode.getNodeValue();
					WeatherVO weatherVO = new WeatherVO();
					// The condition codes are parsed to int, while the temperatures stay as the
					// strings from the feed.
					weatherVO.nowCode= Integer.parseInt(weathernow);
					weatherVO.temp = temp;
					weatherVO.todayCode = Integer.parseInt(todayCodeS);
					weatherVO.todayLow = todayLowS;
					weatherVO.todayHigh = todayHighS;

					handler.sendMessage(handler.obtainMessage(HANDLER_WEATHER,
							weatherVO));
				} catch (Exception e) {
					// The empty message carries a null obj, which the listener Handler reports as
					// WEATHER_ERRORCODE_ERROR.
					handler.sendEmptyMessage(HANDLER_WEATHER);
					e.printStackTrace();
				}
			};
		}.start();

	}

	/**
	 * Returns the location id as a string by streaming the JSON reply instead of building a full
	 * tree. Any I/O or format failure is thrown to getWeather's catch.
	 */
	@SuppressWarnings("resource")
	private static String getWoeid(double lantitude, double longitude)
			throws MalformedURLException, IOException,
			UnsupportedEncodingException {
		// Locale.US keeps the decimal point a dot whatever the device locale; for example 31.2
		// becomes "31.200000" in the query, not "31,200000". Each %% in the template comes out as
		// a literal percent sign.
		String urlS = String.format(Locale.US, QUERY_WOEID_ADDRESS, lantitude, longitude);
		URL url = new URL(urlS);
		System.out.println(url);
		URLConnection con = url.openConnection();
		con.setConnectTimeout(10 * 1000);
		con.setDoInput(true);
		con.setReadTimeout(10 * 1000);
		con.connect();
		InputStream is = con.getInputStream();
		// The Content-Encoding header, when present, is used as the charset name; otherwise the
		// reader uses the platform default charset.
		String contentEncoding = con.getContentEncoding();
		InputStreamReader reader = null;
		if (contentEncoding != null) {
			reader = new InputStreamReader(is, contentEncoding);
		} else {
			reader = new InputStreamReader(is);
		}
		JsonReader jsonReader = new JsonReader(reader);
		// Walks down by name: the first key of the root object, whatever it is, is taken to hold
		// the object with "results", which holds "Result", which holds "woeid". Sibling values
		// before each wanted key are skipped. If a key is absent, nextName fails at the end of its
		// object and the exception propagates.
		jsonReader.beginObject();
		jsonReader.nextName();
		jsonReader.beginObject();
		while (!jsonReader.nextName().equals("results")) {
			jsonReader.skipValue();
		}
		jsonReader.beginObject();
		while (!jsonReader.nextName().equals("Result")) {
			jsonReader.skipValue();
		}
		jsonReader.beginObject();
		while (!jsonReader.nextName().equals("woeid")) {
			jsonReader.skipValue();
		}
		String nextString = jsonReader.nextString();
		jsonReader.close();
		is.close();
		return nextString;
	}
}
