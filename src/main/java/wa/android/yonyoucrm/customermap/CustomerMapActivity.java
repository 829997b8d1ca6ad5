/*
 * Shows customers around a chosen point on an AMap map and lets the user search for a place,
 * filter the customers, and open navigation or details for a picked customer. At startup the
 * activity builds the map fragment and waits for its first location fix. It then asks
 * CusMapProvider for the customer list and the filter groups, and the provider answers through
 * mhandler into handleMessage, which draws the markers or builds the filter panel. Selection state
 * is shared across the handlers: selectLocation is the centre of each list request, filtermap and
 * roundsize hold the filter choices, and curMark with curVO hold the customer whose card is shown.
 * Panels slide by translate, using heights measured once after the first layout.
 */
package wa.android.yonyoucrm.customermap;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.FilterVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.customwidgets.compactcalendarview.AnimationListener;
import wa.android.libs.commonform.adapter.AdaptHeightGridLayoutManager;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.OpenLocalMapUtil;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.GridSpacingItemDecoration;

/**
 * Acts as its own Handler callback, input-tip listener, location-box text watcher and bottom-list
 * click listener, so all of these events arrive on this one object and share its fields.
 */
public class CustomerMapActivity extends BaseActivity implements Handler.Callback, Inputtips.InputtipsListener, TextWatcher, BottomCusMapListFragment.CusMapListClickListener {


    private AMapFragment aMapFragment;
    private BottomCusMapListFragment cusListDialog;

    @Bind(R.id.titlepanel_title)
    TextView titlepanelTitle;
    @Bind(R.id.titlepanel_xbtn)
    Button titlepanelXbtn;
    @Bind(R.id.titlepanel_rightBtn)
    Button titlepanelRightBtn;
    @Bind(R.id.cus_map_filter_pannel)
    RelativeLayout cusMapFilterPannel;
    @Bind(R.id.cus_map_location_input)
    EditText cusMapLocationInput;
    @Bind(R.id.cus_map_cus_input)
    EditText cusMapCusInput;
    @Bind(R.id.cus_map_condition)
    RelativeLayout cusMapCondition;
    @Bind(R.id.cus_map_name)
    TextView cusMapName;
    @Bind(R.id.cus_map_channel)
    TextView cusMapChannel;
    @Bind(R.id.cus_map_address)
    TextView cusMapAddress;
    @Bind(R.id.cus_map_info)
    RelativeLayout cusMapInfo;
    @Bind(R.id.cus_map_info_wrap)
    RelativeLayout cusMapInfoWrap;
    @Bind(R.id.cus_map_pois)
    RecyclerView cusMapPois;
    @Bind(R.id.cus_map_filter_container)
    LinearLayout cusMapFilterContainer;
    /**
     * Both heights are measured once in the first layout pass; until then they are 0, and
     * translate moves a view by nothing.
     */
    private int conditonHeight = 0;
    private int descHeight = 0;

    private GpsInfoVO myLocation = null;
    private GpsInfoVO selectLocation = null;
    private BaseQuickAdapter<Tip, BaseViewHolder> poiAdapter;
    /**
     * Search radius sent to the provider as text. It matches the ids of the distance options, e.g.
     * 10 for the 10km choice, and is reset to 10 whenever the filter panel is rebuilt.
     */
    private String roundsize = "10";
    /**
     * Maps a filter group's type to its selected item ids; a type key exists only while at least
     * one of its items is selected.
     */
    private Map<String, List<String>> filtermap = new HashMap<>();
    private CusMapProvider provider;
    /**
     * The Handler is created with the activity on the main thread's looper, so provider replies
     * run handleMessage on the UI thread.
     */
    private Handler mhandler = new Handler(this);
    /**
     * Set when a tip row fills the location box, so the resulting text change does not start
     * another tip search; afterTextChanged clears it again.
     */
    private boolean isClickEvent = false;
    /**
     * curMark and curVO describe the customer whose card is open; navigation reads curMark and a
     * tap on the card reads curVO.
     */
    private BaseMark curMark = null;
    private CusMapVO curVO = null;
    /**
     * 定位到当前地图 只调用一次 方便接下来 addMarks
     */
    public boolean firstLoactioned = false;

    /**
     * ButterKnife.bind must follow setContentView so the views exist. initView must come before
     * initData, because initData uses the aMapFragment created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_map);
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so this call to the map fragment is repeated
        // when the user comes back from another screen.
        aMapFragment.setMyLocation(1);
    }

    /**
     * Filter groups from the last provider reply, with the local distance group appended as the
     * last entry; null until that reply arrives.
     */
    private ArrayList<CusMapFilterVO> filterList = null;

    private void initView() {
        titlepanelTitle.setText(getIntent().getStringExtra("title"));
        titlepanelXbtn.setVisibility(View.VISIBLE);
        titlepanelXbtn.setBackgroundResource(R.drawable.nav_btn_search);
        titlepanelRightBtn.setBackgroundResource(R.drawable.nav_btn_filter);

        // commit adds the fragment later, but the reference is kept at once so initData can
        // register its first-location callback on it.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        aMapFragment = new AMapFragment();
        transaction.add(R.id.cus_map_container, aMapFragment);
        transaction.commit();

        // One reusable marker for the searched place; markThere moves this object rather than
        // creating a new one.
        searchMark = new BaseMark();
        searchMark.markColor = 9;

        cusListDialog = new BottomCusMapListFragment();
        cusListDialog.setClickListener(this);

        // The condition bar must be laid out while visible so it can be measured, and is hidden
        // afterwards; the listener removes itself so later layouts do not hide the bar again.
        cusMapCondition.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                conditonHeight = cusMapCondition.getHeight();
                cusMapCondition.setVisibility(View.GONE);
                cusMapCondition.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // The customer card is measured and hidden in the same way, giving descHeight for its
        // slide animations.
        cusMapInfoWrap.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onGlobalLayout() {
                descHeight = cusMapInfoWrap.getHeight();
                cusMapInfoWrap.setVisibility(View.GONE);
                cusMapInfoWrap.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void initData() {
        // The provider posts its results to mhandler; see handleMessage.
        provider = new CusMapProvider(this, mhandler);

        cusMapPois.setLayoutManager(new LinearLayoutManager(this));
        cusMapPois.addItemDecoration(new GridSpacingItemDecoration(1, dp2px(1), 0, false));
        // The adapter starts empty; onGetInputtips replaces its data with each new set of tips.
        poiAdapter = new BaseQuickAdapter<Tip, BaseViewHolder>(R.layout.item_search_poi, new ArrayList()) {
            @Override
            protected void convert(BaseViewHolder helper, Tip item) {
                helper.getConvertView().setBackgroundColor(Color.WHITE);
                helper.setText(R.id.title1, item.getName());
                helper.setText(R.id.title2, item.getAddress());
            }
        };
        cusMapPois.setAdapter(poiAdapter);

        // Nothing is requested before the first location fix, because selectLocation and the list
        // query both start from it.
        aMapFragment.postOnFirstLocationed(new Runnable() {
            @Override
            public void run() {
                // With this flag set, the next updateMapMarker keeps the map's existing markers;
                // that call sets it back to false, and every later call clears the map first.
                firstLoactioned = true;
                myLocation = aMapFragment.getGpsInfo();
                selectLocation = myLocation;
                getCusMapList();
                getCusMapFilters();
            }
        });

    }

    private void initListener() {
        cusMapLocationInput.addTextChangedListener(this);
        cusMapLocationInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves every editor action to the default handling.
                return false;
            }
        });
        // Picking a tip makes that place the search centre: it fills the box, moves the search
        // marker and the camera there, and hides the list. No customer list is requested here; the
        // search icon or the filter confirm does that.
        cusMapPois.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Set before setText, because setText fires afterTextChanged at once and that call
                // must skip the tip search.
                isClickEvent = true;
                Tip item = (Tip) poiAdapter.getItem(position);
                cusMapLocationInput.setText(item.getName());
                selectLocation = new GpsInfoVO();
                double jd = item.getPoint().getLongitude();
                double wd = item.getPoint().getLatitude();
                selectLocation.setJlongitude(String.valueOf(jd));
                selectLocation.setWlatitude(String.valueOf(wd));
                selectLocation.setAddress(String.valueOf(item.getAddress()));
                LatLng pos = new LatLng(wd, jd);
                markThere(jd, wd);
                aMapFragment.getaMap().moveCamera(CameraUpdateFactory.changeLatLng(pos));
                cusMapPois.setVisibility(View.GONE);
            }
        });
        // Opens the detail screen for the customer in curVO, so it depends on a marker tap or a
        // list tap having set curVO first.
        cusMapInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final String[] objListActionType = new String[]{"getCustomerObjectDetail", "getCustomerRelateObjectList"};

                Intent intent = new Intent();
                // Only the first function in the show_list set whose code is CA330002 is passed
                // on; if none matches, an empty list is sent.
                ArrayList<FuncVO> funcList = FuncVO.getFuncList("show_list", CustomerMapActivity.this);
                ArrayList<FunInfoVO> funInfoVOS = new ArrayList<>();
                for (FuncVO funcVO : funcList) {
                    if (TextUtils.equals(funcVO.getCode(), "CA330002")) {
                        funInfoVOS.add(FunInfoVO.getFunInfoVO(funcVO, CustomerMapActivity.this));
                        break;
                    }
                }
                intent.setClass(CustomerMapActivity.this, CustomerDetailActivity.class);
                intent.putExtra("isFunl", false);
                intent.putExtra("funinfo", funInfoVOS);
                intent.putExtra("id", curVO.getId());
                intent.putExtra("actiontype", objListActionType);
                intent.putExtra("objectType", "1");
                intent.putExtra("titleStr", "客户");
                intent.putExtra("corpName", curVO.getName());
                intent.putExtra("name", curVO.getName());
                startActivity(intent);
            }
        });
    }


    private BaseMark searchMark;

    /**
     * Removes the on-screen marker that sits at the search mark's old position, then moves the
     * shared search mark to the new point and adds it again. Only markers currently on screen are
     * scanned, and only the first one with exactly equal coordinates is removed.
     */
    private void markThere(double jd, double wd) {
        List<Marker> mapScreenMarkers = aMapFragment.getaMap().getMapScreenMarkers();
        for (int i = 0; i < mapScreenMarkers.size(); i++) {
            Marker marker = mapScreenMarkers.get(i);
            if (marker.getObject() instanceof BaseMark) {
                BaseMark mark = (BaseMark) marker.getObject();
                if (mark.latitude == searchMark.latitude && mark.longitude == searchMark.longitude) {
                    marker.remove();
                    break;
                }
            }
        }
        searchMark.longitude = jd;
        searchMark.latitude = wd;
        aMapFragment.addNewMarks(searchMark);
    }

    //########################################## 搜索POI #########################################
    private void poiTips(String str) {
        // An empty city with the city limit turned off asks for tips from any city.
        InputtipsQuery inputquery = new InputtipsQuery(str, "");
        inputquery.setCityLimit(false);
        Inputtips inputtips = new Inputtips(CustomerMapActivity.this, inputquery);
        inputtips.setInputtipsListener(this);
        // The request is asynchronous; the answer comes back in onGetInputtips.
        inputtips.requestInputtipsAsyn();
    }

    /**
     * Drops tips without a point, since they cannot be placed on the map. An empty result hides
     * the tip list; otherwise the list is shown.
     */
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        ArrayList<Tip> tips = new ArrayList<>();
        for (Tip tip : list) {
            if (tip.getPoint() != null) {
                tips.add(tip);
            }
        }
        poiAdapter.setNewData(tips);
        if (tips.size() == 0) {
            cusMapPois.setVisibility(View.GONE);
        } else if (cusMapPois.getVisibility() == View.GONE) {
            cusMapPois.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty location box means search around the user's own position; otherwise selectLocation
     * keeps the last picked tip. handleMessage hides the progress again when the reply arrives.
     */
    private void getCusMapList() {
        showProgress();
        if (TextUtils.isEmpty(cusMapLocationInput.getText().toString())) {
            selectLocation = myLocation;
            cusMapLocationInput.setHint("我的位置");
        }
        provider.getCusMapList(selectLocation, cusMapCusInput.getText().toString(), roundsize, filtermap, null);
    }

    private void getCusMapFilters() {
        showProgress();
        // Starts from an empty list; the reply arrives as message 10.
        provider.getCusMapFilters(new ArrayList<>());
    }

    /**
     * One handler for all the bound clicks, chosen by view id; the generated binder calls it
     * through its debouncing listeners.
     */
    @OnClick({R.id.titlepanel_leftBtn, R.id.titlepanel_rightBtn, R.id.screeningReset, R.id.cus_map_search_icon, R.id.cus_map_more_info, R.id.screeningConfirm, R.id.btn_follow_me, R.id.titlepanel_xbtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.screeningReset:
                resetFilter();
                break;
            case R.id.screeningConfirm:
                // Confirm closes the panel and requests the list using the current filtermap and
                // roundsize.
                cusMapFilterPannel.setVisibility(View.GONE);
                getCusMapList();
                break;
            case R.id.titlepanel_leftBtn:
                finish();
                break;
            case R.id.titlepanel_rightBtn:
                // Opening the filter panel first slides the condition bar up and hides the tip
                // list, so only one of them is open at a time.
                if (cusMapFilterPannel.getVisibility() == View.VISIBLE) {
                    cusMapFilterPannel.setVisibility(View.GONE);
                } else {
                    if (cusMapCondition.getVisibility() == View.VISIBLE) {
                        translate(cusMapCondition, 0, -conditonHeight, false);
                        cusMapPois.setVisibility(View.GONE);
                    }
                    cusMapFilterPannel.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.cus_map_search_icon:
                // The search icon closes the condition bar and requests the list with the current
                // inputs.
                translate(cusMapCondition, 0, -conditonHeight, false);
                getCusMapList();
                break;

            case R.id.cus_map_more_info:
                // The bottom list opens only after a reply has filled it with at least one
                // customer.
                if (cusListDialog.getData() != null && cusListDialog.getData().size() > 0) {
                    cusListDialog.show(getFragmentManager(), "bottom_cus_list");
                }
                break;
            case R.id.btn_follow_me:
                handleMapGuide();
                break;
            case R.id.titlepanel_xbtn:
                // Toggles the condition bar: if shown it slides up and hides; if hidden it slides
                // down from above, e.g. with conditonHeight 120 it animates from -120 to 0.
                if (cusMapCondition.getVisibility() == View.VISIBLE) {
                    translate(cusMapCondition, 0, -conditonHeight, false);
                    cusMapPois.setVisibility(View.GONE);
                } else {
                    translate(cusMapCondition, -conditonHeight, 0, true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts a route from the user's position to the selected customer in the first installed map
     * app, preferring the AMap app. It does nothing when no customer is selected.
     */
    private void handleMapGuide() {
        if (curMark != null) {
            if (OpenLocalMapUtil.isGdMapInstalled()) {
                // The user's position is stored as strings in GpsInfoVO and is parsed here with
                // Double.valueOf.
                openGaoDeMap(Double.valueOf(myLocation.getWlatitude()),
                        Double.valueOf(myLocation.getJlongitude()),
                        "我的位置",
                        curMark.latitude,
                        curMark.longitude,
                        cusMapName.getText().toString());
            } else if (OpenLocalMapUtil.isBaiduMapInstalled()) {
                // Baidu coordinates are produced by conversion, latitude then longitude.
                double[] myLocationBaidu = OpenLocalMapUtil.gaoDeToBaidu(Double.valueOf(myLocation.getWlatitude()), Double.valueOf(myLocation.getJlongitude()));
                double[] curMarkBaidu = OpenLocalMapUtil.gaoDeToBaidu(curMark.latitude, curMark.longitude);
                openBaiduMap(myLocationBaidu[0], myLocationBaidu[1], "我的位置", curMarkBaidu[0], curMarkBaidu[1], cusMapName.getText().toString(), "");
            } else {
                ToastUtil.toast(this, "请安装高德地图或百度地图App后继续导航");
            }
        }
    }

    /**
     * Builds the route URI and sends a VIEW intent limited to the AMap app's package. Any failure,
     * such as no activity handling the intent, is only logged.
     */
    private void openGaoDeMap(double mlat, double mlng, String mname, double lat, double lng, String name) {

        try {
            String uri = OpenLocalMapUtil.getGdMapUri(getString(R.string.app_name), String.valueOf(mlat), String.valueOf(mlng), mname, String.valueOf(lat), String.valueOf(lng), name);

            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setPackage("com.autonavi.minimap");
            intent.setData(Uri.parse(uri));
            startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openBaiduMap(double mlat, double mlng, String mname, double lat, double lng, String name, String city) {

        try {
            // The other map app's URI is parsed into a complete Intent with flags 0; failures are
            // logged and ignored.
            Intent intent = Intent.parseUri(OpenLocalMapUtil.getBaiduMapUri(String.valueOf(mlat), String.valueOf(mlng), mname, String.valueOf(lat), String.valueOf(lng), name,city,getString(R.string.app_name)), 0);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every selection, then selects the last item of the last group. Because handleMessage
     * appends the distance group last, that item is its 10km option. Rebuilding the view also
     * empties filtermap and sets roundsize back to 10.
     */
    private void resetFilter() {
        if (filterList != null) {
            for (CusMapFilterVO mapFilterVO : filterList) {
                for (FilterVO vo : mapFilterVO.getFilters()) {
                    vo.setSelected(false);
                }
            }
            ArrayList<FilterVO> filters = filterList.get(filterList.size() - 1).getFilters();
            filters.get(filters.size() - 1).setSelected(true);
            updateFilterView(filterList);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case -1:
                ToastUtil.toast(this, (String) msg.obj);
                break;
            case 10:
                ArrayList<CusMapFilterVO> filterVOS = (ArrayList<CusMapFilterVO>) msg.obj;
                CusMapFilterVO distanceVO = prepareDistanceFilter();
                // The local distance group is appended last, and resetFilter relies on that
                // position.
                filterVOS.add(distanceVO);
                filterList = filterVOS;
                updateFilterView(filterVOS);
                break;
            case 8:
                ArrayList<CusMapVO> cusMapVOS = (ArrayList<CusMapVO>) msg.obj;
                // The bottom list and the map markers are given the same list.
                cusListDialog.setData(cusMapVOS);
                updateMapMarker(cusMapVOS);
                break;
            default:
                break;
        }
        hideProgress();
        return false;
    }

    /**
     * Centres the camera on selectLocation at zoom 10, then adds one marker per customer. A
     * customer whose location fails to parse is logged and skipped, so one bad entry does not stop
     * the rest.
     */
    private void updateMapMarker(ArrayList<CusMapVO> cusMapVOS) {
        LatLng pos = new LatLng(Double.valueOf(selectLocation.getWlatitude()), Double.valueOf(selectLocation.getJlongitude()));
        aMapFragment.getaMap().moveCamera(CameraUpdateFactory.changeLatLng(pos));
        aMapFragment.getaMap().moveCamera(CameraUpdateFactory.zoomTo(10));
        if (!firstLoactioned) {
            aMapFragment.getaMap().clear(true);
        }
        if (!selectLocation.getJlongitude().equals(myLocation.getJlongitude()) && !selectLocation.getWlatitude().equals(myLocation.getWlatitude())) {
            aMapFragment.addNewMarks(searchMark);
        }
        firstLoactioned = false;
        for (int i = 0; i < cusMapVOS.size(); i++) {
            CusMapVO at = cusMapVOS.get(i);
            BaseMark mark = new BaseMark();
            try {
                GpsInfoVO gpsInfoVO = at.getLocation();
                // The colour index comes from the customer's type code; see getMarkColor.
                mark.markColor = getMarkColor(at.getTypecode());
                mark.latitude = Double.parseDouble(gpsInfoVO.getWlatitude());
                mark.longitude = Double.parseDouble(gpsInfoVO.getJlongitude());
                // Each marker's tap listener is bound to its own customer through the closure.
                mark.listener = getBaseClick(mark, at);
                aMapFragment.addNewMarks(mark);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps type codes 01 to 10 to colour indexes 5 to 15, skipping 9, which is the index the
     * search mark uses. Any other code gets 5, the same as 01; e.g. 05 gives 10.
     */
    private int getMarkColor(String typecode) {
        int markcolor = 5;
        switch (typecode) {
            case "01":
                markcolor = 5;
                break;
            case "02":
                markcolor = 6;
                break;
            case "03":
                markcolor = 7;
                break;
            case "04":
                markcolor = 8;
                break;
            case "05":
                markcolor = 10;
                break;
            case "06":
                markcolor = 11;
                break;
            case "07":
                markcolor = 12;
                break;
            case "08":
                markcolor = 13;
                break;
            case "09":
                markcolor = 14;
                break;
            case "10":
                markcolor = 15;
                break;
            default:
                break;
        }
        return markcolor;
    }

    /**
     * Rebuilds the filter panel from scratch: earlier choices in filtermap and the typed radius
     * are dropped, one row of chips is inflated per group, and the free-radius input is added
     * last.
     */
    private void updateFilterView(ArrayList<CusMapFilterVO> filterVOS) {
        cusMapFilterContainer.removeAllViews();
        filtermap.clear();
        roundsize = "10";
        for (CusMapFilterVO filterVO : filterVOS) {
            View view = View.inflate(this, R.layout.customer_map_filter, null);
            TextView groupname = (TextView) view.findViewById(R.id.cus_map_filter_group_name);
            RecyclerView filterview = (RecyclerView) view.findViewById(R.id.cus_map_filter_item);
            groupname.setText(filterVO.getFiltername());
            initFilterView(filterview, filterVO);
            cusMapFilterContainer.addView(view);
        }
        cusMapFilterContainer.addView(prepareInputFilterView());
    }

    /**
     * A radius typed here overrides the chosen distance chip and is kept only as text in
     * roundsize.
     */
    private View prepareInputFilterView() {
        final View view = View.inflate(this, R.layout.customer_map_input_filter, null);
        TextView groupname = (TextView) view.findViewById(R.id.cus_map_filter_group_name);
        groupname.setText("其他范围(km)");
        final EditText input = (EditText) view.findViewById(R.id.cus_map_filter_input_num);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String string = input.getText().toString();
                // An empty or "0" entry falls back to the selected distance option. Any other text,
                // including non-numbers, is passed on unchecked.
                roundsize = TextUtils.isEmpty(string) || TextUtils.equals("0", string) ? selectedDistance() : string;
            }
        });
        return view;
    }

    /**
     * Returns the id of the selected option in the distance group, or 10 when there is no list or
     * no option is selected.
     */
    private String selectedDistance() {
        if (filterList != null) {
            for (CusMapFilterVO group : filterList) {
                if (TextUtils.equals(group.getType(), "distance")) {
                    for (FilterVO vo : group.getFilters()) {
                        if (vo.isSelected()) {
                            return vo.getId();
                        }
                    }
                }
            }
        }
        return "10";
    }

    @NonNull
    private CusMapFilterVO prepareDistanceFilter() {
        CusMapFilterVO distanceVO = new CusMapFilterVO();
        distanceVO.setType("distance");
        distanceVO.setFiltername("距离范围");
        ArrayList<FilterVO> distance = new ArrayList<>();
        FilterVO filterVO1 = new FilterVO("0.5", "500m");
        FilterVO filterVO2 = new FilterVO("1", "1km");
        FilterVO filterVO3 = new FilterVO("4", "4km");
        FilterVO filterVO4 = new FilterVO("8", "8km");
        FilterVO filterVO5 = new FilterVO("10", "10km");
        filterVO5.setSelected(true);
        distance.add(filterVO1);
        distance.add(filterVO2);
        distance.add(filterVO3);
        distance.add(filterVO4);
        distance.add(filterVO5);
        distanceVO.setFilters(distance);
        return distanceVO;
    }

    /**
     * Shows four chips per row. Distance groups act as a single choice and write roundsize
     * directly; other groups toggle each chip and keep filtermap in step, keyed by the group's
     * type.
     */
    private void initFilterView(RecyclerView filterview, final CusMapFilterVO filterVO) {
        filterview.setLayoutManager(new AdaptHeightGridLayoutManager(this, 4));
        filterview.addItemDecoration(new GridSpacingItemDecoration(4, dp2px(1), dp2px(1), false));
        final BaseQuickAdapter<FilterVO, BaseViewHolder> filterAdapter = new BaseQuickAdapter<FilterVO, BaseViewHolder>(R.layout.item_cus_map_filter, filterVO.getFilters()) {
            @Override
            protected void convert(BaseViewHolder helper, FilterVO item) {
                helper.setText(R.id.item_cus_map_filter_name, item.getName());
                if (item.isSelected()) {
                    helper.getConvertView().setBackgroundColor(Color.parseColor("#33aaff"));
                    helper.setTextColor(R.id.item_cus_map_filter_name, Color.parseColor("#33aaff"));
                } else {
                    helper.getConvertView().setBackgroundColor(Color.TRANSPARENT);
                    helper.setTextColor(R.id.item_cus_map_filter_name, Color.parseColor("#333333"));
                }
            }
        };
        filterview.setAdapter(filterAdapter);
        filterview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                FilterVO item = filterAdapter.getItem(position);
                if (TextUtils.equals(filterVO.getType(), "distance")) {
                    for (FilterVO filter : filterVO.getFilters()) {
                        filter.setSelected(false);
                    }
                    // Selects by position in the group's own list, which is the same list the
                    // adapter shows.
                    filterVO.getFilters().get(position).setSelected(true);
                    roundsize = item.getId();
                    filterAdapter.notifyDataSetChanged();
                } else {
                    item.setSelected(!item.isSelected() ? true : false);
                    filterAdapter.notifyItemChanged(position);
                    if (item.isSelected()) {
                        // Adds the id under the group's type, creating the list the first time an
                        // item in that group is selected.
                        if (filtermap.containsKey(filterVO.getType())) {
                            filtermap.get(filterVO.getType()).add(item.getId());
                        } else {
                            ArrayList<String> ids = new ArrayList<>();
                            ids.add(item.getId());
                            filtermap.put(filterVO.getType(), ids);
                        }
                    } else {
                        // Removing the last id drops the key as well, so a group with nothing
                        // selected is left out of the request.
                        if (filtermap.containsKey(filterVO.getType())) {
                            filtermap.get(filterVO.getType()).remove(item.getId());
                            if (filtermap.get(filterVO.getType()).size() == 0) {
                                filtermap.remove(filterVO.getType());
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 用于 marker 详情
     */
    private View.OnClickListener getBaseClick(final BaseMark mark, final CusMapVO cusMapVO) {
        // Tapping the marker whose card is open slides the card down and clears the selection. Any
        // other tap slides the card up if it is hidden and fills it with this customer.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (curMark != null && curMark == mark) {
                    if (cusMapInfoWrap.getVisibility() == View.VISIBLE) {
                        translate(cusMapInfoWrap, 0, descHeight, false);
                        curMark = null;
                        curVO = null;
                        return;
                    }
                }
                if (cusMapInfoWrap.getVisibility() != View.VISIBLE) {
                    translate(cusMapInfoWrap, descHeight, 0, true);
                }
                cusMapName.setText(cusMapVO.getName());
                cusMapChannel.setText(cusMapVO.getType());
                cusMapAddress.setText(cusMapVO.getLocation().getAddress());
                curMark = mark;
                curVO = cusMapVO;
            }
        };
    }

    /**
     * 用于列表item点击
     */
    @Override
    public void onCusMapItemClick(CusMapVO cusMapVO) {
        // Moves the camera to the tapped customer and shows its card. curMark becomes a new mark
        // with the customer's coordinates rather than the marker on the map, so a later tap on
        // that marker counts as a different mark and only refreshes the card.
        LatLng pos = new LatLng(Double.valueOf(cusMapVO.getLocation().getWlatitude()), Double.valueOf(cusMapVO.getLocation().getJlongitude()));
        aMapFragment.getaMap().moveCamera(CameraUpdateFactory.changeLatLng(pos));
        // Unlike the marker tap, this slide-in runs even when the card is already visible.
        translate(cusMapInfoWrap, descHeight, 0, true);
        cusMapName.setText(cusMapVO.getName());
        cusMapChannel.setText(cusMapVO.getType());
        cusMapAddress.setText(cusMapVO.getLocation().getAddress());
        curMark = new BaseMark();
        curMark.latitude = Double.valueOf(cusMapVO.getLocation().getWlatitude());
        curMark.longitude = Double.valueOf(cusMapVO.getLocation().getJlongitude());
        curVO = cusMapVO;
        // Closing the sheet returns the user to the map with the card shown.
        cusListDialog.dismiss();
    }

    //##################### util ##############################################
    private void translate(final View view, float y, float ty, final boolean isVisibleAfter) {
        // Slides the view vertically from y to ty pixels over 500 ms. A view meant to stay visible
        // is shown as the slide starts, and one meant to hide is set GONE when it ends.
        // clearAnimation at the end drops the fill-after offset, so the view rests at its layout
        // position.
        TranslateAnimation ta = new TranslateAnimation(
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, 0,
                Animation.ABSOLUTE, y,
                Animation.ABSOLUTE, ty);
        ta.setFillAfter(true);
        ta.setInterpolator(new DecelerateInterpolator(2f));
        ta.setDuration(500);
        ta.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();
                if (!isVisibleAfter) {
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (isVisibleAfter) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        });
        view.startAnimation(ta);
    }

    public int dp2px(float dipValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 1 dp at density 2.75 gives 2.75 + 0.5 = 3.25, which
        // truncates to 3.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Used only by the location box. Text set by a tip tap is skipped once; clearing the box
        // hides the list, and any other text starts a new tip search on every change.
        if (!isClickEvent) {
            if (TextUtils.isEmpty(s.toString())) {
                cusMapPois.setVisibility(View.GONE);
            } else {
                poiTips(s.toString());
            }
        }
        isClickEvent = false;
    }


}
