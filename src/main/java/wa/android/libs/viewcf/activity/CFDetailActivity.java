/*
 * Abstract detail screen for one form record. onCreate makes a Handler with this activity as its
 * callback, runs the subclass hook beforeInitView, builds the views, then reads the intent extras
 * and fetches through the subclass getdetailData, either once there or on every onResume when
 * isNeedRefresh is set. Replies arrive as Messages in handleMessage, which sends form data to
 * updateUI, a delete result to backList, attachment bytes to getAttachmentActivity and the picture
 * list to updatePicMetrics, and shows errors as toasts. updateUI rebuilds the scroll view with
 * ViewCFUtil and adds the photo strip and the delete button as configured.
 */
package wa.android.libs.viewcf.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.common.dialog.LoadingDialog;
import wa.android.libs.attachment.activity.AttachmentListActivity;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.attachment.util.AttchmentUtils;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.commonform.data.ZipAttachmentListVO;
import wa.android.libs.commonform.view.PhotoMetricsView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.OnIconClickedActions;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.provider.CFDetailProvider;
import wa.android.libs.viewcf.utils.ViewCFUtil;

public abstract class CFDetailActivity extends BaseActivity implements
		Handler.Callback, View.OnClickListener {
	/**
	 * Intent extra key that initialData reads into pkdoc.
	 */
	public static String ID = "pkdoc";
	protected CFDetailProvider provider;
	protected String pkdoc;
	protected Map<String, String> actionsMap;
	protected ShowFormDataVO data;
	protected Handler handler;
	protected LoadingDialog progressDlg;
	/**
	 * Set by the picture branch of the attachment listener; getAttachmentActivity takes the file
	 * name and type from it, so a download reply must follow such a click.
	 */
	protected AttachmentVO attachmentTemp;
	protected String billid;
	protected String miantype;
	protected FunInfoVO funInfo;
	protected WAPanelView detailView;
	private ScrollView detailContentscrollView;
	protected Button deleteBtn;
	private Button backBtn;
	public Button editBtn;
	private String templatepk;
	private String functioncode;
	private String winid;
	private View noDataView;
	protected PhotoMetricsView photoMetricsView;

	protected String componentid;

	private String titleStr;
	private boolean isNeedLbtn;
	private boolean isNeedRbtn;
	private boolean isNeedDbtn;
	private boolean isNeedRefresh;
	private String deleteprompt;

	// 存储当前点击的attachmentitemkey
	private String attachitemkey;
	private Class activityAfterDelete;

	// 是否有子表，是否有图片
	protected Boolean ishavesub;
	/**
	 * Result of ViewCFUtil.createAllBy in updateUI; when true, updateUI adds the photo strip and
	 * asks for the picture list.
	 */
	private boolean hasPic = false;

	/**
	 * initialViews reads the title and the left and right button flags, so subclasses set them in
	 * beforeInitView; later calls leave the built views unchanged. isNeedRefresh and isNeedDbtn
	 * are read later, in initialData, onResume and updateUI.
	 */
	protected void setTitleStr(String str) {
		this.titleStr = str;
	}

	protected void setDeleteprompt(String str) {
		this.deleteprompt = str;
	}

	protected void setActivityAfterDelete(Class cla) {
		this.activityAfterDelete = cla;
	}

	protected void setIsNeedRbtn(Boolean bl) {
		this.isNeedRbtn = bl;
	}

	protected void setIsNeedLbtn(Boolean bl) {
		this.isNeedLbtn = bl;
	}

	protected void setIsNeedDbtn(Boolean bl) {
		this.isNeedDbtn = bl;
	}

	protected void setIsNeedRefresh(Boolean bl) {
		this.isNeedRefresh = bl;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Handler(Callback) binds to the looper of the thread running onCreate, so handleMessage
		// runs on the main thread.
		handler = new Handler(this);
		// Order matters: the hook sets the flags, initialViews reads them and creates progressDlg,
		// and initialData then shows that dialog.
		beforeInitView();
		initialViews();
		initialData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// With refresh on, initialData skips its fetch, so this call also does the first load;
		// without it the single load comes from initialData.
		if (isNeedRefresh) {
			getdetailData();
		}

	}

	private void initialViews() {
		setContentView(R.layout.cf_activity_cfdetail);
		progressDlg = new LoadingDialog(this);
		progressDlg
				.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		if (isNeedLbtn) {
			backBtn.setOnClickListener(this);
		} else {
			backBtn.setVisibility(View.GONE);
		}

		editBtn = (Button) findViewById(R.id.titlepanel_rightText);
		if (isNeedRbtn) {
			editBtn.setText(getResources().getString(R.string.edit));
			editBtn.setOnClickListener(this);
		} else {
			editBtn.setVisibility(View.GONE);
		}
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		TextView titlePanel = (TextView) this
				.findViewById(R.id.titlepanel_title);
		titlePanel.setText(titleStr);
	}

	private void initialData() {
		Intent intent = getIntent();
		functioncode = intent.getStringExtra("functioncode");
		// A missing extra becomes "", so later code can use these fields without null checks.
		functioncode = functioncode != null ? functioncode : "";
		pkdoc = intent.getStringExtra(ID);
		pkdoc = pkdoc != null ? pkdoc : "";
		winid = intent.getStringExtra("winid");
		winid = winid != null ? winid : "";

		billid = intent.getStringExtra("billid");
		billid = billid != null ? billid : "";

		templatepk = intent.getStringExtra("templatepk");
		templatepk = templatepk != null ? templatepk : "";

		// Shown even when the fetch is left to onResume; the handleMessage branch that takes the
		// reply dismisses it.
		progressDlg.show();
		if (!isNeedRefresh) {
			getdetailData();
		}

	}

	protected abstract void getdetailData();

	/**
	 * Closes the screen only when "delok" is true, returning RESULT_CANCELED with an empty intent;
	 * if it is false or missing the screen stays open.
	 */
	private void backList(Map map) {
		Boolean delok = (Boolean) map.get("delok");

		if (delok != null && delok.booleanValue()) {

			Intent intentStart = new Intent();
			setResult(Activity.RESULT_CANCELED, intentStart);
			finish();

		}
	}

	/**
	 * Decodes the Base64 "attachmentcontent" into bytes, writes them into a fixed folder under
	 * external storage under the name in attachmentTemp, and opens the file with an intent for its
	 * type. Nothing happens if the map has no attachment or no content.
	 */
	protected void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attment");
		if (attachment != null) {
			String attachmentDetail = attachment.getAttachmentcontent();
			if (attachmentDetail != null) {
				byte[] data = Base64.decode(attachmentDetail, Base64.DEFAULT);
				String path = Environment.getExternalStorageDirectory()
						.getPath();
				File dir = new File(path + File.separator + "com"
						+ File.separator + "examplesoft");

				if (!dir.exists()) {
					dir.mkdirs();
				}
				File outputFile = new File(dir, attachmentTemp.getFilename());
				FileOutputStream fos;
				try {
					// Stops a name such as "../x" from writing outside dir; the throw lands in the
					// catch below, which only logs it.
					if (!isInsideDir(dir, outputFile)) {
						throw new FileNotFoundException(outputFile.getPath());
					}
					fos = new FileOutputStream(outputFile);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
							outputFile, attachmentTemp.getFiletype()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					// No installed app can open this file type, so the user is told by toast.
					toastMsg(R.string.typetopc);
				}

				progressDlg.dismiss();
			}
		}
	}

	/**
	 * The trailing separator stops a sibling folder from matching: dir /a/b gives base "/a/b/", so
	 * /a/bc/x fails and /a/b/x passes. dir itself also fails.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * Without "showformdata" it shows the no-data view; otherwise it clears the scroll view and
	 * rebuilds the record through ViewCFUtil.createAllBy.
	 */
	protected void updateUI(Map map) {

		data = (ShowFormDataVO) map.get("showformdata");
		if (data == null) {
			showNoDataView();
		} else {
			if (data.getBodylist() != null && data.getBodylist().size() > 0) {
				ishavesub = true;
			}
			if (detailContentscrollView.getChildCount() != 0) {
				detailContentscrollView.removeAllViews();
			}
			hasPic = ViewCFUtil.createAllBy(this, data,
					detailContentscrollView, myAttachOnClickListener,
					new ViewCFUtil.ChildOnClickListener() {

						@Override
						public void onChildClick(List<ChildRowVO> childList) {
							Intent intent = new Intent();
							// The cast picks the Serializable overload of putExtra and needs the
							// list to be an ArrayList.
							intent.putExtra("childlist", (ArrayList) childList);
							intent.putExtra("titleStr", titleStr);
							intent.setClass(CFDetailActivity.this,
									CFDetailChildDetailActivity.class);
							startActivity(intent);
						}
					});
			// Expects createAllBy to leave a WAPanelView as the first child; its own first child
			// is taken below as the header group.
			detailView = (WAPanelView) detailContentscrollView.getChildAt(0);

			// 传照片进来
			if (hasPic) {
				progress.show();

				WAGroupView headerView = (WAGroupView) detailView.getChildAt(0);

				// The strip starts with an empty list and is filled when updatePicMetrics gets the
				// picture list.
				photoMetricsView = new PhotoMetricsView(this, false);
				photoMetricsView
						.setPhotoMetrics(new ArrayList<AttachmentVO>());
				headerView.addRow(photoMetricsView);

				// handleMessage treats what 666 as a ZipAttachmentListVO and passes it to
				// updatePicMetrics.
				ViewCFUtil.getZipPicList(this, handler,billid, funInfo);
			}

			// 判断是否有删除没有的话，就可能有不可编辑
			if (isNeedDbtn) {
				addDelButton(detailView);
			}
		}

	}

	/**
	 * A null list becomes empty, so the strip is cleared rather than left stale. photoMetricsView
	 * exists only after updateUI found pictures.
	 */
	protected void updatePicMetrics(ZipAttachmentListVO vo) {
		ArrayList<AttachmentVO> zipAttachlist = vo
				.getZipattachlist();
		if (zipAttachlist == null) {
			zipAttachlist = new ArrayList<AttachmentVO>();
		}
		photoMetricsView.setPhotoMetrics(zipAttachlist);
	}

	/**
	 * Keeps the child rows; the constructor cast needs an ArrayList because putExtra takes it as
	 * Serializable.
	 */
	class ChildOnClickListener implements View.OnClickListener {

		private ArrayList<ChildRowVO> childlist;

		public ChildOnClickListener(List<ChildRowVO> childlist) {
			this.childlist = (ArrayList<ChildRowVO>) childlist;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.putExtra("childlist", childlist);
			intent.setClass(CFDetailActivity.this,
					CFDetailChildDetailActivity.class);
			startActivity(intent);
		}

	}

	protected abstract void deleteDetal();

	/**
	 * For "file" and "filefield", keys[0] is a count and keys[1] the item key: {"3","k1"} opens
	 * the list with key "k1", {"2"} opens it with "", and {"0"} does nothing. For "pic", keys[0]
	 * is the file id and keys[1] the file name.
	 */
	protected ViewCFUtil.ItemWithAttachOnClickListener myAttachOnClickListener = new ViewCFUtil.ItemWithAttachOnClickListener() {

		@Override
		protected void onAttachClick(String type, String[] attachitemkeys) {
			if (type.equals("file") || type.equals("filefield")) {
				String count = attachitemkeys[0];
				if (attachitemkeys.length > 0) {
					if (attachitemkeys.length > 1) {
						attachitemkey = attachitemkeys[1];
					} else {
						attachitemkey = "";
					}
					// A null count also opens the list.
					if (count == null || !count.equals("0")) {
						Intent i = new Intent();
						i.putExtra("billid", billid);
						i.putExtra("attachitemkey", attachitemkey);
						i.putExtra("type", miantype);
						i.putExtra("funinfo", funInfo);
						i.putExtra("itemtype", type);
						i.putExtra("objectName", titleStr);
						i.putExtra("comid", componentid);
						i.putExtra("listaction", "getAttachList");
						i.putExtra("detailaction", "getAttachment");
						i.setClass(CFDetailActivity.this,
								AttachmentListActivity.class);
						startActivity(i);

					}

				}
			} else if (type.equals("pic")) {
				String fileid = attachitemkeys[0];
				attachmentTemp = new AttachmentVO();
				attachmentTemp.setFilename(attachitemkeys[1]);
				String pictype = null;
				if (attachitemkeys[1] != null) {
					// The type is the text after the last dot: "a.b.jpg" gives "jpg", and a name
					// with no dot gives the whole name, since lastIndexOf returns -1 and -1 + 1 =
					// 0.
					pictype = attachitemkeys[1].substring(attachitemkeys[1]
							.lastIndexOf(".") + 1);
				}
				attachmentTemp.setFiletype(pictype);
				File pic = AttchmentUtils.getAttchment(
						CFDetailActivity.this, fileid);
				// No local copy: the dialog is shown and the attachment is asked for through
				// CFAttachProvider, whose reply goes to handler; a copy found locally opens at
				// once.
				if (pic == null) {
					progressDlg.show();
					Map<String, String> actionsmap = new HashMap<String, String>();
					actionsmap.put("getATT", "getAttachment");
					CFAttachProvider atpvd = new CFAttachProvider(
							CFDetailActivity.this, handler, "WA00049",
							actionsmap);
					atpvd.getCFAttachment(fileid, "1", "pic");
				} else {
					startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
							pic, attachmentTemp.getFiletype()));
				}

			}

		}
	};

	/**
	 * Reads the TextView text at click time; empty or null text does nothing, and any type other
	 * than the three below is ignored.
	 */
	class ItemOnClickListener implements View.OnClickListener {

		private String type;
		private TextView t;

		public ItemOnClickListener(String type, TextView t) {
			this.type = type;
			this.t = t;
		}

		@Override
		public void onClick(View v) {
			start();
		}

		private void start() {

			Intent intent = new Intent();
			intent.putExtra("type", type);

			final String s = (String) t.getText();

			if (s != null) {
				if (!s.equals("")) {
					if (type.equals("WEBADDRESS")) {

						AlertDialog.Builder builder = new AlertDialog.Builder(
								CFDetailActivity.this);
						{
							builder.setTitle(s);
							builder.setPositiveButton(R.string.open_url,
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();
											String url = s;
											Intent i = new Intent(
													"android.intent.action.VIEW",
													Uri.parse(url));
											// Tries the stock browser component first; if it is
											// absent, clearing the component lets the system pick
											// any VIEW handler, and a second failure is only
											// logged.
											i.setClassName("com.android.browser",
													"com.android.browser.BrowserActivity");
											// FLAG_ACTIVITY_NEW_TASK is needed because
											// the start goes through the base context, not the
											// activity.
											i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											try {
												getBaseContext().startActivity(i);
											} catch (ActivityNotFoundException e) {
												i.setComponent(null);
												try {
													getBaseContext().startActivity(i);
												} catch (ActivityNotFoundException e2) {
													e2.printStackTrace();
												}
											}
										}
									});
							builder.setNegativeButton(R.string.cancel,
									new android.content.DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int arg1) {
											dialog.dismiss();
										}
									});
							builder.create().show();

						}
					} else if (type.equals("MAIL")) {
						OnIconClickedActions.onMailIconClicked(
								CFDetailActivity.this, s);
					} else if (type.equals("CELLPHONE")) {
						OnIconClickedActions.onMobileIconClicked(
								CFDetailActivity.this, s);
					}
				}
			}

		}
	}

	/**
	 * The height is 48 dp turned into pixels, e.g. density 2.0 gives 96 px, while the 4 margins
	 * are raw pixels. The "del" tag is what onClick matches.
	 */
	public void addDelButton(WAPanelView detailView) {
		deleteBtn = new Button(this);
		deleteBtn.setBackgroundResource(R.drawable.button_red_selector);
		deleteBtn.setTextColor(Color.WHITE);
		deleteBtn.setText(getResources().getString(R.string.delete));
		deleteBtn.setTag("del");
		Resources r = getResources();
		float scale = r.getDisplayMetrics().density;
		android.widget.LinearLayout.LayoutParams buttonLayoutParams = new android.widget.LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * scale));
		buttonLayoutParams.setMargins(0, 4, 0, 4);
		deleteBtn.setLayoutParams(buttonLayoutParams);
		deleteBtn.setGravity(Gravity.CENTER);
		deleteBtn.setOnClickListener(this);
		deleteBtn.setVisibility(View.VISIBLE);
		detailView.addView(deleteBtn);
	}

	/**
	 * Free space in whole MB, floored by integer division: 1000 blocks of 4096 bytes is 4096000
	 * bytes, and /1024 /1024 gives 3.
	 */
	private long getSDFreeSize() {
		// 取得sdcard文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();

		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	protected void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);

	}

	/**
	 * Every branch dismisses progressDlg. 4 and 5 toast the first message and still pass the map
	 * to updateUI, which shows the no-data view when "showformdata" is absent; -10 also shows that
	 * view, -11 only toasts, and 6 closes the screen. Other codes are ignored but still return
	 * true.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Map map = (Map) msg.obj;
			updateUI(map);
			progressDlg.dismiss();
			break;
		case 1:
			Map delmap = (Map) msg.obj;
			backList(delmap);
			progressDlg.dismiss();
			break;
		case 2:
			Map attachmentMap = (Map) msg.obj;
			getAttachmentActivity(attachmentMap);
			progressDlg.dismiss();
			break;
		case 4:
			Map mapforerror = (Map) msg.obj;
			ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
					.get("exception");
			// Uses only the first message, so the list must not be empty.
			toastMsg(ex.getMessageList().get(0));
			updateUI(mapforerror);
			progressDlg.dismiss();
			break;
		case -10:
			toastMsg(getResources().getString(R.string.network_error));
			progressDlg.dismiss();
			showNoDataView();
			break;
		case -11:
			toastMsg(getResources().getString(R.string.network_error));
			progressDlg.dismiss();
			break;
		case 5:
			ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map) msg.obj)
					.get("flagexception");
			toastMsg(exflge.getFlagmessageList().get(0));
			updateUI((Map) msg.obj);
			progressDlg.dismiss();
			break;
		case 666:
			ZipAttachmentListVO zipVo = (ZipAttachmentListVO) msg.obj;
			updatePicMetrics(zipVo);
			progressDlg.dismiss();
			break;
		case 6:
			progressDlg.dismiss();
			finish();
			break;
		}
		return true;
	}

	/**
	 * The confirm button shows progressDlg and calls the subclass deleteDetal; handleMessage sends
	 * a what 1 reply to backList.
	 */
	private void alertDelete(CFDetailActivity eventDetailActivity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setMessage(deleteprompt);

		builder.setPositiveButton(R.string.sure,
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int arg1) {
						progressDlg.show();
						deleteDetal();

					}
				});
		// A null listener is enough here because the dialog closes itself after a button click.
		builder.setNegativeButton(R.string.cancel, null);
		builder.create().show();

	}

	@Override
	public void onClick(View v) {
		// The delete button is matched by its "del" tag and the back button by its id.
		if (v.getTag() != null) {
			if (((String) v.getTag()).equals("del")) {
				alertDelete(this);
			}
		}

		if (v.getId() == R.id.titlepanel_leftBtn) {
			finish();
		}

	}

	/**
	 * Runs before any view exists, so it must not touch views; it is where the setters above are
	 * called.
	 */
	protected abstract void beforeInitView();

}
