/*
 * Shows one person's shared position on a map screen. The launching intent supplies a name, phone,
 * user id, event id, send type and a Location. These fill a bottom detail panel and become at most
 * one marker on an embedded PhoneMapFragment. When the location has coordinates but no address, an
 * asynchronous AMap reverse-geocode query runs, and onRegeocodeSearched writes its result into the
 * address view. When the send type is "5", a dialog offers to submit a position through
 * SearchPersonInPushProvider, whose outcome comes back to the handler as a toast.
 */
package wa.android.Contacts.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.SearchPsnSubmitVO;
import wa.android.Contacts.dataprovider.SearchPersonInPushProvider;
import wa.android.Contacts.ui.PhotoImage;
import wa.android.crm.map.AbsMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.crm.map.WindowMark;
import wa.android.libs.commonform.data.GpsInfoVO;
import wa.android.libs.commonform.data.Location;
import wa.android.libs.contacts.R;
import wa.android.libs.util.V631BaseActivity;

public class MPersonMapActivity extends V631BaseActivity implements GeocodeSearch.OnGeocodeSearchListener,
        AbsMapFragment.MapClickListener {

    /**
     * Receives results from SearchPersonInPushProvider; both the OK and MSG_FILED messages carry a
     * Map whose "desc" entry is shown as a toast.
     */
    private Handler handler; // 判断状态
    private Location location; // 单个mark或考勤分享的数据
    /**
     * Rebuilt on every initData call; it holds either nothing or the single intent location, and
     * only holds it when both coordinate strings are non-empty.
     */
    List<Location> locations;
    private PhotoImage photoImage;

    /*
     * map
     */
    private PhoneMapFragment aMapFragment;

    // View
    private ViewGroup downDetail;

    private ImageButton callButton;
    private TextView detailName;
    private TextView detailTel;
    private TextView tipsTestView;
    private TextView detailAddress;
    private FrameLayout mapFrameLayout;
    private LinearLayout nodataLayout;
    private String name;
    private String phone;
    private String pid;

    private View line;

    /**
     * Registered with this activity as its listener, so every reverse-geocode result arrives in
     * onRegeocodeSearched.
     */
    private GeocodeSearch geocodeSearch; // 地址解析

    // 选项窗口
    private Dialog dialog;

    private String sendtype;

    private String actionName;

    private String acitontel;

    /**
     * Passed unchanged to submitGps when the user confirms the dialog.
     */
    private String eventid;

    private FragmentManager fm ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_activity_object_map);

        // Created before initData runs, because initData may issue a query straight away.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SearchPersonInPushProvider.OK:
                        // The provider's msg.obj is cast to a raw Map, and its "desc" value must
                        // be a CharSequence for the toast cast to succeed.
                        Map resultsu = (Map) msg.obj;
                        Toast.makeText(MPersonMapActivity.this, (CharSequence) resultsu.get("desc"),
                                Toast.LENGTH_SHORT).show();
                        break;
                    case SearchPersonInPushProvider.MSG_FILED:
                        Map resultfil = (Map) msg.obj;
                        Toast.makeText(MPersonMapActivity.this, (CharSequence) resultfil.get("desc"),
                                Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
        // initView must run first: initData writes into the views and adds markers to the fragment
        // that initView creates and attaches.
        initView();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes initData read the new extras rather than the first
        // ones. The panel and marker are rebuilt, and a fresh dialog can appear.
        setIntent(intent);
        initData();
        super.onNewIntent(intent);
    }

    // 初始化数据
    private void initData() {
        Intent intent = getIntent();
        actionName = intent.getStringExtra("name");
        acitontel = intent.getStringExtra("phone");
        sendtype = intent.getStringExtra("sendtype");
        eventid = intent.getStringExtra("enventid");
        sendtype = intent.getStringExtra("sendtype");
        pid = intent.getStringExtra("userid");
        location = (Location) intent.getSerializableExtra("location");
        locations = new ArrayList<Location>();
        // Coordinates arrive as strings, with latitude from getWlatitude and longitude from
        // getJlongitude. If either is empty, a GPS error toast is shown and the list stays empty.
        // No marker is placed, but the panel below is still filled and shown.
        if (!TextUtils.isEmpty(location.getGpslocation().getJlongitude())
                && !TextUtils.isEmpty(location.getGpslocation().getWlatitude())) {
            locations.add(location);
            if (TextUtils.isEmpty(location.getAddress())) {
                // Shows a placeholder that stays until onRegeocodeSearched replaces it.
                detailAddress.setText(R.string.locating);
                LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(location.getGpslocation()
                        .getWlatitude()), Double.parseDouble(location.getGpslocation().getJlongitude()));
                // Asks for the address near the point within a search radius of 200, using AMap
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocodeSearch.getFromLocationAsyn(query);
            } else {
                detailAddress.setText(location.getAddress());
            }

        } else {
            toastMsg(R.string.gpserror);
        }
        downDetail.setVisibility(View.VISIBLE);
        detailTel.setText(acitontel);
        detailName.setText(actionName);
        photoImage.setName(actionName);
        mapFrameLayout.setVisibility(View.VISIBLE);
        nodataLayout.setVisibility(View.GONE);
        // With an empty list this passes no marks to the fragment.
        addMark(locations);
        // Only send type "5" prompts for a reply; no other value shows the dialog.
        if(sendtype.equals("5")){
            // 选择框
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getApplicationContext().getString(R.string.note) + actionName
                                    + getApplicationContext().getString(R.string.findingyou))
                    .setMessage(R.string.istelladdress)
                    .setIcon(android.R.drawable.ic_dialog_info)
                    .setPositiveButton(R.string.certain, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // The object is built when the user clicks, so its timestamp is the
                            // confirmation time rather than the screen's opening time.
                            SearchPsnSubmitVO vo = getModleSubmit();
                            List<SearchPsnSubmitVO> vos = new ArrayList<SearchPsnSubmitVO>();
                            vos.add(vo);
                            SearchPersonInPushProvider searchPersonInPushProvider = new SearchPersonInPushProvider(
                                    MPersonMapActivity.this, handler);
                            searchPersonInPushProvider.submitGps(null, vos, eventid);

                        }
                    }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            // The dialog can only be closed by one of its two buttons; the negative button does
            // nothing else.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    // 提交gps对象
    private SearchPsnSubmitVO getModleSubmit() {
        // Packs one submission: the current time in the default locale's date-time format, the
        // user id from the intent, an empty content string and a single GpsInfoVO from getGpsInfo.
        SearchPsnSubmitVO searchPsnSubmitVO = new SearchPsnSubmitVO();
        Date date = new Date();
        DateFormat df = DateFormat.getDateTimeInstance();
        String formatDate = df.format(date);
        searchPsnSubmitVO.setCurrtime(formatDate);
        searchPsnSubmitVO.setUsrid(pid);
        searchPsnSubmitVO.setContent("");
        List<GpsInfoVO> gpsInfoVOs = new ArrayList<GpsInfoVO>();
        gpsInfoVOs.add(getGpsInfo());
        searchPsnSubmitVO.setGpsInfoVOs(gpsInfoVOs);
        return searchPsnSubmitVO;
    }

    // 添加mark
    private void addMark(final List<Location> locations) {

        try {

            // Sized to the input; in practice this is zero or one mark.
            ArrayList<BaseMark> list = new ArrayList<BaseMark>(locations.size());
            for (Location location : locations) {

                WindowMark b = new WindowMark();
                // An islocal value of "100" gives colour -1, and any other value, including null,
                // gives -2. For example, "2" gets -2 and also triggers the extra query below.
                if ("100".equals(location.getIslocal())) {
                    b.markColor = -1;
                } else {
                    b.markColor = -2;
                }
                b.latitude = Double.parseDouble(location.getGpslocation().getWlatitude());
                b.longitude = Double.parseDouble(location.getGpslocation().getJlongitude());
                if ("2".equals(location.getIslocal())) {
                    // This second query has a search radius of 10. Its result also lands in
                    // onRegeocodeSearched and can overwrite any address already shown.
                    geocodeSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(b.latitude, b.longitude),
                            10, GeocodeSearch.AMAP));
                }
                aMapFragment.setMapClickListener(this);
                list.add(b);
            }
            // Marks are handed over only after the loop ends, so a failure partway through places
            // no marker at all.
            aMapFragment.addMarks(list);
        } catch (RuntimeException e) {
            e.printStackTrace();
            toastMsg(R.string.noaddress);
        }
    }

    private void initView() {
        mapFrameLayout = (FrameLayout) findViewById(R.id.stage);
        nodataLayout = (LinearLayout) findViewById(R.id.nodata_stage);
        tipsTestView = (TextView) findViewById(R.id.tips);
        downDetail = (ViewGroup) findViewById(R.id.markDetail);
        detailName = (TextView) downDetail.findViewById(R.id.name);

        photoImage = (PhotoImage) downDetail.findViewById(R.id.icon);

        callButton = (ImageButton) findViewById(R.id.call);
        callButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials whatever number the phone view shows at the moment of the click.
                // ACTION_CALL places the call directly rather than opening the dialer.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detailTel.getText()));
                startActivity(intent);
            }
        });

        line = downDetail.findViewById(R.id.line);
        detailTel = (TextView) downDetail.findViewById(R.id.phone);
        detailAddress = (TextView) downDetail.findViewById(R.id.address);
        fm = getFragmentManager();
        aMapFragment = new PhoneMapFragment();
        aMapFragment.setNeedLocation(true);
        FragmentTransaction bt = fm.beginTransaction();
        bt.add(R.id.stage, aMapFragment);
        bt.commit();
        // Runs the transaction at once, so the fragment is attached before initData sets the click
        // listener and adds markers.
        fm.executePendingTransactions();

    }

    @Override
    public void onMapClick(double lantitude, double longitude) {
        // Tapping the map hides the detail panel, and INVISIBLE keeps its space in the layout.
        // Only initData makes the panel visible again.
        downDetail.setVisibility(View.INVISIBLE);
    }

    /**
     * 反向地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Only result code 1000 updates the view; any other code leaves the previous text, such as
        // the placeholder, in place.
        if (rCode == 1000) {
            String addressName = null;
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                addressName = result.getRegeocodeAddress().getFormatAddress();
                detailAddress.setText(addressName);
            }else{
                // A successful call with no formatted address shows the failure text instead of
                // the placeholder.
                detailAddress.setText(R.string.locatefailed);
            }
        }
    }

    /**
     * Forward geocoding is never requested here, so this callback required by the listener
     * interface has no work to do.
     */
    @Override
    public void onGeocodeSearched(final GeocodeResult result, int rCode) {
    }

}
