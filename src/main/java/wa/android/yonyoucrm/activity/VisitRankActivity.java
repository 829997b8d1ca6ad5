/*
 * Shows a visit ranking and a new-customer ranking for a chosen month or the whole year, each as a
 * bundled asset page inside one of two WebViews. initView configures both views and installs
 * clients that answer the page's request for netnodedata.js with the rank1 or rank2 string.
 * initData then either asks VisitRankDataProvider for data or reuses a copy saved in preferences.
 * The provider replies through mhanlder, which stores the ranking strings, saves them under a
 * period-flag-username key and reloads the visible view. A sliding grid of months lets the user
 * pick another period.
 */
package wa.android.yonyoucrm.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.data.VisitRankDataProvider;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.HeaderGridView;
import wa.android.yonyoucrm.vo.RankDataVO;

public class VisitRankActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.calendarIcon) ImageView calendarIcon;
    @Bind(R.id.visit_num) TextView visitNum;
    @Bind(R.id.add_num) TextView addNum;
    @Bind(R.id.calendar_bk) View calendarbk;
    @Bind(R.id.calendar_lay) LinearLayout calendarLay;
    @Bind(R.id.months) HeaderGridView months;
    @Bind(R.id.visit_rank) WebView visitRank;
    @Bind(R.id.add_rank) WebView addRank;
    @Bind(R.id.year_month) TextView yearMonth;


    /**
     * Which tab is shown: 1 for the visit ranking in visitRank, any other value (2 is used) for
     * the new-customer ranking in addRank; updateWebView and updateBtns both branch on it.
     */
    private int btnSelected = 1;
    private RotateAnimation anim1;
    private RotateAnimation anim2;
    /**
     * True while the month grid is shown; the toggle in onClick flips it, while the backdrop
     * touch, the whole-year choice and a month pick reset it to false.
     */
    private boolean calendarShow;
    private Animation slideShowAnimation;
    private Animation slideHideAnimation;
    private DisplayMetrics dm;
    private int height;

    private VisitRankDataProvider vrdp;
    private FunInfoVO funinfo;
    private ArrayList<RankDataVO> list;
    public static final int GET_RANKDATA_OK = 0;
    public static final int REQUEST_FAILED = -1;
    /**
     * Created on the main thread as an activity field, so its messages are handled there and may
     * touch the ranking fields and the web views.
     */
    private Handler mhanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_RANKDATA_OK:
                    // For a success message msg.obj is taken to be a list of RankDataVO; each
                    // entry's ranktype picks which of the four strings it fills, a null rankdata
                    // becomes a single space, and other types are ignored.
                    list = (ArrayList<RankDataVO>) msg.obj;
                    if ( list!=null){
                        for (RankDataVO rankData :list ){
                            if("visitcust".equals(rankData.getRanktype())){
                                rank1 = rankData.getRankdata()==null?" ":rankData.getRankdata();
                            }else if("addcust".equals(rankData.getRanktype())){
                                rank2 = rankData.getRankdata()==null?" ":rankData.getRankdata();
                            }else if("rankts".equals(rankData.getRanktype())){
                                rankts = rankData.getRankdata()==null?" ":rankData.getRankdata();
                            }else  if("usedtime".equals(rankData.getRanktype())){
                                usedtime = rankData.getRankdata()==null?" ":rankData.getRankdata();
                            }
                        }
                        //进行sharedpreferences的保存以免频繁向服务器发送请求
                        if(isCurMonth) {
                            PreferencesUtil.writePreference(VisitRankActivity.this, year + "-" + disMonth + TEMP_FLAG + username, rank1 + "//" + rank2 + "//" + rankts + "//" + usedtime);
                        }else{
                            PreferencesUtil.writePreference(VisitRankActivity.this, year + "-" + disMonth + FINAL_FLAG + username, rank1 + "//" + rank2 + "//" + rankts + "//" + usedtime);
                            PreferencesUtil.delPreference(VisitRankActivity.this, year + "-" + disMonth + TEMP_FLAG + username);
                        }
                        // Reloading makes the page request netnodedata.js again, which the web
                        // view client answers with the new strings; the progress dialog is then
                        // closed in onPageFinished.
                        updateWebView();
                    }
                    break;
                case REQUEST_FAILED:
                    // On failure the dialog is closed here because no page load follows.
                    if (msg.obj != null)
                        ToastUtil.toast(VisitRankActivity.this, msg.obj.toString());
                    progress.dismiss();
                    break;
            }
        }
    };

    /**
     * rank1 and rank2 are the script bodies served to the visit and new-customer pages; rankts
     * holds the fetch time as yyyy-MM-dd HH:mm:ss and usedtime a number of hours, both read back
     * by needProvider. A single space stands for no value.
     */
    private String rank1 = " ",rank2 = " ",rankts = " ",usedtime = " ";
    /**
     * String ids of the months the grid offers, from January up to the current month.
     */
    private int[] displayMoth;
    /**
     * Two-digit month of the shown period, or a single space when the whole year is shown; every
     * preference key is built from it.
     */
    private String disMonth;
    private int year;
    private int flag = 1;
    private static final String FINAL_FLAG = "final";
    private static final String TEMP_FLAG = "temp";
    private String username = "";
    /**
     * Selects temp rather than final keys: true for the current month and for the whole year,
     * false for an earlier month.
     */
    private boolean isCurMonth = true;
    private static final int[] monthId = {R.string.January,R.string.February,R.string.March,R.string.April,R.string.May,R.string.June,
            R.string.July,R.string.August,R.string.September,R.string.October,R.string.November,R.string.December};
    private static final String url = "file:///android_asset/rankinglist/bar_rankinglist/index.html";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, which is why it comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_visit_rank);
        // Fills the @Bind fields, which initView uses straight after.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * initCalendar runs before initData because it sets year and disMonth, from which the cache
     * key and request are built. The clients are installed before the first loadUrl so the initial
     * script request is answered. Only visitRank is loaded here; addRank loads on first use.
     */
    private void initView() {
        progress.show();
        initCalendar();
        initAnimation();

        setWebViewConfig(visitRank);
        setWebViewConfig(addRank);

        visitRank.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // The null check keeps getBytes from failing if rank1 was set to null.
                if(rank1==null){
                    rank1 = " ";
                }
                // Only this one address is answered locally, so the page takes its data from
                // rank1; every other request gets the default handling.
                if (url.equals("http://127.0.0.1/netnodedata.js")) {
                    InputStream localCopy = new ByteArrayInputStream(rank1.getBytes());
                    return new WebResourceResponse("text/javascript", "utf-8", localCopy);
                }
                return super.shouldInterceptRequest(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error shows its description and closes the dialog so the screen is not
                // left blocked.
                ToastUtil.toast(VisitRankActivity.this, description);
                progress.dismiss();
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                progress.dismiss();
            }
        });
        addRank.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Mirrors the visitRank client but serves rank2 to the new-customer page.
                if(rank2==null){
                    rank2 = " ";
                }
                if (url.equals("http://127.0.0.1/netnodedata.js")) {
                    InputStream localCopy = new ByteArrayInputStream(rank2.getBytes());
                    return new WebResourceResponse("text/javascript", "utf-8", localCopy);
                }
                return super.shouldInterceptRequest(view, url);
            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ToastUtil.toast(VisitRankActivity.this, description);
                progress.dismiss();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progress.dismiss();
            }
        });
        visitRank.loadUrl(url);

        initData();
    }

    private void initData() {
        // funinfo comes from the "funinfo" intent extra and is passed unchanged to every provider
        // request.
        funinfo = (FunInfoVO) getIntent().getSerializableExtra("funinfo");
        vrdp = new VisitRankDataProvider(VisitRankActivity.this, mhanlder);
        // Read before the cache check because every preference key ends with the user name.
        username = SavedLoginConfig.getInstance(this).getUserName();

        // On first entry the period is the current month and isCurMonth still holds its default
        // true, so the temp entry is the one consulted.
        if (needProvider(year+"-"+disMonth)) {
            vrdp.getRankData(funinfo, year+"-"+disMonth);
        } else {
            // Only the first two parts are used here; the timestamp and interval parts matter only
            // to needProvider.
            String[] temprankdata = PreferencesUtil.readPreference(VisitRankActivity.this, year + "-" + disMonth + TEMP_FLAG+username).split("//");
            if(temprankdata!=null&&temprankdata.length>=2) {
                rank1 = temprankdata[0];
                rank2 = temprankdata[1];
            }
            updateWebView();
        }
    }

    /**
     * Sets the isCurMonth field rather than returning a value: true only when month equals the
     * current year, a dash and the zero-padded month, e.g. month 7 is written "07".
     */
    private void isCurMonth(String month){
         Calendar calendar = Calendar.getInstance();
        int cur = calendar.get(Calendar.MONTH) + 1;
        String curMonth ;
        if (cur < 10)
            curMonth = "0" + cur;
        else
            curMonth = cur + "";
        String curYear = calendar.get(Calendar.YEAR) + "";
        if ((curYear+"-"+curMonth).equals(month)){
            isCurMonth = true;
        }else{
            isCurMonth = false;
        }
    }

    /**
     * 判断是否需要获取数据
     */
    private boolean needProvider(String month) {
        // For the current month or whole year the temp entry and its age decide; for an earlier
        // month the mere presence of a final entry means no request is made.
        if (isCurMonth){
            String temp = PreferencesUtil.readPreference(VisitRankActivity.this, month+TEMP_FLAG+username);
            if("".equals(temp)||temp==null){//说明没有数据，数据需要退获取
                return true;
            }

            String[] strs = temp.split("//");
            long cur = System.currentTimeMillis();
            int lastmins = 0;
            SimpleDateFormat strToDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                long before = 0 ;
                if(strs[2]!=null&&!" ".equals(strs[2])){
                    before = strToDateFormat.parse(strs[2]).getTime();
                }
                // Whole hours since the saved fetch time, truncated: a fetch 2 h 50 min ago gives
                // 2, and with usedtime "3" 2 < 3 so the cache is used; from 3 hours on a request
                // is made. A blank rankts leaves before at 0, so the elapsed hours become huge and
                // a request almost always follows.
                lastmins = (int) ((cur - before) / 1000 / 60/60); //相隔多少个小时
                if(strs[3]!=null&&!" ".equals(strs[3])) {
                    if (lastmins < Integer.parseInt(strs[3])) {//在一定的间隔时间内不从服务器获取
                        return false;
                    } else {
                        return true;
                    }
                }else{
                    return true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
                return true;
            }
        }else{
            String temp =  PreferencesUtil.readPreference(VisitRankActivity.this, month+FINAL_FLAG+username);
            if("".equals(temp)||temp==null){//说明没有数据，数据需要退获取
                return true;
            }
            return false;
        }
    }

    /**
     * Only months up to the current one are offered: the grid gets cur entries, e.g. 3 in March.
     */
    private void initCalendar() {
        Calendar calendar = Calendar.getInstance();
        int cur = calendar.get(Calendar.MONTH)+1;
        if(cur<10)
            disMonth = "0"+cur;
        else
            disMonth = cur+"";
        year = calendar.get(Calendar.YEAR);
        yearMonth.setText(year + getString(R.string.year) + disMonth+getString(R.string.month));
        displayMoth = new int[cur];
        for (int i = 0; i < displayMoth.length; i++) {
            displayMoth[i] = monthId[i];
        }
        dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        MonthAdapter ma = new MonthAdapter();
        months.setAdapter(ma);
        months.setOnItemClickListener(this);
        height = dm.heightPixels;

        // Any touch on the backdrop closes the grid and returns true, consuming the event so it
        // does not reach views beneath.
        calendarbk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                calendarIcon.startAnimation(anim2);
                calendarShow = false;
                calendarLay.startAnimation(slideHideAnimation);
                return true;
            }
        });
    }

    /**
     * Refreshes only the tab that is shown. addRank has no URL until its first use, so it is
     * loaded then and reloaded afterwards; either way the page requests netnodedata.js again and
     * picks up the current rank2.
     */
    private void updateWebView() {
        if (btnSelected == 1) {
            visitRank.reload();
        } else {
            if(addRank.getUrl()==null)
                addRank.loadUrl(url);
            else
                addRank.reload();
        }
    }

    /**
     * Both ranking views share these settings; JavaScript is enabled so the page can run the
     * script served for netnodedata.js.
     */
    private void setWebViewConfig(WebView webView) {
        //设置无滚动条
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // 获取该webview的websetting
        WebSettings settings = webView.getSettings();
        //启用JavaScript
        settings.setJavaScriptEnabled(true);
        //设置缓存模式
        settings.setCacheMode(40);
        //以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        //使用软件渲染
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        //禁止缩放
        settings.setSupportZoom(false);
    }

    /**
     * One handler for all six ids; the view binder attaches it to each of them.
     */
    @OnClick({R.id.back, R.id.year_month, R.id.calendarIcon, R.id.all_year, R.id.visit_num, R.id.add_num})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.year_month:
            case R.id.calendarIcon:
                // anim1 turns the icon to 180 degrees as the grid slides in and anim2 carries it
                // on to 360 as it slides out; calendarShow records which happened last.
                if (calendarShow){
                    calendarIcon.startAnimation(anim2);
                    calendarLay.startAnimation(slideHideAnimation);
                }else{
                    calendarIcon.startAnimation(anim1);
                    calendarLay.startAnimation(slideShowAnimation);
                }
                calendarShow = !calendarShow;
                break;
            case R.id.visit_num:
                btnSelected = 1;
                updateBtns();
                addRank.setVisibility(View.GONE);
                visitRank.setVisibility(View.VISIBLE);
                updateWebView();
                break;
            // updateWebView runs with btnSelected already 2, so addRank is loaded on its first use
            // or reloaded after.
            case R.id.add_num:
                btnSelected = 2;
                updateBtns();
                updateWebView();
                addRank.setVisibility(View.VISIBLE);
                visitRank.setVisibility(View.GONE);
                break;
            // For the whole year disMonth becomes a single space, so the handler saves under year,
            // "- ", flag and user, the same key needProvider and the cache read here use; the
            // provider is asked for the bare year. isCurMonth true keeps the yearly data on an
            // expiring temp key.
            case R.id.all_year:
                progress.show();

                calendarIcon.startAnimation(anim2);
                calendarLay.startAnimation(slideHideAnimation);
                calendarShow = false;
                yearMonth.setText(year+getString(R.string.year));
                disMonth = " ";
                isCurMonth = true;
                if (needProvider(String.valueOf(year+"- "))) {
                    vrdp.getRankData(funinfo, String.valueOf(year));
                }else{//不需要从服务器读取
                    String[] temprankdata = PreferencesUtil.readPreference(VisitRankActivity.this, year + "- " + TEMP_FLAG+username).split("//");
                    if(temprankdata!=null &&temprankdata.length>1) {
                        rank1 = temprankdata[0];
                        rank2 = temprankdata[1];
                    }
                    updateWebView();
                }
                break;
        }
    }

    /**
     * Resets both tabs to the normal colour and background, then highlights the one btnSelected
     * names.
     */
    private void updateBtns() {
        visitNum.setTextColor(getResources().getColor(R.color.tab_normal));
        visitNum.setBackgroundResource(R.drawable.bg_calendar);

        addNum.setTextColor(getResources().getColor(R.color.tab_normal));
        addNum.setBackgroundResource(R.drawable.bg_calendar);

        if (btnSelected == 1) {
            visitNum.setTextColor(getResources().getColor(R.color.tab_selected));
            visitNum.setBackgroundResource(R.drawable.bg_top);
        } else {
            addNum.setTextColor(getResources().getColor(R.color.tab_selected));
            addNum.setBackgroundResource(R.drawable.bg_top);
        }
    }

    /**
     * fillAfter keeps the icon at its final angle, so after anim1 it rests turned by 180 degrees
     * until anim2 finishes the turn at 360, which looks like the start.
     */
    private void initAnimation() {
        anim1 = new RotateAnimation(0, 180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim1.setDuration(300);
        anim1.setRepeatCount(0);
        anim1.setFillAfter(true);

        anim2 = new RotateAnimation(180, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        anim2.setDuration(300);
        anim2.setRepeatCount(0);
        anim2.setFillAfter(true);

        slideShowAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_bottmo);
        slideHideAnimation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_top);
        // The grid and backdrop become visible as the slide-in starts so it can be seen; the hide
        // listener removes them only once the slide-out has ended.
        slideShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                calendarbk.setVisibility(View.VISIBLE);
                calendarLay.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        slideHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                calendarbk.setVisibility(View.GONE);
                calendarLay.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        progress.show();

        calendarIcon.startAnimation(anim2);
        calendarLay.startAnimation(slideHideAnimation);
        calendarShow = false;
        String month = String.valueOf(position + 1);
        if (position < 9) {
            month = "0" + month;
        }
        disMonth = month;
        yearMonth.setText(year+getString(R.string.year)+month+getString(R.string.month));
        isCurMonth(year+"-"+month);
        if (needProvider(year + "-" + month)) {
            vrdp.getRankData(funinfo, year + "-" + month);
        } else {//不需要从服务器读取
            String[] temprankdata ;
            if(isCurMonth) {
                temprankdata  = PreferencesUtil.readPreference(VisitRankActivity.this, year + "-" + month + TEMP_FLAG + username).split("//");
            }else{
                temprankdata  = PreferencesUtil.readPreference(VisitRankActivity.this, year + "-" + month + FINAL_FLAG + username).split("//");

            }
            // Only a cached value with at least rank1 and rank2 replaces the strings and reloads
            // the view.
            if (temprankdata.length >= 2) {
                rank1 = temprankdata[0];
                rank2 = temprankdata[1];
                updateWebView();
            }
        }
    }

    /**
     * Feeds the month grid from displayMoth; getItem returns the month's string resource id, and
     * getView builds a new centred TextView on each call without reusing convertView.
     */
    class MonthAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return displayMoth.length;
        }

        @Override
        public Object getItem(int position) {
            return displayMoth[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView t = new TextView(VisitRankActivity.this);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            t.setGravity(Gravity.CENTER);
            t.setPadding(0, 4, 0, 4);
            t.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            t.setText(getResources().getString(displayMoth[position]));
            t.setTextColor(getResources().getColor(R.color.tab_normal));
            t.setBackgroundResource(R.drawable.list_bg_month);
            t.setLayoutParams(param);
            return t;
        }
    }

}
