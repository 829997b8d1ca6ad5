/*
 * Turns a latitude/longitude pair given as strings into an address through the AMap
 * reverse-geocoding service. The constructor parses and stores the coordinates, setRequestBack
 * registers the receiver, and getAddress sends an asynchronous query whose result is handed to
 * that receiver. If no receiver is set when the result arrives, the result is dropped.
 */
package wa.android.nc631.message.map;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

/**
 * 地址反解析
 */
public class GeocoderToAddress {

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 地区搜索对象
	 */
	private GeocodeSearch geocodeSearch;

	/**
	 * Parsed coordinates. They fall back to 40 and 116 when the strings cannot be parsed.
	 */
	private double mLat;
	private double mLon;

	/**
	 * 
	 * @param activity
	 *            上下文
	 * @param jlongitude
	 *            经度
	 * @param wlatitude
	 *            纬度
	 */
	public GeocoderToAddress(Context activity, String jlongitude,
			String wlatitude) {
		context = activity;
		// Each string is parsed on its own, so a bad longitude still keeps a good latitude. A null
		// or non-numeric value is caught and replaced by the default.
		try {
			mLat = Double.parseDouble(wlatitude);
		} catch (Exception e) {
			mLat = 40;
		}
		try {
			mLon = Double.parseDouble(jlongitude);
		} catch (Exception e) {
			mLon = 116;
		}
	}

	public void setRequestBack(RequestBack requestBack) {
		this.requestBack = requestBack;
	}

	public void getAddress() {// 开始地址反解析
		LatLonPoint latLonPoint = new LatLonPoint(mLat, mLon);
		// A new search object and listener are made on each call. Only the reverse-geocode
		// callback forwards anything, and it passes the result code through unchanged.
		geocodeSearch = new GeocodeSearch(context);
		geocodeSearch
				.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

					@Override
					public void onRegeocodeSearched(RegeocodeResult arg0,
							int arg1) {
						if (requestBack != null) {
							requestBack.onFinishRegeocodeSearched(arg0, arg1);
						}
					}

					@Override
					public void onGeocodeSearched(GeocodeResult arg0, int arg1) {

					}
				});
		// The query uses a radius of 100 around the point and the "gps" coordinate type.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100,
				"gps");
		geocodeSearch.getFromLocationAsyn(query);// 发起异步反地理编码请求
	}

	public interface RequestBack {
		/**
		 * 反地理编码完成回调
		 * 
		 * @param regeocodeResult
		 * @param rCode
		 */
		public void onFinishRegeocodeSearched(RegeocodeResult regeocodeResult,
				int rCode);
	}

	private RequestBack requestBack;
}
