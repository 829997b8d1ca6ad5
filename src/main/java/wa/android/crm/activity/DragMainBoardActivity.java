/*
 * Runs the home screen: a draggable grid of function tiles plus a shortcut bar, a clock and date
 * that refresh themselves, a weather panel and per-tile badge counts. Tile lists are loaded from
 * and saved to preferences, rebuilt when another screen raises the "sp_key_listchanged" flag, and
 * badges come from a silent server request made on every resume. One Handler, backed by this
 * activity, takes the delayed clock ticks, the back-press reset, the weather result and the
 * action-list data. Tapping a tile either opens another app, opens a web view for a URL, or starts
 * a screen chosen by the tile's code.
 */
package wa.android.crm.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import wa.android.Contacts.activity.PhoneBookListActivity;
import wa.android.common.App;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.actiontrack.ActionTrackActivity;
import wa.android.crm.agentorder.activity.AgentOrderListActivity;
import wa.android.crm.attachment.LocalAttchmentActivity;
import wa.android.crm.forecast.activity.NumForecastActivity;
import wa.android.crm.forecast.activity.SucessForecastActivity;
import wa.android.crm.forecast.activity.TransForecastActivity;
import wa.android.crm.funl.activity.FunlActivity;
import wa.android.crm.inquire.activity.InvListActivity;
import wa.android.crm.miniemail.activity.MiniEmailListActivity;
import wa.android.crm.object.activity.MajorObjectListActivity;
import wa.android.crm.object.dataprovider.DuplicateCheckProvider;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOActionList;
import wa.android.crm.schedule.activity.EventListActivity;
import wa.android.crm.surround.SurroundActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.UrlVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.dragablegrid.DragGridView;
import wa.android.libs.dragablegrid.DragGridViewAdapter;
import wa.android.libs.dragablegrid.MenuItemVO;
import wa.android.libs.dragablegrid.OnGridItemClickListener;
import wa.android.libs.util.V631BaseActivity;
import wa.android.libs.weather.WeatherUtils;
import wa.android.libs.weather.WeatherVO;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.task.activity.V63TaskListGroupActivity;
import wa.android.uniteentrance.data.AppItemVO;
import wa.android.uniteentrance.util.AppJumpUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.activity.NotifyMsgListActivity;

/**
 * Serves as the request listener for badges, the grid click listener, the Handler callback and the
 * click listener for the weather refresh button.
 */
public class DragMainBoardActivity extends V631BaseActivity implements
    RequestListener, OnGridItemClickListener, Handler.Callback, View.OnClickListener {
  /**
   * Delay messages with these codes are sent to the shared handler and dispatched in
   * handleMessage.
   */
  public static final int HANDLER_EXIT = 10;// 按两次退出
  public static final int HANDLER_REFRESHTIME = 15;//刷新时间
  public static final int HANDLER_ACTIONLIST=20;
  /**
   * Request code used when the settings screen is started for a result.
   */
  public static final int ACTIVITY_REQUEST_SETTING=1;
  
  private DragGridView dragView;
  private TextView time, date, temp, todaytemp;
  private View refresh;
  /**
   * Built with this activity as its callback, so every message sent here is handled by
   * handleMessage on the main thread.
   */
  private Handler handler = new Handler(this);
  private Calendar calendar;
  private SimpleDateFormat timesim, timesim2, datesim;
  private WeatherVO weather;
  /**
   * Becomes true on the first back press and goes back to false when HANDLER_EXIT arrives 5
   * seconds later; a second press in that window finishes the activity.
   */
  private boolean exit = false;
  private RotateAnimation rotateAnimation;
  /**
   * Raw lists of FuncVO items; every loop over them casts each element to FuncVO.
   */
  private ArrayList shortcutBarList;
  private ArrayList funcList;
  private DragAdapter dragAdapter;
  /**
   * True only between onResume and onPause, so taps that land while another screen is opening are
   * ignored.
   */
  private boolean canStart;//在当前页面才能够响应点击事件

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dragmainboard);
    // KK gives hours 0 to 11 with an AM/PM marker; refreshDate switches to the HH format for the
    // noon hour only.
    timesim = new SimpleDateFormat("KK:mma", Locale.getDefault());
    timesim2 = new SimpleDateFormat("HH:mma", Locale.getDefault());
    // The pattern puts the localized year, month and day strings between the fields and adds a
    // line break before the weekday name.
    datesim = new SimpleDateFormat("yyyy"
        + getResources().getString(com.galnovex.summersdk.R.string.year) + "MM"
        + getResources().getString(com.galnovex.summersdk.R.string.month) + "dd"
        + getResources().getString(com.galnovex.summersdk.R.string.day)+"\nEEE",
        Locale.getDefault());
    calendar = Calendar.getInstance();
    App application = (App) getApplication();
    // The application object receives this activity for notification processing before any view is
    // set up.
    application.processNotification(this);
    initViews();
    initDatas();

    // Weather restored from a saved state is shown at once, and setLocation then skips a new
    // lookup because weather is no longer null.
    if (savedInstanceState != null) {
      weather = (WeatherVO) savedInstanceState.getSerializable("weather");
      if (weather != null) {
        showWeather();
      }
    }

  }

  @Override
  protected void onResume() {
    canStart = true;
    // Another screen writes a non-empty value under this key when the tile lists change;
    // initDragView reloads them and clears the key again.
    if (!PreferencesUtil.readPreference(this, "sp_key_listchanged").equals("")) {
      initDatas();
    }
    // Starts the clock loop: refreshDate posts HANDLER_REFRESHTIME, which calls refreshDate again,
    // until onPause removes the pending message.
    refreshDate();
    super.onResume();
    dragAdapter.notifyDataSetChanged();
    // Badges are requested on every resume, because onPause clears them.
    getBadge();
  }

  /**
   * Updates the clock and date and schedules the next update in 3 seconds, so the shown minute is
   * at most about 3 seconds late.
   */
  private void refreshDate() {
    calendar.setTimeInMillis(System.currentTimeMillis());
    // With KK, 12:30 PM would show as "00:30PM"; HH gives "12:30PM". Other hours keep KK, so 15:05
    // shows as "03:05PM".
    if (calendar.get(Calendar.HOUR_OF_DAY) == 12) {
      time.setText(timesim2.format(calendar.getTimeInMillis()));
    } else {
      time.setText(timesim.format(calendar.getTimeInMillis()));
    }
    date.setText(datesim.format(calendar.getTimeInMillis()));
    handler.sendEmptyMessageDelayed(HANDLER_REFRESHTIME, 3000);
  }

  @Override
  public void setLocation(Location location) {// 获取到定位后获取天气
    super.setLocation(location);
    if (weather == null) {
      WeatherUtils.getWeather(lantitude, longitude, handler);
    }
  }
  
  /**
   * Sends a "getBadge" action with the current org id under the key "WA00049" to the server
   * servlet without visible progress; onRequested reads the reply under the same key.
   */
  private void getBadge() {
    WAReqActionVO actionVO = WAReqActionVO.createCommonActionVO("getBadge");
    actionVO.addPar("orgid", Constants.getOrgId(this));
    WARequestVO vo = new WARequestVO(this);
    vo.addWAActionVO("WA00049", actionVO);
    requestInSilence(Constants.getServerAddress(this) + "/servlet/waservlet", vo);
  }

  @Override
  protected void onPause() {
    // Tiles stop responding first, then the clock loop stops, so no tick reaches views of a paused
    // screen.
    canStart = false;
    handler.removeMessages(HANDLER_REFRESHTIME);
    // Badges in both lists are cleared so stale counts are not shown before the next getBadge
    // reply.
    for (Object funcO : funcList) {
      FuncVO func = (FuncVO) funcO;
      func.setBadge(null);
    }
    for (Object funcO : shortcutBarList) {
      FuncVO func=(FuncVO)funcO;
      func.setBadge(null);
    }
    // The layout is saved only when the user has dragged a tile since the last save; the flag is
    // then reset so the next pause does not save again.
    if (dragView.isHasBeginDrag()) {
      FuncVO.saveFuncList(funcList, "show_list", this);
      FuncVO.saveFuncList(shortcutBarList, "shortcut_list", this);
      dragView.setHasBeginDrag(false);
    }
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    if (exit) {
      finish();
    } else {
      // The first press only shows a toast and arms the exit flag for 5 seconds.
      toastMsg(getResources().getString(R.string.agin_logout));
      exit = true;
      handler.sendEmptyMessageDelayed(HANDLER_EXIT, 5000);
    }
  }

  private void initViews() {
    dragView = (DragGridView) findViewById(R.id.dragmain_dragGrid);
    // Each grid row is 80 dp high, converted to pixels with the screen density, e.g. 160 px at
    // density 2.0, and holds four tiles.
    dragView.setLineHeight((int) (80 * getResources().getDisplayMetrics().density));
    dragView.setOneLineCount(4);
    dragView.setOnGridItemClickListener(this);
    time = (TextView) findViewById(com.galnovex.utils.R.id.time);
    date = (TextView) findViewById(R.id.date);
    temp = (TextView) findViewById(R.id.temp);
    todaytemp = (TextView) findViewById(R.id.todaytemp);
    refresh = findViewById(R.id.refresh);
    refresh.setOnClickListener(this);
    // Rotates the refresh icon about its own center once per second.
    rotateAnimation = new RotateAnimation(0, 360f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateAnimation.setDuration(1000);
    rotateAnimation.setInterpolator(new LinearInterpolator());
    // The button stays disabled and spinning until showWeather ends the spin after weather
    // arrives.
    refresh.setClickable(false);
    rotateAnimation.setRepeatCount(Animation.INFINITE);
    refresh.setAnimation(rotateAnimation);
    rotateAnimation.startNow();
  }

  private void initDatas() {
    initDragView();
  }

  /**
   * Reloads both lists from preferences, clears the change flag, and replaces the grid adapter so
   * the grid shows the new lists.
   */
  private void initDragView() {
    funcList = FuncVO.getFuncList("show_list", this);
    shortcutBarList = FuncVO.getFuncList("shortcut_list", this);
    PreferencesUtil.writePreference(this, "sp_key_listchanged", "");
    dragAdapter = new DragAdapter(this, funcList,shortcutBarList);
    dragView.setAdapter(dragAdapter);
  }

  /**
   * For each non-blank tile, finds entries in badgeList whose "code" equals the tile's code and
   * sets that entry's "count" as the badge; tiles with no match get a null badge.
   */
  private void setBadge(List<?> badgeList, List<?> funcList) {
    for (Object funcO : funcList) {
      FuncVO func = (FuncVO) funcO;
      if(func.isBlank()){
        continue;
      }
      boolean noBadge = true;
      for (Object badge : badgeList) {
        Map badgeM = (Map) badge;
        String code = (String) badgeM.get("code");
        String count = (String) badgeM.get("count");
        // When several entries match, the last one wins because each match overwrites the badge.
        if (code != null && code.equals(func.getCode())) {
          int countInt = 0;
          try {
            // A count that does not parse keeps countInt at 0, so the raw text is still shown as
            // the badge, e.g. "abc" stays "abc".
            countInt = Integer.parseInt(count);
          } catch (Exception e) {
            e.printStackTrace();
          }
          // Counts above 99 are capped for display: "150" becomes "99+", while "99" stays "99".
          if (countInt > 99) {
            count = "99+";
          }
          noBadge = false;
          func.setBadge(count);
        }
      }
      if (noBadge) {
        func.setBadge(null);
      }
    }
  }

  @Override
  public void onRequested(WARequestVO vo) {
    try {
      // Reads the reply to the "WA00049" action sent by getBadge; flag 0 is the success case.
      WAResActionVO resVO = vo.getReqActionVO("WA00049", 0).resActionVO;
      if (resVO.flag == 0) {
        // Expected shape: the first return value is a map whose "badgelist" map holds a "badge"
        // list of maps with "code" and "count" strings. Any other shape throws a RuntimeException
        // such as ClassCastException, which the catch below prints.
        List badgeList = (List) ((Map) (((Map) (resVO.responseList.get(0).returnValue
            .get(0))).get("badgelist"))).get("badge");
        setBadge(badgeList, funcList);
        setBadge(badgeList, shortcutBarList);
        // Posting to the grid view runs the adapter refresh on the UI thread, whichever thread
        // delivered the reply.
        dragView.post(new Runnable() {
          
          @Override
          public void run() {
            dragAdapter.notifyDataSetChanged();
          }
        });
      } else {
        if (resVO.desc != null) {
          toastMsg(resVO.desc);
        }
      }
    } catch (RuntimeException e) {
      e.printStackTrace();
    }

  }

  @Override
  public void onRequestFailed(int code) {
  }

  @Override
  public void onItemClick(MenuItemVO item) {
    if(!canStart){
      return;
    }
    // Builds the function info passed to most target screens from the tapped tile and the current
    // org id.
    FuncVO func = (FuncVO) item;
    String orgid = Constants.getOrgId(this);
    final FunInfoVO funInfo = new FunInfoVO();
    funInfo.setName(func.getName());
    funInfo.setBnstype(func.getBnstype());
    funInfo.setFuncode(func.getCode());
    funInfo.setOrgid(orgid);
    funInfo.setWinid(func.getwInid());
    // Only the first URL entry is checked. A non-empty URL always ends the method here, so the
    // code-based dispatch below is used only for tiles without one.
    if (func.getUrlVos() != null && func.getUrlVos().size() > 0) {
      UrlVO urlVO = func.getUrlVos().get(0);
      if (!TextUtils.isEmpty(urlVO.getUrl())) {
        // URLs in the validationJumpApps list are app identifiers and go to AppJumpUtil; any other
        // URL opens in the web view.
        if (validationJumpApps(urlVO)) {// app跳转
          AppJumpUtil appJumpUtil = new AppJumpUtil(this);
          AppItemVO appItemVO =func.createAppItem();
          appJumpUtil.jumpIntent(appItemVO);
        } else {
          Intent intent = new Intent(DragMainBoardActivity.this, WAWebViewActivity.class);
          intent.putExtra("url", urlVO.getUrl());
          List<ParamItem> paramItems = func.getUrlVos().get(0).getParamItems();
          if (paramItems != null) {
            // Only these five parameter ids are copied into the intent extras under the same
            // names; other ids are dropped.
            for (ParamItem paramItem : paramItems) {
              if ("url_cache".equals(paramItem.getId())) {
                intent.putExtra("url_cache", paramItem.getValue());
              } else if ("url_cookie".equals(paramItem.getId())) {
                intent.putExtra("url_cookie", paramItem.getValue());
              } else if ("url_navbar".equals(paramItem.getId())) {
                intent.putExtra("url_navbar", paramItem.getValue());
              } else if ("url_title".equals(paramItem.getId())) {
                intent.putExtra("url_title", paramItem.getValue());
              } else if ("url_leftbtn".equals(paramItem.getId())) {
                intent.putExtra("url_leftbtn", paramItem.getValue());
              }
            }
          }
          startActivity(intent);
        }
        return;
      }
    }

    // From here the target screen is chosen by the tile's code. Several codes share
    // MajorObjectListActivity and differ only in the "objectType" extra, "1" through "8", with "6"
    // for the default case.
    if (func != null && func.getCode().equals("CA330002")) {// 客户
      // Before opening the list, the first three object types may also fetch that object's list
      // actions once; see sendObjectListActionList.
      sendObjectListActionList("Customer", funInfo);
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "1");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    } else if (func != null && func.getCode().equals("CA210002")) {// 线索
      sendObjectListActionList("Lead", funInfo);
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "2");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    } else if (func != null && func.getCode().equals("CA330200")) {// 联系人
      sendObjectListActionList("Contact", funInfo);
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "3");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    } else if (func != null && func.getCode().equals("CA211010")) {// 商机
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "4");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    } else if (func != null && func.getCode().equals("CA010008")) {// 机会
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "5");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    } else if ("M03".equals(func.getCode())) {// 设置
      Intent intent = new Intent(DragMainBoardActivity.this, CRMSettingActivity.class);
      // Started for a result with ACTIVITY_REQUEST_SETTING; this class does not read that result.
      startActivityForResult(intent,ACTIVITY_REQUEST_SETTING);
    } else if ("M02".equals(func.getCode())) {// 附件
      Intent intent = new Intent(DragMainBoardActivity.this, LocalAttchmentActivity.class);
      startActivity(intent);
    } else if (getResources().getString(com.galnovex.utils.R.string.message).equals(func.getName())//消息
        || "M01".equals(func.getCode())) {
      Intent intent = new Intent(DragMainBoardActivity.this, NotifyMsgListActivity.class);
      startActivity(intent);
    }else if("CA2120".equals(func.getCode())){//日程
      // Shows a chooser of this tile's child functions, skipping children marked removed; if every
      // child is removed, a toast tells the user to change the setting instead.
      ArrayList<FuncVO> childListOG=func.getChildList();
      final ArrayList<FuncVO> childList=new ArrayList<FuncVO>();
      if(childListOG!=null){
        for(FuncVO fchild:childListOG){
          if(fchild.isRemoved()){
            continue;
          }
          childList.add(fchild);
        }
      }
      if (childList.size()>  0) {// 日历和日程如果都在隐藏中，则无法跳转
       final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String[] items = new String[childList.size()];
        for (int i = 0; i < childList.size(); i++) {
          items[i] = childList.get(i).getName();
        }
        builder.setAdapter(new ShowAdapter(childList), new DialogInterface.OnClickListener() {
          
          @Override
          public void onClick(DialogInterface dialog, int which) {
            FuncVO funcVO=childList.get(which);
            // The chosen child goes back through onItemClick, so it is routed by its own code or
            // URL like a grid tile.
            onItemClick(funcVO);
          }
        });
       builder.show();
      }else {
        toastMsg(getResources().getString(R.string.set_in_setting));
      }
    }else if("CA212010".equals(func.getCode())){//销售预测
      Intent intent = new Intent(DragMainBoardActivity.this, SucessForecastActivity.class);
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if("CA212020".equals(func.getCode())){//转化率预测
      Intent intent = new Intent(DragMainBoardActivity.this, TransForecastActivity.class);
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if("CA212030".equals(func.getCode())){//数量预测
      Intent intent = new Intent(DragMainBoardActivity.this, NumForecastActivity.class);
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if("CA340011".equals(func.getCode())||"CA341006".equals(func.getCode())){//日程
      Intent intent = new Intent(DragMainBoardActivity.this, EventListActivity.class);
      intent.putExtra("funInfoVO", funInfo);
      startActivity(intent);
    }else if("CA211040".equals(func.getCode())){// 漏斗
    	Intent intent = new Intent(DragMainBoardActivity.this, FunlActivity.class); 
    	intent.putExtra("funInfo", funInfo);
    	startActivity(intent);
    }else if("M05".equals(func.getCode())){// 周边
      Intent intent = new Intent(DragMainBoardActivity.this, SurroundActivity.class); 
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if("M04".equals(func.getCode())){// 跟踪
      Intent intent = new Intent(DragMainBoardActivity.this, ActionTrackActivity.class); 
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if (func != null && func.getCode().equals("CA402000")) {// 合同管理
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "7");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    }else if("M06".equals(func.getCode())){//订单管理
      Intent intent = new Intent(DragMainBoardActivity.this, AgentOrderListActivity.class); 
      // This screen gets a new FunInfoVO with only the bnstype, funcode, name, orgid, subbnstype
      // and winid fields copied from funInfo.
      FunInfoVO funInfoVO=new FunInfoVO();
      funInfoVO.setBnstype(funInfo.getBnstype());
      funInfoVO.setFuncode(funInfo.getFuncode());
      funInfoVO.setName(funInfo.getName());
      funInfoVO.setOrgid(funInfo.getOrgid());
      funInfoVO.setSubbnstype(funInfo.getSubbnstype());
      funInfoVO.setWinid(funInfo.getWinid());
      intent.putExtra("funInfo", funInfoVO);
      startActivity(intent);
    }else if ("M07".equals(func.getCode())) {// 存货
      Intent intent = new Intent(DragMainBoardActivity.this, InvListActivity.class);
      intent.putExtra("funInfo", funInfo);
      startActivity(intent);
    }else if ("M08".equals(func.getCode())) {// 邮箱
    	// Only the tile name is passed, as "title"; this screen gets no function info.
    	Intent intent = new Intent(this, MiniEmailListActivity.class);
        intent.putExtra("title", func.getName());
        startActivity(intent);
    }else if(func!=null&&"CA213000".equals(func.getCode())){ //广告投放
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "8");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    }else if(func!=null&&"M10".equals(func.getCode())){//任务
      Intent intent=new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.setClass(DragMainBoardActivity.this, V63TaskListGroupActivity.class);
      startActivity(intent);
    }else if(func!=null&&"M16".equals(func.getCode())){//通讯录
      Intent intent=new Intent();
      // Like the order screen, but the object id and template type are also copied into the id and
      // type fields of the new FunInfoVO.
      FunInfoVO funInfoVO=new FunInfoVO();
      funInfoVO.setBnstype(funInfo.getBnstype());
      funInfoVO.setFuncode(funInfo.getFuncode());
      funInfoVO.setId(funInfo.getObjId());
      funInfoVO.setName(funInfo.getName());
      funInfoVO.setOrgid(funInfo.getOrgid());
      funInfoVO.setSubbnstype(funInfo.getSubbnstype());
      funInfoVO.setType(funInfo.getTemplateType());
      funInfoVO.setWinid(funInfo.getWinid());
      intent.putExtra("funInfo", funInfoVO);
      intent.setClass(DragMainBoardActivity.this, PhoneBookListActivity.class);
      startActivity(intent);
    } else {// 默认
      Intent intent = new Intent();
      intent.putExtra("funInfo", funInfo);
      intent.putExtra("objectType", "6");
      intent.putExtra("title", func.getName());
      intent.setClass(DragMainBoardActivity.this, MajorObjectListActivity.class);
      startActivity(intent);
    }
  }
  
  /**
   * Exact, case-sensitive match against a fixed list of ten identifiers; any other URL, including
   * one with a different case, is not treated as an app jump.
   */
  private boolean validationJumpApps(UrlVO urlVO){
    return  urlVO.getUrl().equals("wa.android.app.task")
        || urlVO.getUrl().equals("wa.android.app.customer") 
        || urlVO.getUrl().equals("wa.android.nc.salesorder")
        || urlVO.getUrl().equals("wa.android.nc.availabilityinquire")
        || urlVO.getUrl().equals("wa.android.app.salesorder")
        || urlVO.getUrl().equals("wa.android.crm")
        || urlVO.getUrl().equals("wa.android.module.nc631")
        || urlVO.getUrl().equals("wa.android.app.analysis")
        || urlVO.getUrl().equals("wa.android.app.dailyreport")
        || urlVO.getUrl().equals("wa.android.app.message");
  }

  /*获取详情的按钮*/
  void sendObjectListActionList(final String objectName,FunInfoVO funInfo) {

    // The "...flag" preference must be exactly "0" for the fetch to run. It is set to "1" before
    // the request, so later taps on the same object type do not fetch again.
    if (PreferencesUtil.readPreference(this, "ObjectListActionType" + objectName + "flag").equals("0")) {
      PreferencesUtil.writePreference(this, "ObjectListActionType" + objectName + "flag", "1");
      // The provider is given this activity's handler; the HANDLER_ACTIONLIST case of that handler
      // passes its map to actionsHandler.
      DuplicateCheckProvider duplicateCheck=new DuplicateCheckProvider(this, handler, objectName,funInfo);
      duplicateCheck.getObjectListActionList();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {// 消息处理
    // Every message is reported as handled, including unknown codes.
    switch (msg.what) {
      case HANDLER_EXIT:// 两次按退出
        exit = false;
        break;
      case HANDLER_REFRESHTIME:// 刷新时间
        refreshDate();
        break;
      case HANDLER_ACTIONLIST://处理按钮数据
        Map<String,Object> dataMap=(Map<String,Object>)msg.obj;
        actionsHandler(dataMap);
        break;
      // This case receives the weather lookup result, which is started with this same handler as
      // the target.
      case 100:
        weather = (WeatherVO) msg.obj;// 获取到天气情况，显示天气
        showWeather();
        break;
    }
    return true;
  }

  @SuppressWarnings("unchecked")
  private void actionsHandler(Map<String, Object> obj) {
    // Expects "objectName" to be a String and "actionList" a BOActionList; the object name picks
    // the preference key that is written.
    String tempType=(String)obj.get("objectName");
    /* 列表含查重按钮时记录下来 */
      List<BOAction> actionList = ((BOActionList)obj.get("actionList")).getActionlist();
      // If any action has type "duplicatecheck", the key "ObjectListActionType" plus the object
      // name is set to "duplicatecheck". Nothing is written otherwise, so an earlier value stays.
      for (BOAction action : actionList) {
        if (action.getType().equals("duplicatecheck")) {
          PreferencesUtil.writePreference(this, "ObjectListActionType" + tempType, "duplicatecheck");
        }
      }
  }

  private void showWeather() {
    if (weather != null) {
      // Shows the current temperature and, on a second line, the day's low to high range followed
      // by the description at index nowCode in the weathers array; nowCode must be a valid index
      // there.
      temp.setText(weather.temp + "℃");
      String[] stringArray = getResources().getStringArray(R.array.weathers);
      todaytemp.setText(weather.todayLow + "~" + weather.todayHigh + "℃" + "\n" + stringArray[weather.nowCode]);
    }
    // Setting the repeat count to 0 lets the current turn of the icon finish and stop, and
    // re-enables the refresh button.
    refresh.setClickable(true);
    rotateAnimation.setRepeatCount(0);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    // Keeps the weather across recreation so onCreate can show it without another lookup.
    outState.putSerializable("weather", weather);
    super.onSaveInstanceState(outState);
  }

  /**
   * Rows for the child-function chooser: icon and name side by side, centered vertically, with 8
   * dp padding. A new row is built on every call and convertView is not reused.
   */
  public static class ShowAdapter extends BaseAdapter{
    private ArrayList<FuncVO> data;
    
    public ShowAdapter(ArrayList<FuncVO> data) {
      this.data = data;
    }

    @Override
    public int getCount() {
      return data.size();
    }

    @Override
    public Object getItem(int position) {
      return data.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      Context context=parent.getContext();
      FuncVO funcVO=data.get(position);
        LinearLayout l=new LinearLayout(context);
        l.setOrientation(LinearLayout.HORIZONTAL);
        l.setGravity(Gravity.CENTER_VERTICAL);
        ImageView imageView=new ImageView(context);
        TextView textView=new TextView(context);
        imageView.setImageDrawable(funcVO.getPic(context));
        textView.setText(funcVO.getName());
        textView.setTextSize(16);
        textView.setTextColor(0xff1f1f1f);
        textView.setPadding((int)(8*context.getResources().getDisplayMetrics().density), 0, 0, 0);
        l.addView(imageView);
        l.addView(textView);
        l.setPadding((int)(8*context.getResources().getDisplayMetrics().density),
            (int)(8*context.getResources().getDisplayMetrics().density),
            (int)(8*context.getResources().getDisplayMetrics().density),
            (int)(8*context.getResources().getDisplayMetrics().density));
        return l;
    }
    
  }
  
  /**
   * Grid adapter over the main list and the shortcut bar list, which are handed to
   * DragGridViewAdapter.
   */
  public static class DragAdapter extends DragGridViewAdapter {
    private Context mContext;

    public DragAdapter(Context context, List<MenuItemVO> data,List<MenuItemVO> shortcutBarData) {
      super(data,shortcutBarData);
      mContext = context;
    }
    
    @Override
    protected MenuItemVO createBlankMenuItemVO() {
      FuncVO funcVO = new FuncVO();
      funcVO.setBlank(true);
      return funcVO;
    }

    @Override
    protected View getView(ViewGroup parent, MenuItemVO item) {
      FuncVO func = (FuncVO) item;
      // A blank item keeps the bare inflated layout with no text, icon or layout params set.
      View view = LayoutInflater.from(mContext).inflate(R.layout.layout_dragview_item, null);
      if (!func.isBlank()) {
        TextView name = (TextView) view.findViewById(R.id.dragGrid_itemName);
        ImageView pic = (ImageView) view.findViewById(R.id.dragGrid_itemPic);
        TextView badge = (TextView) view.findViewById(R.id.dragGrid_itemBadge);

        name.setText(func.getName());
        pic.setImageDrawable(func.getPic(mContext));
        String badgeS = func.getBadge();
        // The badge hides for null, empty or "0"; INVISIBLE keeps its space, so the tile layout
        // does not shift when a count appears.
        if (badgeS != null && !"".equals(badgeS) && !"0".equals(badgeS)) {
          badge.setVisibility(View.VISIBLE);
          badge.setText(badgeS);
        } else {
          badge.setVisibility(View.INVISIBLE);
        }
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
      }
      return view;
    }

    @Override
    protected View.DragShadowBuilder createDragShadowBuilder(View view) {
      // Only the icon, not the whole tile, is drawn as the drag shadow.
      return super.createDragShadowBuilder(view.findViewById(R.id.dragGrid_itemPic));
    }

    @Override
    protected Drawable getPagerDotsDrawable(int position) {
      Drawable drawable = null;
      // Position 1 gets the current-page dot and every other position gets the normal dot.
      switch (position) {
        case 1:
          drawable = mContext.getResources().getDrawable(R.drawable.draggridview_dot_now);
          break;
        case 2:
          drawable = mContext.getResources().getDrawable(R.drawable.draggridview_dot_normal);
          break;
        default:
          drawable = mContext.getResources().getDrawable(R.drawable.draggridview_dot_normal);
      }
      return drawable;
    }
    
  }
  
    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.refresh:
          // Restarts the endless spin and disables the button until showWeather stops it, so
          // repeated taps cannot start parallel lookups.
          rotateAnimation.reset();
          refresh.setAnimation(rotateAnimation);
          rotateAnimation.setRepeatCount(Animation.INFINITE);
          rotateAnimation.startNow();
          refresh.setClickable(false);
          WeatherUtils.getWeather(lantitude, longitude, handler);
          break;
      }
    }

}
