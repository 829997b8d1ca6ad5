/*
 * Shows on a map the visit tracks of chosen staff within a date range. The user picks dates and
 * people in other activities, whose results come back through onActivityResult into the buttons
 * and the persons list. The search icon sends those values through the provider, and its replies
 * arrive on the Handler callback handleMessage, which draws up to 20 numbered markers. Tapping a
 * marker fills and slides in a detail card and highlights that marker, with curSelMark holding the
 * highlighted one. Tapping the card opens the event detail screen. The filter panel and the detail
 * card are measured once after the first layout, then hidden, and later slid in or out by
 * translate using those stored heights.
 */
package wa.android.yonyoucrm.visittrack.activity;

import android.annotation.TargetApi;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.map.AMapFragment;
import wa.android.crm.map.BaseMark;
import wa.android.crm.map.LineAbleMark;
import wa.android.customwidgets.compactcalendarview.AnimationListener;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.EventDetailActivity;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.visittrack.datavo.UserTrackVO;
import wa.android.yonyoucrm.visittrack.datavo.VisitTrackVO;
import wa.android.yonyoucrm.visittrack.provider.VisitTrackProvider;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * 拜访轨迹对应的Activity
 */
public class VisitTrackActivity extends BaseActivity implements Handler.Callback {

    /**
     * 标题框的title
     */
    @Bind(R.id.titlepanel_title)
    TextView titleTextView;
    /**
     * 中间加入的人对应的框布局
     */
    @Bind(R.id.layoutTitle_staff)
    RelativeLayout titleStaff;
    /**
     * 筛选按钮
     */
    @Bind(R.id.titlepanel_rightText)
    Button rightBtn;
    /**
     * 地图
     */
    @Bind(R.id.stage)
    FrameLayout stage;
    /**
     * 开始时间
     */
    @Bind(R.id.visit_track_begin_time)
    Button visitTrackBeginTime;
    /**
     * 结束时间
     */
    @Bind(R.id.visit_track_end_time)
    Button visitTrackEndTime;
    /**
     * 选择人
     */
    @Bind(R.id.visit_track_person)
    Button visitTrackPerson;
    /**
     * 公司 名字
     */
    @Bind(R.id.visit_track_corp_name)
    TextView visitTrackCorpName;
    /**
     * 签到时间
     */
    @Bind(R.id.visit_track_sign_time)
    TextView visitTrackSignTime;
    /**
     * 签到人
     */
    @Bind(R.id.visit_track_sign_person)
    TextView visitTrackSignPerson;
    /**
     * 地址
     */
    @Bind(R.id.visit_track_corp_address)
    TextView visitTrackCorpAddress;
    /**
     * 点击marker调出的框
     */
    @Bind(R.id.visit_track_mark_desc)
    CardView visitTrackMarkDesc;
    /**
     * 查询条件对应的框
     */
    @Bind(R.id.visit_track_condition)
    RelativeLayout visitTrackCondition;

    /**
     * 搜索条件调出框的高度
     */
    private int conditonHeight;
    /**
     * 点击marker调出框的高度
     */
    private int descHeight;
    /**
     * 地图对应的fragement
     */
    private AMapFragment aMapFragment;

    /**
     * 获取 人id的返回码
     */
    public static final int GET_VISIT_TRACK_PERSON = 666;

    /**
     * 获取 时间的返回码
     */
    public static final int GET_VISIT_TRACK_BEGIN_TIME = 777;
    /**
     * 时间工具类
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * 选择人集合
     */
    private ArrayList<PersonVO> persons;
    /**
     * 数据请求者
     */
    private VisitTrackProvider provider;

    /**
     * The marker whose detail is shown and whose icon was last switched to the selected drawable;
     * null until the first marker tap. Compared by reference in getBaseClick and
     * handleMarkerSelected.
     */
    private LineAbleMark curSelMark = null;
    /**
     * Taken from the launching intent's "funInfo" extra. It may be null, which the person picker
     * case checks for; it is passed on as a one-element list when the detail screen opens.
     */
    private FunInfoVO funinfo;

    /**
     * The order matters: ButterKnife.bind must fill the view fields before initView touches them,
     * and initData must create simpleDateFormat before initView formats today's date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_track_list);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The Handler is built with this activity as its Callback on the main thread, so every
        // result the provider posts is handled in handleMessage on the UI thread.
        Handler handler = new Handler(this);
        persons = new ArrayList<PersonVO>();
        funinfo = (FunInfoVO) getIntent().getSerializableExtra("funInfo");
        provider = new VisitTrackProvider(this, handler);
        // Same pattern as the date buttons' text and the dates sent to the provider; for example,
        // a parsed date displays as "2015-03-07".
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

        final DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        rightBtn.setBackgroundResource(R.drawable.nav_btn_filter);
        rightBtn.setVisibility(View.VISIBLE);
        titleTextView.setText("拜访轨迹");

        // Both buttons start at today's date, so a search with no date changes covers a single
        // day.
        String currentdate = simpleDateFormat.format(new Date());
        visitTrackBeginTime.setText(currentdate);
        visitTrackEndTime.setText(currentdate);

        // The map fragment goes into the stage container. Later calls to aMapFragment.getaMap()
        // depend on this commit having run and the fragment having created its map.
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        aMapFragment = new AMapFragment();
        transaction.add(R.id.stage, aMapFragment);
        transaction.commit();

        // The panels are laid out visible at first so their real heights can be read. Each
        // listener stores the height, hides the panel and removes itself, so this runs only once
        // per panel.
        ViewTreeObserver observer = visitTrackCondition.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Until this runs, conditonHeight is 0, and translate would then move the panel by
                // nothing.
                conditonHeight = visitTrackCondition.getHeight();
                visitTrackCondition.setVisibility(View.GONE);
                ViewTreeObserver obs = visitTrackCondition.getViewTreeObserver();

                obs.removeOnGlobalLayoutListener(this);

            }
        });
        observer = visitTrackMarkDesc.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // descHeight is the distance the card moves below its resting place when hidden:
                // it slides from descHeight to 0 to appear and from 0 to descHeight to go away.
                descHeight = visitTrackMarkDesc.getHeight();
                visitTrackMarkDesc.setVisibility(View.GONE);
                ViewTreeObserver obs = visitTrackMarkDesc.getViewTreeObserver();

                obs.removeOnGlobalLayoutListener(this);
            }
        });

    }

    /**
     * Every case, and any other message, ends by dismissing the progress dialog that
     * getVisitTrackListData showed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // An empty answer also clears the old markers, so the results of a previous search do
            // not stay on the map.
            case VisitTrackProvider.OK_SERVER_EMPTY:
                ToastUtil.toast(this, (String) msg.obj);
                aMapFragment.clearMark();
                break;
            case VisitTrackProvider.FAILED_SERVER_REFUSED:
                ToastUtil.toast(this, (String) msg.obj);
                break;
            case VisitTrackProvider.FAILED_CANNOT_CONNECT_SERVER:
                ToastUtil.toast(this, "请求失败");
                break;
            // The old markers are cleared before the new ones are drawn, so repeated searches
            // replace the markers instead of stacking them.
            case VisitTrackProvider.OK_TRACK:
                ArrayList<UserTrackVO> tracks = (ArrayList<UserTrackVO>) msg.obj;
                aMapFragment.clearMark();
                markToMap(tracks);
                break;
        }
        progress.dismiss();
        return false;
    }

    /**
     * 动画移动
     *
     * @param view         需要移动的view
     * @param y1           view初始的y坐标
     * @param y2           view移动后的y坐标
     * @param isVisibleAfter false后续不可见，true 后续可见
     */
    private void translate(final View view, float y1, float y2,
                           final boolean isVisibleAfter) {
        // The y values are offsets from the view's laid-out position. For example, 0 to
        // -conditonHeight slides the filter panel up by its full height.
        TranslateAnimation translateAnimation = new TranslateAnimation(0f, 0f,
                y1, y2);
        // fillAfter holds the view at its end offset until onAnimationEnd. There, clearAnimation
        // drops that offset and the visibility change takes over.
        translateAnimation.setFillAfter(true);
        translateAnimation
                .setInterpolator(new DecelerateInterpolator(2.0f));
        translateAnimation.setDuration(500);

        translateAnimation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // When showing, the view becomes visible at the start so it can be seen sliding
                // in. When hiding, it is set to GONE only at the end, after it has slid out.
                if (isVisibleAfter) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.clearAnimation();

                if (!isVisibleAfter) {
                    view.setVisibility(View.GONE);
                }
            }
        });

        view.startAnimation(translateAnimation);
    }

    /**
     * 查询服务数据
     */
    public void getVisitTrackListData() {
        // Only non-null people give ids. If the picker returned only nulls, the list stays empty
        // and the user is asked to choose people.
        ArrayList<String> ids = new ArrayList<String>();
        for (PersonVO personVO : persons) {
            if (personVO != null) {
                ids.add(personVO.getId());
            }
        }
        if (ids.size() != 0) {
            progress.show();
            // The dates are sent as the buttons' "yyyy-MM-dd" text. The last argument is a new
            // empty list, and the answer comes back to handleMessage.
            provider.getVisitTrackList(visitTrackBeginTime.getText()
                            .toString(), visitTrackEndTime.getText()
                            .toString(), ids, new ArrayList<>()
            );
            // Both panels slide out as the search starts: the filter panel upward and the detail
            // card downward.
            translate(visitTrackCondition, 0f, -conditonHeight, false);
            translate(visitTrackMarkDesc, 0f, descHeight, false);
        } else {
            ToastUtil.toast(this, "请选择人员");
        }

    }

    /**
     * tracks must hold at least one entry, since only tracks.get(0) is read; any further users in
     * the list are not drawn.
     */
    private void markToMap(ArrayList<UserTrackVO> tracks) {
        aMapFragment.setNeedLocation(false);
        ArrayList<BaseMark> listmark = new ArrayList<>();
        LatLng firstPos = null;
        List<VisitTrackVO> tracklist = tracks.get(0).getTracklist();
        // At most the first 20 track points are turned into markers. With 35 points, indexes 0 to
        // 19 are used.
        for (int i = 0; i < (tracklist.size() > 20 ? 20 : tracklist.size()); i++) {
            VisitTrackVO at = tracklist.get(i);
            LineAbleMark mark = new LineAbleMark();
            try {
                // A point with no GPS entry or with coordinates that do not parse throws here. It
                // is skipped, but i still advances, so labels can jump: if point 2 fails, the
                // markers read 1 and 3.
                GpsInfoVO gpsInfoVO = at.getGpsloaction().get(0);
                mark.latitude = Double.parseDouble(gpsInfoVO.getWlatitude());
                mark.longitude = Double.parseDouble(gpsInfoVO.getJlongitude());
                mark.listener = getBaseClick(mark, tracks.get(0), at);
                mark.setList(listmark);
                // The label is the 1-based position in tracklist, not in listmark.
                mark.setMarkText("" + (i + 1));
                listmark.add(mark);
                if (firstPos == null) {
                    firstPos = new LatLng(mark.latitude, mark.longitude);
                }

            } catch (Exception e) {
                e.printStackTrace();//定位点非法
            }

        }
        // The markers are added in one call after the loop, each holding a reference to the same
        // listmark list.
        aMapFragment.addMarks(listmark);

        //定位到第一个点
        if (firstPos != null) {
            // The camera centres on the first track point that was not skipped above, and then
            // zooms to level 10.
            aMapFragment.getaMap().moveCamera(CameraUpdateFactory.changeLatLng(firstPos));
            aMapFragment.getaMap().moveCamera(CameraUpdateFactory.zoomTo(10));// 设置缩放级别
        }
    }

    /**
     * 获取监听器
     */
    private View.OnClickListener getBaseClick(final LineAbleMark mark, final UserTrackVO userTrackVO, final VisitTrackVO track) {
        // Each listener closes over its own mark, user and track, so the card shows the data of
        // the marker that was tapped.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mark.markColor = 4;
                // Tapping the marker that is already selected while its card is visible only hides
                // the card. Any other tap fills the card and shows it if needed.
                if (curSelMark != null && curSelMark == mark && visitTrackMarkDesc.getVisibility() == View.VISIBLE) {
                    translate(visitTrackMarkDesc, 0f, descHeight, false);
                } else {
                    // If the card is already visible it stays in place and only its text changes,
                    // which avoids replaying the slide-in.
                    if (visitTrackMarkDesc.getVisibility() != View.VISIBLE) {
                        translate(visitTrackMarkDesc, descHeight, 0f, true);
                    }
                    visitTrackCorpName.setText(track.getCusname());
                    visitTrackSignTime.setText(track.getSigntime());
                    visitTrackSignPerson.setText(userTrackVO.getOwername());
                    visitTrackCorpAddress.setText(track.getAddress());
                    // The card's click listener is replaced on every marker tap, so tapping the
                    // card opens the detail of the last marker chosen.
                    visitTrackMarkDesc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<FunInfoVO> list = new ArrayList<FunInfoVO>();
                            list.add(funinfo);
                            String actiontypes = "getScheduleDetail";
                            Intent intent1 = new Intent();
                            intent1.putExtra("name", "详情");
                            intent1.putExtra("funinfo", list);
                            intent1.putExtra("titleStr", "日程");
                            intent1.putExtra("type", "EventDetail");
                            intent1.putExtra("isfromtrack", true);
                            intent1.putExtra("objectType", "5");
                            // The schedule detail is opened by this track entry's id, with editing
                            // and deleting turned off.
                            intent1.putExtra("id", track.getId());
                            intent1.putExtra("eventstatus", "");
                            intent1.putExtra("actiontype", actiontypes);
                            intent1.putExtra("isedit", false);
                            intent1.putExtra("isdelete", false);
                            intent1.setClass(VisitTrackActivity.this, EventDetailActivity.class);
                            startActivity(intent1);
                        }
                    });
                }
                // Runs in both branches, so tapping the selected marker again keeps it highlighted
                // even while its card is hidden.
                handleMarkerSelected(mark);
            }
        };
    }

    /**
     * 是否选中
     */
    private void handleMarkerSelected(LineAbleMark mark) {
        // Only markers currently on screen are searched. A marker that is off screen keeps its old
        // icon, but curSelMark still moves to the new mark.
        Marker curMaker = null;
        Marker curselMaker = null;
        List<Marker> mapScreenMarkers = aMapFragment.getaMap().getMapScreenMarkers();
        for (Marker marker : mapScreenMarkers) {
            // Markers are matched to marks by reference through getObject. When mark is already
            // curSelMark, the first test matches, the else branch never runs and curselMaker stays
            // null, so the icon is not reset.
            if (marker.getObject() == mark) {
                curMaker = marker;
            } else if (marker.getObject() == curSelMark) {
                curselMaker = marker;
            }
        }
        //设置红色
        if (curMaker != null) {
            // The selected icon is redrawn with the same number label, so the marker keeps its
            // position number.
            String markText = mark.getMarkText();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_btn_location_sel);
            curMaker.setIcon(aMapFragment.getTextedMarkIcon(markText, bitmapDescriptor.getBitmap()));
        }
        //恢复蓝色
        if (curselMaker != null && curSelMark != null) {
            // The previous selection gets the normal icon back, again with its own label text.
            String markText = curSelMark.getMarkText();
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                    .fromResource(R.drawable.map_btn_location_nor);
            curselMaker.setIcon(aMapFragment.getTextedMarkIcon(markText, bitmapDescriptor.getBitmap()));
        }
        // Updated only after both icons have been changed, because the loop above needs the old
        // value to find the previous marker.
        curSelMark = mark;
    }

    @OnClick({R.id.titlepanel_leftBtn, R.id.titlepanel_rightText,
            R.id.visit_track_begin_time, R.id.visit_track_end_time,
            R.id.visit_track_person, R.id.visit_track_search_icon})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlepanel_leftBtn://返回
                finish();
                break;
            case R.id.titlepanel_rightText:
                // The filter panel toggles: it slides up and hides when visible, and slides down
                // into view otherwise.
                if (visitTrackCondition.getVisibility() == View.VISIBLE) {
                    translate(visitTrackCondition, 0f, -conditonHeight, false);
                } else {
                    translate(visitTrackCondition, -conditonHeight, 0f, true);
                }
                break;
            case R.id.visit_track_search_icon:
                getVisitTrackListData();//查询服务数据
                break;
            case R.id.visit_track_begin_time:
            case R.id.visit_track_end_time:
                Intent beginDateIntent = new Intent(this, CustomCalendarScreeningActivity.class);
                beginDateIntent.putExtra("title", "选择时间");
                // Both date buttons open the same calendar screen. "state" tells it which date is
                // being edited, and both current dates are sent along.
                beginDateIntent.putExtra("state", v.getId() == R.id.visit_track_begin_time ? "begindate" : "enddate");
                try {
                    // If either text fails to parse, the catch skips the rest of the extras, but
                    // the calendar still opens.
                    if (!TextUtils.isEmpty(visitTrackBeginTime.getText())) {
                        // The date string sent is Date.toString() of the parsed text, not the
                        // "yyyy-MM-dd" text.
                        beginDateIntent.putExtra("begindate", simpleDateFormat.parse(visitTrackBeginTime.getText().toString()).toString());
                    }
                    if (!TextUtils.isEmpty(visitTrackEndTime.getText())) {
                        beginDateIntent.putExtra("enddate", simpleDateFormat.parse(visitTrackEndTime.getText().toString()).toString());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Both date buttons use this one request code, so the result can update the begin
                // date, the end date or both.
                startActivityForResult(beginDateIntent, GET_VISIT_TRACK_BEGIN_TIME);
                break;
            case R.id.visit_track_person:
                Intent dityIntent = new Intent(VisitTrackActivity.this, MultiDeptPersonListActivity.class);
                // With no funInfo an empty org id is sent.
                String orgid = funinfo == null ? "" : funinfo.getOrgid();
                dityIntent.putExtra("orgid", orgid);
                startActivityForResult(dityIntent, GET_VISIT_TRACK_PERSON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled picker that returns no intent, are ignored;
        // resultCode itself is not checked.
        if (data != null) {
            switch (requestCode) {
                case GET_VISIT_TRACK_BEGIN_TIME:
                    // Each date is applied only when its extra is present. It is re-parsed and
                    // shown as "yyyy-MM-dd", so the other button keeps its text.
                    String begindate = data.getStringExtra("begindate");
                    if (begindate != null) {
                        visitTrackBeginTime.setText(simpleDateFormat.format(CustomCalendarScreeningActivity.parseDateText(begindate)));
                    }
                    String enddate = data.getStringExtra("enddate");
                    if (enddate != null) {
                        visitTrackEndTime.setText(simpleDateFormat.format(CustomCalendarScreeningActivity.parseDateText(enddate)));
                    }
                    break;
                case GET_VISIT_TRACK_PERSON:
                    // The new choice replaces the old list instead of adding to it.
                    persons.clear();
                    persons.addAll((ArrayList<PersonVO>) data.getSerializableExtra("persons"));
                    if (persons.size() > 1) {
                        // Several names are joined with ";". For A and B, names becomes "A", then
                        // "A;B", and that is what the button finally shows.
                        String names = "";
                        for (PersonVO personVO : persons) {
                            if ("".equals(names)) {
                                names = personVO.getName();
                            } else {
                                names += ";" + personVO.getName();
                            }
                            visitTrackPerson.setText(names);
                        }
                    } else {
                        // For exactly one non-null person, that name is shown. An empty choice
                        // leaves the button's old text, even though persons is now empty.
                        if (persons.size() > 0) {
                            if (persons.get(0) != null) {
                                visitTrackPerson.setText(persons.get(0).getName());
                            }
                        }
                    }
                    break;
            }
        }
    }
}
