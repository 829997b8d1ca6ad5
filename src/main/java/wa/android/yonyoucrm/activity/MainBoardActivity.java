/*
 * Runs the main screen: a bottom bar of tabs built from the "bottom_bar" function list, with a
 * home fragment plus one fragment per function, kept in a map keyed by function code and swapped
 * into one container. On creation it loads the function lists, sends a silent group/org parameter
 * request, and builds the fragments before the buttons, because the button count comes from the
 * fragment map. Each resume requests badge counts. onRequested handles both replies by action
 * type: badges feed the home grid and the message tab, and org parameters go to preferences and
 * may create an object-storage provider. Back asks for confirmation, then unregisters push and
 * polling and opens the logout screen.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnovex.ossmanager.common.OSSProviderFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.App;
import wa.android.common.AppConfig;
import wa.android.common.activity.LogoutActivity;
import wa.android.common.network.RequestListener;
import wa.android.common.network.WAParameterExt;
import wa.android.common.network.WAReqActionVO;
import wa.android.common.network.WARequestVO;
import wa.android.common.network.WAResActionVO;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.activity.V631BaseActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.UrlVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.poll.WAPollConfigUtil;
import wa.android.libs.push.PushManager;
import wa.android.libs.webview.WAWebViewActivity;
import wa.android.pushbadge.utils.BadgeNotificationUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.fragment.FragmentFactory;
import wa.android.yonyoucrm.fragment.HomeFragment;
import wa.android.yonyoucrm.h5.fragment.Html5Fragment;
import wa.android.yonyoucrm.h5.manager.JSPagesManager;
import wa.android.yonyoucrm.h5.proxy.Html5Proxy;
import wa.android.yonyoucrm.view.BadgeView;

public class MainBoardActivity extends V631BaseActivity implements RequestListener,
		View.OnClickListener {
	/**
	 * Fragments with these codes are hidden and shown when tabs switch, rather than detached and
	 * attached, so their views stay alive while another tab is in front.
	 */
	private final String[] hideCodes = new String[] { "M19" };

	private LinearLayout btns;
	private FrameLayout pager;
	private List<Fragment> list = new ArrayList<Fragment>();
	/**
	 * Maps each tab code to its fragment: home under HOME_CODE, the others under their FuncVO
	 * code. initPager fills it, and showFragment and the click handlers read it.
	 */
	private Map<String, Fragment> fragMap = new HashMap<String, Fragment>();
	private HomeFragment home;
	private String HOME_CODE = "homepage";
	/**
	 * Empty until the first showFragment call, which is how that call knows there is no outgoing
	 * fragment to remove.
	 */
	private String currentCode = "";
	/**
	 * Holds fragment classes by tab index, with slot 0 for home; onRequested uses only its length
	 * to walk the tab indexes.
	 */
	private Class[] fragArray;
	private FragmentFactory factory;
	private Fragment mFragment;
	/**
	 * Tab i (from 1 up) maps to mList.get(i - 1); funcList holds the "show_list" functions whose
	 * badge values setBadge updates.
	 */
	private ArrayList<FuncVO> mList, funcList;

	/**
	 * Most recent badge entries from the server, each a map with "code" and "count" strings.
	 */
	private ArrayList<Map<String, String>> badgeList;

	private BadgeView badgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainboard_activity);
		Html5Proxy.initProxy(this, savedInstanceState);
		badgeView = new BadgeView(this);
		// Both lists must be loaded before initView, because initPager, initBottom and
		// getTabItemView index into mList.
		mList = FuncVO.getFuncList("bottom_bar", this);
		funcList = FuncVO.getFuncList("show_list", this);
		App application = (App) getApplication();
		application.processNotification(this);
		getGroupData();
		initView();

	}

	@Override
	protected void onDestroy() {
		// Three preference flags go back to their defaults when this screen is destroyed.
		PreferencesUtil.writePreference(this, "ObjectListActionType-flag", "0");
		PreferencesUtil.writePreference(this, "duplicatecheck", "N");
		PreferencesUtil.writePreference(this, "add", "N");
		Html5Proxy.onStopWebCore(this);
		super.onDestroy();
	}

	/**
	 * Blanks the two sign-in preferences, then sends a silent getGroupOrgParameter action for the
	 * current org, with an item list of app id, version and OS; the reply is handled in
	 * onRequested.
	 */
	private void getGroupData() {
		PreferencesUtil.writePreference(this, "signinoutofrangeflag", "");
		PreferencesUtil.writePreference(this, "signinrange", "");
		WAReqActionVO groupParam = WAReqActionVO
				.createCommonActionVO("getGroupOrgParameter");
		groupParam.addPar("orgid", Constants.getOrgId(this));
		List<ParamItem> paramList = new ArrayList<ParamItem>();
		int[] appversion = ((App) getApplication()).getAppVersion();
		ParamItem p = new ParamItem("appid", AppConfig.getAppId());
		// Only the first two version parts are sent, e.g. {6, 3, 1} becomes "6.3".
		ParamItem p1 = new ParamItem("appversion", appversion[0] + "."
				+ appversion[1]);
		ParamItem p2 = new ParamItem("os", "Android");
		paramList.add(p);
		paramList.add(p1);
		paramList.add(p2);
		WAParameterExt paramitemlist = ParamItem.getListParams("paramitemlist",
				paramList);
		if (paramitemlist != null) {
			groupParam.addPar(paramitemlist);
		}
		WARequestVO waRequestVO = new WARequestVO(this);
		waRequestVO.addWAActionVO("WA00049", groupParam);
		requestInSilence(Constants.getServerAddress(this) + "/servlet/waservlet", waRequestVO);

	}

	@Override
	protected void onResume() {
		// Badges are fetched again on every resume, and the launcher badge is cleared.
		getBadge();
		BadgeNotificationUtil.clearBadge(this, null);
		super.onResume();
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only stores the intent; the tab picked from its "from" extra is chosen in initPager and
		// initBottom, which run from onCreate.
		setIntent(intent);
	}

	public void getBadge() {
		WAReqActionVO actionBadge = WAReqActionVO
				.createCommonActionVO("getBadge");
		actionBadge.addPar("orgid", Constants.getOrgId(this));
		WARequestVO waRequestVO = new WARequestVO(this);
		waRequestVO.addWAActionVO("WA00049", actionBadge);
		requestInSilence(Constants.getServerAddress(this) + "/servlet/waservlet", waRequestVO);
	}

	private void initView() {
		btns = (LinearLayout) findViewById(R.id.btns_container);
		pager = (FrameLayout) findViewById(R.id.frag_container);
		// initPager must run before initBottom, because initBottom makes one button per fragMap
		// entry.
		initPager();
		initBottom();
	}

	/**
	 * Swaps the container to the fragment for code in one transaction; the current code is a
	 * no-op. The outgoing fragment is hidden if its code is in hideCodes and detached otherwise,
	 * and the incoming one is shown or attached the same way. Example: M19 to homepage hides M19
	 * and attaches home; going back detaches home and shows M19. The code must be a key in
	 * fragMap.
	 */
	private void showFragment(String code) {
		if (!code.equals(currentCode)) {
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!currentCode.equals("")) {
				boolean bIsHide = false;
				for (String hideCode : hideCodes) {
					if (currentCode.equals(hideCode)) {
						bIsHide = true;
						break;
					}
				}

				if (bIsHide) {
					transaction.hide(fragMap.get(currentCode));
				} else {
					transaction.detach(fragMap.get(currentCode));
				}
			}

			boolean bIsHide = false;
			for (String hideCode : hideCodes) {
				if (code.equals(hideCode)) {
					bIsHide = true;
					break;
				}
			}

			Fragment fragment = fragMap.get(code);
			// Added once with its code as tag; later calls only reattach or show the same
			// instance.
			if (!fragment.isAdded()) {
				transaction.add(R.id.frag_container, fragment, code);
			}

			if (!bIsHide) {
				transaction.attach(fragment);
			} else {
				transaction.show(fragment);
			}

			transaction.commit();
			// Set right after commit, so a second call compares against the new code even before
			// the transaction runs.
			currentCode = code;
		}
	}

	/**
	 * Home is always tab 0, and each bottom-bar function gets a factory-made fragment at index i +
	 * 1. A repeated code replaces the earlier map entry, which leaves fragMap with fewer entries
	 * than mList.size() + 1.
	 */
	private void initPager() {
		home = new HomeFragment();
		fragArray = new Class[mList.size() + 1];
		factory = new FragmentFactory();

		fragMap.put(HOME_CODE, home);
		fragArray[0] = home.getClass();

		if (mList != null && mList.size() > 0) {
			for (int i = 0; i < mList.size(); i++) {
				mFragment = factory.createFragment(mList.get(i));
				fragArray[i + 1] = mFragment.getClass();
				fragMap.put(mList.get(i).getCode(), mFragment);
			}
		}

		// When launched with "from" set to "push", it opens the CA34 tab if the bar has one and
		// home otherwise.
		String from = getIntent().getStringExtra("from");
		if ("push".equals(from) && fragMap.containsKey("CA34")) {
			showFragment("CA34");
		} else {
			showFragment(HOME_CODE);
		}
	}

	/**
	 * Creates one equal-weight button per fragMap entry. Button 0 is home, and button i maps to
	 * mList.get(i - 1). All buttons share one params object.
	 */
	private void initBottom() {
		final int count = fragMap.size();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.MATCH_PARENT);
		params.weight = 1f;
		for (int i = 0; i < count; i++) {
			final int finalI = i;
			View btn = getTabItemView(i);
			btn.setLayoutParams(params);
			btns.addView(btn);

			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					if (finalI == 0) {
						showFragment(HOME_CODE);
						for (int i = 0; i < count; i++) {
							btns.getChildAt(i).findViewById(R.id.imageview)
									.setSelected((i == finalI) ? true : false);
							btns.getChildAt(i).findViewById(R.id.textview)
									.setSelected((i == finalI) ? true : false);
						}
					} else {
						// For a function tab, the first URL decides the path: an "h5+" URL loads
						// in the tab's Html5Fragment, any other URL opens WAWebViewActivity, and
						// no URL just shows the tab's fragment.
						FuncVO funcVO = mList.get(finalI - 1);
						ArrayList<UrlVO> urlVOs = funcVO.getUrlVos();
						if (urlVOs != null && urlVOs.size() > 0) {
							UrlVO urlVO = urlVOs.get(0);

							if (urlVO.getUrl().trim().startsWith("h5+")) {
								Fragment fragment = fragMap.get(funcVO.getCode());
								if (urlVO.getUrl().trim().equals("h5+")) {
									((Html5Fragment) fragment)
											.setUrl(JSPagesManager.getInstance(
													getApplicationContext()).getUrl(funcVO.getCode()));
								} else if (urlVO.getUrl().trim().startsWith("h5+:http")) {
									String url = urlVO.getUrl().substring(4);
									((Html5Fragment) fragment).setUrl(url);
								}

								// Function details are handed to the H5 page as "funinfo" context
								// before the fragment is shown.
								FunInfoVO funInfo = new FunInfoVO();
								funInfo.setName(funcVO.getName());
								funInfo.setBnstype(funcVO.getBnstype());
								funInfo.setFuncode(funcVO.getCode());
								funInfo.setOrgid(Constants.getOrgId(MainBoardActivity.this));
								funInfo.setWinid(funcVO.getwInid());

								((Html5Fragment) fragment).addContext("funinfo", funInfo);
								showFragment(funcVO.getCode());
							} else {
								// A non-h5 URL opens in a separate activity; the shown fragment
								// stays the same, but the loop below still highlights this tab.
								Intent webIntent = new Intent(MainBoardActivity.this,
										WAWebViewActivity.class);
								webIntent.putExtra("url", urlVO.getUrl());

								List<ParamItem> paramItems = funcVO.getUrlVos()
										.get(0).getParamItems();
								// Only these five param ids are copied as extras; any other id is
								// ignored.
								if (paramItems != null) {
									for (ParamItem paramItem : paramItems) {
										if ("url_cache".equals(paramItem.getId())) {
											webIntent.putExtra("url_cache",
													paramItem.getValue());
										} else if ("url_cookie"
												.equals(paramItem.getId())) {
											webIntent.putExtra("url_cookie",
													paramItem.getValue());
										} else if ("url_navbar"
												.equals(paramItem.getId())) {
											webIntent.putExtra("url_navbar",
													paramItem.getValue());
										} else if ("url_title"
												.equals(paramItem.getId())) {
											webIntent.putExtra("url_title",
													paramItem.getValue());
										} else if ("url_leftbtn"
												.equals(paramItem.getId())) {
											webIntent.putExtra("url_leftbtn",
													paramItem.getValue());
										}
									}
								}
								MainBoardActivity.this.startActivity(webIntent);
							}
						} else {
							showFragment(mList.get(finalI - 1).getCode());
						}

						// Marks only the clicked button's icon and label as selected and clears
						// the rest.
						for (int i = 0; i < count; i++) {
							btns.getChildAt(i).findViewById(R.id.imageview)
									.setSelected((i == finalI) ? true : false);
							btns.getChildAt(i).findViewById(R.id.textview)
									.setSelected((i == finalI) ? true : false);
						}
					}
				}

			});
		}
		// The first highlight matches initPager's choice. p becomes the CA34 tab index (mList
		// position + 1), e.g. CA34 at mList index 2 gives p = 3. Without CA34, p stays 0, so home
		// is highlighted, as initPager's fallback also shows home.
		String from = getIntent().getStringExtra("from");
		int p = 0;
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).getCode().equals("CA34")) {
				p = i + 1;
				break;
			}
		}
		if ("push".equals(from)) {
			btns.getChildAt(p).findViewById(R.id.imageview).setSelected(true);
			btns.getChildAt(p).findViewById(R.id.textview).setSelected(true);
		} else {
			btns.getChildAt(0).findViewById(R.id.imageview).setSelected(true);
			btns.getChildAt(0).findViewById(R.id.textview).setSelected(true);
		}
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Builds one tab view: the icon is chosen by function code, with a default icon for unlisted
	 * codes. The label is a string resource for home and the function name for the others.
	 */
	private View getTabItemView(int index) {
		View view = View.inflate(this, R.layout.tab_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);

		int resId = 0;
		if (index == 0) {
			resId = R.drawable.home_selector;
		} else {
			String s = mList.get(index - 1).getCode();
			if (s.equals("M01")) {
				resId = R.drawable.message_selector;
			} else if (s.equals("CA34") || s.equals("CA34-651")) {
				resId = R.drawable.visit_selector;
			} else if (s.equals("M06")) {
				resId = R.drawable.order_selector;
			} else if (s.equals("M03")) {
				resId = R.drawable.me_selector;
			} else if (s.equals("M19")) {
				resId = R.drawable.achievement_selector;
			} else {
				resId = R.drawable.home_ic_default1;
			}
		}

		imageView.setImageResource(resId);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(index == 0 ? getString(R.string.mainboardmodule) : mList.get(
				index - 1).getName());

		return view;
	}

	/**
	 * Points the single shared badgeView at the given icon and sets the count from the badgeList
	 * entry whose code matches this tab. Counts over 99 show as "99+", e.g. "150" gives "99+". The
	 * same pass copies raw counts onto matching funcList items. Because only one BadgeView exists,
	 * only one tab carries it at a time. The count must parse as an int.
	 */
	private void setBadge(int index, ImageView imageView) {
		badgeView.setTargetView(imageView);
		badgeView.setBadgeGravity(Gravity.RIGHT | Gravity.TOP);
		if (index != 0 && badgeList != null && badgeList.size() > 0) {
			for (Map map : badgeList) {
				if (map.get("code").equals(mList.get(index - 1).getCode())) {
					String count = (String) map.get("count");
					count = Integer.parseInt(count) > 99 ? "99+" : count;
					badgeView.setBadgeCount(count);
				}
				for (FuncVO funcVO : funcList) {
					if (map.get("code").equals(funcVO.getCode())) {
						funcVO.setBadge((String) map.get("count"));
					}
				}
			}
		}
		hideProgress();
	}

	@Override
	public void onRequested(WARequestVO vo) {
		try {
			// Both requests use action WA00049, so the reply kind is told apart by actiontype;
			// only replies with flag 0 are processed.
			WAReqActionVO actionVO = vo.getReqActionVO("WA00049", 0);
			WAResActionVO resVO = actionVO.resActionVO;

			if (resVO.flag == 0) {
				Map data = (Map) resVO.responseList.get(0).returnValue.get(0);
				if (resVO.actiontype.equals("getBadge")) {
					Map badgeVO = (Map) data.get("badgelist");
					// Kept in the field so setBadge can read it later.
					badgeList = (ArrayList<Map<String, String>>) badgeVO.get("badge");
					home.refreshGrid(badgeList);

					// Button views are updated through runOnUiThread; the loop badges only the
					// first tab whose code is M01 and skips index 0, which is home.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							for (int i = 0; i < fragArray.length; i++) {
								if (i == 0)
									continue;
								if (mList.get(i - 1).getCode().equals("M01")) {
									ImageView image = (ImageView) btns.getChildAt(i).findViewById(R.id.imageview);
									setBadge(i, image);
									break;
								}
							}
						}

					});
				} else if (resVO.actiontype
						.equals("getGroupOrgParameter")) {

					// The parameter items sit under "completerate" then "paramitemlist", each with
					// "paramid" and "paramvalue".
					HashMap<String, ArrayList<HashMap<String, String>>> orgValue = (HashMap<String, ArrayList<HashMap<String, String>>>) data
							.get("completerate");
					final ArrayList<HashMap<String, String>> paramitemlist = orgValue
							.get("paramitemlist");
					// Cleared first, so a reply without an extranet item leaves it empty and skips
					// creating the provider below.
					PreferencesUtil.writePreference("extranet","");
					boolean isCardScanFlag = false;
					boolean isVoiceRecordFlag = false;
					// Most values store null as an empty string; the extranet and object-storage
					// items are stored exactly as they arrive.
					for (HashMap map : paramitemlist) {
						if (map.get("paramid").equals("signinoutofrangeflag")) {
							PreferencesUtil
									.writePreference(
											this,
											"signinoutofrangeflag",
											map.get("paramvalue") == null ? ""
													: (String) map
															.get("paramvalue"));
						} else if (map.get("paramid").equals("signinrange")) {
							PreferencesUtil.writePreference(this, "signinrange",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("fileserver")) {
							PreferencesUtil.writePreference(this, "fileserver",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("signfuture")) {
							PreferencesUtil.writePreference(this, "signfuture",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("cardscanflag")) {
							isCardScanFlag = true;
							PreferencesUtil.writePreference(this, "cardscanflag",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("camCardUserAndroid")) {
							PreferencesUtil.writePreference(this,
									"camCardUserAndroid",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("camCardKeyAndroid")) {
							PreferencesUtil.writePreference(this,
									"camCardKeyAndroid",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if (map.get("paramid").equals("voicerecordflag")) {
							isVoiceRecordFlag = true;
							PreferencesUtil.writePreference(this, "voicerecordflag",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if ("newpicstyle".equals(map.get("paramid"))) {
							PreferencesUtil.writePreference(this, "newpicstyle",
									map.get("paramvalue") == null ? ""
											: (String) map.get("paramvalue"));
						} else if ("extranet".equals(map.get("paramid"))) {
							String extranet = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("extranet", extranet);
						} else if ("osstype".equals(map.get("paramid"))) {
							String osstype = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("osstype", osstype);
						} else if ("accessKeyId".equals(map.get("paramid"))) {
							String accessKeyId = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("accessKeyId", accessKeyId);
						} else if ("accessKeySecret".equals(map.get("paramid"))) {
							String accessKeySecret = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("accessKeySecret", accessKeySecret);
						} else if ("endpoint".equals(map.get("paramid"))) {
							String endpoint = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("endpoint", endpoint);
						} else if ("bucketName".equals(map.get("paramid"))) {
							String bucketName = (String) map.get("paramvalue");
							PreferencesUtil.writePreference("bucketName", bucketName);
						}
					}
					String extranet = PreferencesUtil.readPreference("extranet");

					// A non-empty extranet creates an object-storage provider of the stored type.
					// For "aliyun", the four stored storage settings are passed in; other types
					// get an empty map.
					if(extranet!=null && !"".equals(extranet)){
						String osstype = PreferencesUtil.readPreference("osstype");
						Map<String,String> map = new HashMap<String,String>();
						if (osstype.equals("aliyun")) {
							map.put("accessKeyId",PreferencesUtil.readPreference("accessKeyId"));
							map.put("accessKeySecret",PreferencesUtil.readPreference("accessKeySecret"));
							map.put("endpoint",PreferencesUtil.readPreference("endpoint"));
							map.put("bucketName",PreferencesUtil.readPreference("bucketName"));
						}
						OSSProviderFactory.createProvider(this.getApplicationContext(), osstype, map);
					}

					// When the reply lacks these items, their preferences are deleted, so values
					// from an earlier session do not remain.
					if (!isCardScanFlag) {
						PreferencesUtil.delPreference(this, "cardscanflag");
						PreferencesUtil.delPreference(this, "camCardUserAndroid");
						PreferencesUtil.delPreference(this, "camCardKeyAndroid");
					}
					if (!isVoiceRecordFlag) {
						PreferencesUtil.delPreference(this, "voicerecordflag");
					}
				}
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Failures are ignored; badges and parameters keep their previous values.
	 */
	@Override
	public void onRequestFailed(int errorCode) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and shows a confirm dialog: "certain" sits on the negative slot and
		// "cancel" on the positive. Confirming unregisters push and polling, opens LogoutActivity
		// with clear-top and reorder-to-front flags, and finishes this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.eixt)
					.setMessage(getResources().getString(R.string.is_eixt))
					.setNegativeButton(R.string.certain,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									unregisterService();
									Intent i = new Intent();
									i.setClass(MainBoardActivity.this,
											LogoutActivity.class);
									i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
									MainBoardActivity.this.startActivity(i);
									finish();
								}

								private void unregisterService() {
									PushManager.getInstance().unRegisterApp(
											MainBoardActivity.this);
									WAPollConfigUtil.setServiceRunning(
											MainBoardActivity.this, false);
								}
							}).setPositiveButton(R.string.cancel, null).show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
