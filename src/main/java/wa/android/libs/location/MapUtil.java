/*
 * Wraps two AMap services: repeated device location, and search for points of interest around a
 * point. A subclass supplies onLocatedSuccess and onPoiSuccess. initLocationClient configures a
 * caller-owned AMapLocationClient and registers this object as its listener, but does not start
 * the client. poiSearch starts an asynchronous search whose result returns through onPoiSearched.
 * A failure on either path shows a short toast through the stored context instead of reaching the
 * subclass.
 */
package wa.android.libs.location;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

/**
 * 地图定位与周边搜索工具
 */

public abstract class MapUtil implements PoiSearch.OnPoiSearchListener,AMapLocationListener {

    public abstract void onLocatedSuccess(AMapLocation aMapLocation);
    public abstract void onPoiSuccess(PoiResult poiResult);

    /**
     * Default category filter used when poiSearch gets no category; the categories are joined by
     * "|".
     */
    private String poiSearchString = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|" +
            "体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|" +
            "交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    private AMapLocationClientOption mLocationOption;
    private Context context;
    private PoiSearch.Query query;

    public MapUtil(Context context){
        this.context = context;
    }

    /**
     * 初始化定位service
     * @param mlocationClient 全局定位服务
     * @param mode 高精度 || 节电， 持续定位
     */
    public void initLocationClient(final AMapLocationClient mlocationClient,
                                   AMapLocationClientOption.AMapLocationMode mode){
        //设置定位参数
        mLocationOption = new AMapLocationClientOption();
        // 设置定位模式，Hight_Accuracy为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(mode);
        // Requests address text with each fix and keeps locating at 5000 ms intervals instead of
        // stopping after one fix, with mock locations turned off.
        mLocationOption.setNeedAddress(true);
        mLocationOption.setOnceLocation(false);
        mLocationOption.setWifiActiveScan(true);
        mLocationOption.setMockEnable(false);
        mLocationOption.setInterval(5000);

        // 设置定位参数

        mlocationClient.setLocationOption(mLocationOption);
        // 设置定位监听
        mlocationClient.setLocationListener(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Only a null fix counts as a failure here; any non-null fix goes to onLocatedSuccess.
        if (aMapLocation != null) {
            // 定位成功回调信息，设置相关消息
            onLocatedSuccess(aMapLocation);

        } else {
            Toast.makeText(context,"定位失败",Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 搜索poi
     * @param keyword
     * @param search_the_category
     * @param city
     * @param currentPoint
     * @param range
     */
    public void poiSearch(String keyword, String search_the_category, String city, LatLonPoint currentPoint,int range){
        // A null or empty category falls back to poiSearchString, so the search is never sent
        // without a category.
        String category;
        if(search_the_category==null||search_the_category.isEmpty()){
            category = poiSearchString;
        }else {
            category = search_the_category;
        }
        //keyWord表示搜索字符串，
        //第二个参数表示POI搜索类型，二者选填其一，
        //POI搜索类型共分为以下20种：汽车服务|汽车销售|
        //汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|
        //住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|
        //金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施
        //cityCode表示POI搜索区域，（这里可以传空字符串，空字符串代表全国在全国范围内进行搜索）
        query = new PoiSearch.Query(keyword, category, city);
        // Only the first page of up to 20 items is requested, and no later pages are fetched here.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);//设置查询页码
        PoiSearch poiSearch = new PoiSearch(context, query);
        // Limits the search to a circle of range metres around currentPoint.
        poiSearch.setBound(new PoiSearch.SearchBound(currentPoint, range, true));
        // 设置搜索区域为以currentPoint为圆心，其周围range米范围
        poiSearch.setOnPoiSearchListener(this);
        // 设置数据返回的监听器
        poiSearch.searchPOIAsyn();
        // 开始搜索
    }

    /**
     * Only rCode 1000 reaches onPoiSuccess; every other code shows the toast instead.
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {
        if(rCode==1000){
            onPoiSuccess(poiResult);
        }else {
            Toast.makeText(context,"周边搜索失败。",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * No single-item search is started in this class, so this callback has nothing to handle.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
