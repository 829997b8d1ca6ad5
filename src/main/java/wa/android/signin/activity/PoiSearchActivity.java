/*
 * Lets the user pick a location on an AMap map and returns it to the calling activity as address,
 * longitude and latitude string extras. Location activation runs a single high-accuracy fix, which
 * seeds the result list with an address row and starts a 500 m POI search around it. Each POI
 * search or reverse geocode refills the shared mylist, whose row 0 is reserved for the address.
 * Camera moves that end without a list selection or a fix re-run that search at the map centre.
 * Typed text asks for input tips; picking a tip moves the map there and searches again.
 */
package wa.android.signin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.location.MapUtil;
import wa.android.yonyoucrm.R;

/**
 * 搜索位置 Activity
 */
public class PoiSearchActivity extends BaseActivity implements Inputtips.InputtipsListener {

    private MapView mapView;
    private ImageView centerBtn;
    /** 搜索结果列表 */
    private ListView listView;
    /** 搜索提示列表 */
    private ListView poilistView;
    private EditText searchViewText;
    private ImageView searchDeleteBtn;
    private Button searchCancelBtn;

    private SimpleAdapter mAdapter;
    private SimpleAdapter poiAdapter;
    /**
     * Rows of the result list, using the keys poiname, poiads, longitude, latitude and selected.
     * Row 0 is the address row, or an empty map that holds its place while a reverse geocode is
     * still pending.
     */
    private ArrayList<HashMap<String, Object>> mylist;
    /**
     * Rows of the tip list. They are rebuilt in onGetInputtips in the same order as poitipList, so
     * a row's position indexes the matching Tip.
     */
    private ArrayList<HashMap<String, Object>> poilist;

    /**
     * Camera target of the last move that triggered a search; stays null until then. The confirm
     * button falls back to it when no real row is selected.
     */
    private LatLng centerLoc;
    private AMap aMap;
    /**
     * Device fix from the location callback; latitude and longitude stay 0.0 until a fix arrives
     * and are used by the centre button.
     */
    private double latitude;
    private double longitude;
    /**
     * Created on the first showMap call only.
     */
    private Marker marker;
    private AMapLocationClient mlocationClient;
    /**
     * City of the last fix, passed to tip queries; null before the first fix.
     */
    private String city;

    /**
     * Only created inside locate(), so every poiSearch call goes through the instance made there.
     */
    private MapUtil mu;

    /**
     * Tip name last written into the search box; matching text is skipped in afterTextChanged.
     */
    private String searchText;
    private List<Tip> poitipList;

    /**
     * Index into mylist of the checked row; any refill resets it to 0, the address row.
     */
    private int selectedItem = 0;// 默认选择第一项
    //为true时地图移动不重新搜索列表
    private boolean itemSelected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_search);
        TextView titleText = (TextView) findViewById(R.id.signinpos_title).findViewById(com.galnovex.utils.R.id.titlepanel_title);
        titleText.setText(R.string.select_location);
        // The map is set up last: enabling its location layer leads to locate(), whose callbacks
        // fill mylist and notify the adapters built just above.
        initBtn();
        initSearchView();
        initShowPoiListView();
        initSearchViewPoiListView();
        initMapView(savedInstanceState);
    }

    private void initBtn() {
        View backBtn = findViewById(R.id.signinpos_title).findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PoiSearchActivity.this.finish();
            }
        });

        Button rightBtn = (Button) findViewById(R.id.signinpos_title).findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
        rightBtn.setText(com.galnovex.utils.R.string.sure);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns result code 1000 with the extras add, long and lat as strings.
                Intent intent = new Intent();
                //如果mylist有数据
                if (mylist != null && mylist.size() > selectedItem && mylist.get(selectedItem).size() > 0) {
                    HashMap<String, Object> map = mylist.get(selectedItem);
                    //用户未选中列表item
                    intent.putExtra("add", selectedItem == 0 ? (String) map.get("poiads") :(String)map.get("poiname"));
                    intent.putExtra("long", map.get("longitude").toString());
                    intent.putExtra("lat", map.get("latitude").toString());
                    setResult(1000, intent);
                } else if (centerLoc != null) {//如果用户移动过地图,拖到过地图
                    //地址设为 空
                    intent.putExtra("add", "");
                    intent.putExtra("long", String.valueOf(centerLoc.longitude));
                    intent.putExtra("lat", String.valueOf(centerLoc.latitude));
                    setResult(1000, intent);
                }
                // Finishes in every case; when neither branch applies, no result is set.
                PoiSearchActivity.this.finish();
            }
        });

        searchCancelBtn = (Button) findViewById(com.galnovex.utils.R.id.cancel);
        searchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poilistView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                searchCancelBtn.setVisibility(View.GONE);
                hiddenKeyboard();
            }
        });
        searchDeleteBtn = (ImageView) findViewById(com.galnovex.utils.R.id.staffsearch_delete);
        searchDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this delete button again.
                searchViewText.setText("");
                poilistView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
            }
        });
        centerBtn = (ImageView) findViewById(R.id.tocenter);
        centerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recentres on the device fix; before a fix arrives this goes to 0,0.
                showMap(latitude, longitude);
            }
        });
    }

    private void initSearchView() {
        searchViewText = (EditText) findViewById(com.galnovex.utils.R.id.staffsearch_editText);
        searchViewText.setHint(getString(R.string.search_location));
        searchViewText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter action acts on the first tip from the last tip request; with no tips,
                // or a first tip without a point, it only switches back to the result list.
                if (poitipList != null && poitipList.size() > 0 && poitipList.get(0).getPoint() != null) {
                    double lat = poitipList.get(0).getPoint().getLatitude();
                    double lon = poitipList.get(0).getPoint().getLongitude();
                    LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                    // Results come back through the MapUtil onPoiSuccess callback and are appended
                    // to mylist; the list is not cleared here first.
                    mu.poiSearch("", "", "", latLonPoint, 500);
                    //移动地图
                    LatLng pos = new LatLng(lat, lon);
                    CameraUpdate mUpdate = CameraUpdateFactory.changeLatLng(pos);
                    // This camera move ends in onCameraChangeFinish, which re-searches only if
                    // itemSelected is false.
                    aMap.moveCamera(mUpdate);
                }
                poilistView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                searchCancelBtn.setVisibility(View.GONE);
                //隐藏键盘
                hiddenKeyboard();
                return true;
            }
        });
        searchViewText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                searchCancelBtn.setVisibility(View.VISIBLE);
                poilistView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                // Touching a box that already holds text requests fresh tips for it.
                String text = ((TextView) v).getText().toString();
                if (text != null && !text.equals("")) {
                    poiTips(text);
                }
                // Returning false lets the EditText still handle the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        searchViewText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String aftext = s.toString();
                // Text equal to searchText was set by a tip click, so no new tip request is sent
                // for it.
                if (searchText == null || !aftext.equals(searchText)) {
                    if (aftext != null && !aftext.equals("")) {
                        searchDeleteBtn.setVisibility(View.VISIBLE);
                        poiTips(aftext);
                    } else {
                        searchDeleteBtn.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    //搜索结果 listView
    private void initShowPoiListView() {
        listView = (ListView) findViewById(R.id.poi2);
        mylist = new ArrayList<>();
        mAdapter = new SimpleAdapter(this, mylist, R.layout.item_search_poi, new String[]{"poiname", "poiads"},
                new int[]{R.id.title1, R.id.title2}) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows without data are placeholders and keep whatever check-mark state the
                // recycled view had.
                View currentView = super.getView(position, convertView, parent);
                HashMap<String, Object> map = mylist.get(position);
                if (map.size() > 0) {
                    // Unboxing needs every non-empty row to hold a Boolean under "selected"; each
                    // row builder in this class sets it.
                    boolean selected = (Boolean) map.get("selected");
                    if (selected) {
                        //选中显示对号
                        View selectedView = currentView.findViewById(R.id.selected);
                        selectedView.setVisibility(View.VISIBLE);
                    } else {
                        View selectedView = currentView.findViewById(R.id.selected);
                        selectedView.setVisibility(View.INVISIBLE);
                    }
                }
                return currentView;
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, Object> map = mylist.get(position);
                // The placeholder row has no coordinates and can't be selected.
                if (map.get("latitude") == null) {
                    return;
                }
                // Set before showMap so the camera moves it causes don't clear and rebuild the
                // list being clicked.
                itemSelected = true;
                selectedItem = position;
                showMap((double)map.get("latitude"), (double)map.get("longitude"));
                map.put("selected", true);

                // Clears the mark on every other row, so at most one row stays checked after a
                // click.
                for (int i = 0; i < mylist.size(); i++) {
                    HashMap<String, Object> tempMap = mylist.get(i);
                    if (i != position) {
                        tempMap.put("selected", false);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    //搜索结果提示列表
    private void initSearchViewPoiListView() {
        poilistView = (ListView) findViewById(R.id.searchpoi);
        poilist = new ArrayList<>();
        poiAdapter = new SimpleAdapter(PoiSearchActivity.this, poilist, R.layout.item_search_poi, new String[]{"poiname", "poiads"},
                new int[]{R.id.title1, R.id.title2});
        poilistView.setAdapter(poiAdapter);
        poilistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position matches poitipList because poilist rows are built from it in the same
                // order.
                if (poitipList.get(position).getPoint() == null) {
                    return;
                }
                //更新点击搜索按钮后出现的搜索页面的列表Poi数据
                double lat = poitipList.get(position).getPoint().getLatitude();
                double lon = poitipList.get(position).getPoint().getLongitude();

                // Same refill pattern as a camera move: clear the list, reset the selection, then
                // reserve row 0 for the async address.
                if (mylist != null) {
                    mylist.clear();
                }
                selectedItem = 0;
                HashMap<String, Object> map = new HashMap<>();
                mylist.add(map);

                LatLonPoint latLonPoint = new LatLonPoint(lat, lon);
                // Replaces or removes row 0 later in its callback; the POI search below appends
                // after it.
                gps2Location(latLonPoint);
                //搜索
                mu.poiSearch("", "", "", latLonPoint, 500);

                //移动地图
                LatLng pos = new LatLng(lat, lon);
                CameraUpdate mUpdate = CameraUpdateFactory.changeLatLng(pos);
                aMap.moveCamera(mUpdate);
                poilistView.setVisibility(View.INVISIBLE);
                listView.setVisibility(View.VISIBLE);
                // searchText is set before setText so afterTextChanged sees equal text and skips
                // another tip request.
                searchText = poitipList.get(position).getName();
                searchViewText.setText(searchText);
                //隐藏键盘
                hiddenKeyboard();
            }
        });
    }

    private void initMapView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map2);
        // The MapView must be passed the activity lifecycle calls; the matching forwards are in
        // onPause, onResume, onSaveInstanceState and onDestroy.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.setLocationSource(new LocationSource() {
            @Override
            public void activate(OnLocationChangedListener onLocationChangedListener) {
                if (mlocationClient == null) {
                    // locate() runs only when no client exists; deactivate nulls the client, so a
                    // later activate locates again.
                    locate();
                }
            }

            @Override
            public void deactivate() {
                if (mlocationClient != null) {
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
                mlocationClient = null;
            }
        });
        aMap.setMyLocationEnabled(true);
        // LOCATION_TYPE_LOCATE centres the map on the fix once.
        aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);

        //地图滚动的时候重新获取数据

        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // itemSelected is true after a list click or during locating, so only moves that
                // follow a map touch rebuild the list.
                if (!itemSelected) {
                    if (mylist != null) {
                        mylist.clear();
                    }
                    selectedItem = 0;
                    // An empty map reserves slot 0, so the address lands first even if POI results
                    // arrive before the reverse geocode.
                    HashMap<String, Object> map = new HashMap<>();
                    mylist.add(map);
                    centerLoc = cameraPosition.target;
                    LatLng target = cameraPosition.target;
                    LatLonPoint latLonPoint = new LatLonPoint(target.latitude, target.longitude);
                    gps2Location(latLonPoint);
                    mu.poiSearch("", "", "", latLonPoint, 500);
                }
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });

        aMap.setOnMapTouchListener(new AMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent motionEvent) {
                itemSelected = false;
            }
        });
    }


    /**
     * 经纬度转地址
     **/
    private void gps2Location(final LatLonPoint newPoint) {
        // Starts an async reverse geocode; its callback writes into mylist row 0, so the caller
        // must have put a placeholder there first.
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);

        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                // 1000 is the AMap success code.
                if (1000 == rCode) {
                    String address = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("poiname", "[地址]");
                    map.put("poiads", address);
                    map.put("longitude", newPoint.getLongitude());
                    map.put("latitude", newPoint.getLatitude());
                    // The address row starts checked, matching selectedItem reset to 0 by the
                    // callers.
                    map.put("selected", true);
                    // No notifyDataSetChanged here; the row shows when the adapter next refreshes,
                    // such as after handlePoiItems.
                    mylist.set(0, map);
                } else {
                    //无地址显示
                    mylist.remove(0);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
            }
        });
        // Searches within 200 m of the point, with the point given in AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(newPoint, 200,
                GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    //搜索提示
    private void poiTips(String aftext) {
        //使用关键字搜索
        InputtipsQuery inputquery = new InputtipsQuery(aftext, city);
        inputquery.setCityLimit(false);
        Inputtips inputtips = new Inputtips(PoiSearchActivity.this, inputquery);
        inputtips.setInputtipsListener(this);
        inputtips.requestInputtipsAsyn();
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Failed or empty replies keep the previous tips and poitipList unchanged.
        if (rCode != 1000 || list == null) {
            return;
        }
        if (poilist != null) {
            poilist.clear();
        }
        // Kept so clicks and the Enter action can read the Tip point for a row.
        poitipList = list;
        for (int i = 0; i < list.size(); i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("poiname", list.get(i).getName());
            map.put("poiads", list.get(i).getAddress());
            poilist.add(map);
        }
        poiAdapter.notifyDataSetChanged();
        for (int i = 0; i < list.size(); i++) {
            Log.d("tag", list.get(i).getName());
        }
    }

    //展示地图
    private void showMap(double latitude, double longitude) {

        // Zooms to level 16 first, then centres on the point; both moves are immediate.
        CameraUpdate zoom = CameraUpdateFactory.zoomTo(16);
        aMap.moveCamera(zoom);
        //移动到指定位置
        LatLng pos = new LatLng(latitude, longitude);
        CameraUpdate mUpdate = CameraUpdateFactory.changeLatLng(pos);
        aMap.moveCamera(mUpdate);
        // The marker is placed only at the first position shown; later calls move the camera but
        // leave the marker in place.
        if (marker == null) {
            //创建一个icon
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(pos);
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_btn_location_self));
            markerOptions.draggable(false);
            marker = aMap.addMarker(markerOptions);
        }
    }


    /**
     * 设置定位
     **/
    private void locate() {
        // Blocks list rebuilding for the camera moves made by the fix and showMap until the user
        // touches the map.
        itemSelected = true;
        mlocationClient = new AMapLocationClient(getApplicationContext());

        mu = new MapUtil(this) {
            @Override
            public void onLocatedSuccess(AMapLocation amapLocation) {
                PoiSearchActivity.this.city = amapLocation.getCity();
                if (PoiSearchActivity.this.mylist != null) {
                    // A fix replaces the whole list with a checked address row at index 0; POI
                    // rows are appended after it.
                    PoiSearchActivity.this.mylist.clear();
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("poiname", "[地址]");
                map.put("poiads", amapLocation.getAddress());
                map.put("longitude", amapLocation.getLongitude());
                map.put("latitude", amapLocation.getLatitude());
                map.put("selected", true);

                PoiSearchActivity.this.mylist.add(map);
                PoiSearchActivity.this.latitude = amapLocation.getLatitude();
                PoiSearchActivity.this.longitude = amapLocation.getLongitude();
                LatLonPoint latLonPoint = new LatLonPoint(PoiSearchActivity.this.latitude, PoiSearchActivity.this.longitude);
                // Searches 500 m around the fix; results reach onPoiSuccess below.
                poiSearch("", "", "", latLonPoint, 500);
                PoiSearchActivity.this.showMap(PoiSearchActivity.this.latitude, PoiSearchActivity.this.longitude);
                // Stops after the first fix, so only one location is taken per activation.
                PoiSearchActivity.this.mlocationClient.stopLocation();
            }

            @Override
            public void onPoiSuccess(PoiResult poiResult) {
                List<PoiItem> poiItems = poiResult.getPois();
                PoiSearchActivity.this.handlePoiItems(poiItems);
                // Hides the progress shown in locate(); every later POI search calls this as well.
                PoiSearchActivity.this.hideProgress();
            }
        };
        // Hight_Accuracy is the SDK's own spelling of the mode constant.
        mu.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mlocationClient.startLocation();
        // The progress stays visible until the first POI result arrives in onPoiSuccess.
        showProgress(getString(R.string.get_location_waiting));
    }

    /**
     * 处理Poi
     */

    private void handlePoiItems(List<PoiItem> poiItems) {
        // Appends only, so the caller must already have cleared mylist or set up row 0; this is
        // the one place that notifies mAdapter after a refill.
        int count = poiItems.size();
        for (int i = 0; i < count; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("poiname", poiItems.get(i).getTitle());
            map.put("poiads", poiItems.get(i).getSnippet());
            map.put("longitude", poiItems.get(i).getLatLonPoint().getLongitude());
            map.put("latitude", poiItems.get(i).getLatLonPoint().getLatitude());
            map.put("selected", false);
            mylist.add(map);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the lifecycle call to the MapView, which its SDK requires.
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (mlocationClient != null) {
            // Also releases the location client if deactivate has not already done so.
            mlocationClient.onDestroy();
        }
    }

    private void hiddenKeyboard() {
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);// 隐藏键盘
        // Hides the soft keyboard using the window token of the view that currently has focus.
        im.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
