/*
 * Shows the detail of one transaction received as the "transaction" intent extra. On creation it
 * builds the views and a progress dialog, then asks SourceTransactionDetailProvider for the
 * detail; results come back through the handler, which switches on msg.what. A successful load
 * runs updateUI, which stacks a text group with attachment thumbnails, an employee-names group and
 * a history flow panel into the scroll view. Tapping a thumbnail fetches that attachment, writes
 * it to external storage and opens it; tapping a flow cell's button fetches that step's attachment
 * list and opens AttachmentListActivity. The fields attachmentListVO and attachmentTemp carry
 * state from the click to the later handler callback.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.itemview.FlowItem;
import wa.android.libs.itemview.FlowItemView;
import wa.android.libs.photoselector.PhotoItem;
import wa.android.libs.photoselector.PhotoSelectorView;
import wa.android.libs.photoselector.PicImage;
import wa.android.transaction.data.Attachment;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.HistoryListVO;
import wa.android.transaction.data.HistoryVO;
import wa.android.transaction.data.ItemVO;
import wa.android.transaction.data.TransactionDetailVO;
import wa.android.transaction.data.TransactionItem;
import wa.android.transaction.data.TransactionStructVO;
import wa.android.transaction.data.UnitVO;
import wa.android.transaction.dataprovider.AttachmentDetailProvider;
import wa.android.transaction.dataprovider.AttachmentListProvider;
import wa.android.transaction.dataprovider.SourceTransactionDetailProvider;
import wa.android.transaction.util.ImageLoaderIniter;
import wa.android.libs.groupview.OnAttachmentOpenedActions;

/**
 * The handler is an anonymous inner class, so the lint warning about handler leaks is suppressed
 * for the class.
 */
@SuppressLint("HandlerLeak")
public class TransactionDetailActivity extends BaseActivity implements
		PhotoItem.onItemClickListener, FlowItemView.IBusiness {

	/**
	 * Shown before a request and dismissed by each handler branch except the default, so every
	 * result code that arrives closes it.
	 */
	private ProgressDialog progressDlg;
	private TransactionItem transactionItem;
	private TextView titleTextView;
	private Button backBtn;
	private ScrollView detailContentscrollView;
	private View noDataView;
	private Handler handler;
	private String url;
	/**
	 * Filled by showAttachmentView; onItemClick indexes into it, so thumbnail positions must match
	 * this list's order.
	 */
	private AttachmentListVO attachmentListVO;
	/**
	 * The attachment last tapped; getAttachmentActivity later reads its filename to name the saved
	 * file and pick its type.
	 */
	private AttachmentVO attachmentTemp;
	private WAPanelView detailPanel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Created on the main thread, so handleMessage runs on the UI thread; it must exist before
		// initialData passes it to the provider.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// This code only closes the dialog and shows nothing.
				case -10:
					progressDlg.dismiss();
					break;
				case 0:
					Map map = (Map) msg.obj;
					// Exceptions from rendering are discarded so that the dialog below is still
					// dismissed.
					try {
						updateUI(map);
					} catch (Exception e) {

					}
					progressDlg.dismiss();
					break;
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				case 4:
					// The first exception message is toasted, and whatever data the map also holds
					// is still rendered.
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					progressDlg.dismiss();
					break;
				// Same pattern as code 4, but it uses the flag message list under the
				// "flagexception" key.
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
					progressDlg.dismiss();
					break;
				case 7:
					Map attachmentListMap = (Map) msg.obj;
					handleAttachmentList(attachmentListMap);
					progressDlg.dismiss();
					break;
				default:
					break;
				}
			}
		};
		// The base URL from the saved login config plus the servlet path; every provider call in
		// this class reuses it.
		url = SavedLoginConfig.getInstance(this).getUrl()
				+ "/servlet/waservlet";
		ImageLoaderIniter.ImageLoaderInit(this);
		// initialViews must run first because initialData shows progressDlg, which initialViews
		// creates.
		initialViews();
		initialData();

	}

	private void initialData() {
		Intent data = getIntent();
		transactionItem = (TransactionItem) data
				.getSerializableExtra("transaction");

		progressDlg.show();
		SourceTransactionDetailProvider msgDetailP = new SourceTransactionDetailProvider(
				this, handler);
		// The item id is sent with the fixed arguments "1" and "source"; the reply reaches the
		// handler asynchronously.
		msgDetailP.getSendTransactionDetail(url, transactionItem.getId(), "1",
				"source");

	}

	private void initialViews() {
		setContentView(R.layout.activity_transaction_detail);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		// The dialog is not cancelable, so only a handler message closes it.
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(getString(R.string.task_assign)
				+ getResources().getString(R.string.detail));
		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) findViewById(R.id.miniemaildetail_backBtn);
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	@SuppressLint("NewApi")
	private void updateUI(Map map) {
		// Each call builds a fresh panel and appends it to the scroll view, in the order text
		// group, employee names, history flow.
		WAPanelView detailView = new WAPanelView(this);
		showTransactionDetail(map, detailView);
		showTransactionUnit(map, detailView);
		addFlowItem(detailView, map);
		detailContentscrollView.addView(detailView);
	}
	private void addFlowItem(WAPanelView detailView, Map map) {
		try {
			HistoryListVO historyListVO = (HistoryListVO) map.get("historyListVO");
			// The history panel is built only when at least one history entry exists.
			if (historyListVO != null && historyListVO.getHistorylist().size() > 0) {
				detailPanel = new WAPanelView(
						this);
				setFeedbackTitle(detailPanel);
				for (int i = 0; i < historyListVO.getHistorylist().size(); i++){
					HistoryVO historyVO = historyListVO.getHistorylist().get(i);
					FlowItem item = new FlowItem();
					item.setContent(historyVO.getText());
					//--------------------是否有附件-------------------
					item.setIshasImage(historyVO.getIshasatt().equals("Y") ? true: false);
					item.setTime(historyVO.getShowDate());
					StringBuffer names = new StringBuffer("");
					for (UnitVO unitvo : historyVO.getUnitList()) {
						// Unit names are joined with no separator, and null names add nothing.
						names.append(unitvo.getName() == null ? "" : unitvo.getName());
					}
					item.setNames(names.toString());
					item.setImageInt(R.drawable.cell_ic_attachment);
					
					FlowItemView cell = null;
					// The style argument picks the dotted-line variant: a lone entry gets 3, the
					// first -1, the last 1 and the others 0. For example, three entries get -1, 0,
					// 1.
					if (historyListVO.getHistorylist().size() == 1) {
						cell = new FlowItemView(this, item,
								3, this);
					} else {
						// Column element in the upper dotted line
						if (i == 0) {
							cell = new FlowItemView(this, item,
									-1, this);
						} 
						// Element in the lower dotted line
						else if (i == historyListVO.getHistorylist().size()- 1) {
							cell = new FlowItemView(this, item,
									1, this);
						} else {
							cell = new FlowItemView(this, item,
									0, this);
						}
					}
					detailPanel.addView(cell);
					// Captured per iteration so that each cell's button requests its own step's
					// attachments.
					final String flowID = historyVO.getId();
					
					cell.getWriteImageButton().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The reply is handled by code 7, which opens the attachment list
							// screen.
							AttachmentListProvider attachmentListProvider = new AttachmentListProvider(
									TransactionDetailActivity.this, handler, 100);
							attachmentListProvider.getAttachmentList(url,
									flowID);
						}
					});
				}
				View separator_end = new View(this);
				// The separator is 1dp high; at density 2.0 that is 2 pixels.
				separator_end.setLayoutParams(new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, (int) (1.0f * getResources()
								.getDisplayMetrics().density)));
				separator_end.setBackgroundColor(getResources().getColor(
						R.color.lace));
				detailPanel.addView(separator_end);
				detailView.addView(detailPanel);
				// Adds 8dp of top padding and keeps the other paddings as they are.
				detailPanel.setPadding(detailPanel.getPaddingLeft(),
						(int)(8*getResources().getDisplayMetrics().density), detailPanel.getPaddingRight(), detailPanel.getPaddingBottom());
			}

		} catch (Exception e) {

		}
	}
	
	/**
	 * The title is inflated and added but set INVISIBLE, so it still takes up its layout space
	 * without being seen.
	 */
	private void setFeedbackTitle(WAPanelView detailPanel) {

		LayoutInflater layoutInflater = LayoutInflater.from(this);
		View feedbackTitle = layoutInflater.inflate(R.layout.feedback_title, null);
		detailPanel.addView(feedbackTitle);
		Button morebtn1_feedback = (Button)feedbackTitle.findViewById(R.id.morebtn1_feedback);
		morebtn1_feedback.setVisibility(View.INVISIBLE);
		TextView more_feedback = (TextView)feedbackTitle.findViewById(R.id.morebtn_feedback);
		more_feedback.setVisibility(View.INVISIBLE);
		
		feedbackTitle.setVisibility(View.INVISIBLE);
	}


	private void showAttachmentView(Map map, WAGroupView groupView) {
		// The field is overwritten here so that later thumbnail clicks resolve against this list.
		attachmentListVO = (AttachmentListVO) map.get("attachmentListVO");
		try {
			// The count arrives as a string; a null or non-numeric value throws, the exception is
			// swallowed and no thumbnails appear.
			if (Integer.valueOf(attachmentListVO.getCount()) > 0) {

				ArrayList<PicImage> pic = new ArrayList<PicImage>();
				for (AttachmentVO attachmentVO : attachmentListVO
						.getAttachmentlist()) {
					PicImage picImage = new PicImage();
					// Each thumbnail is marked as a remote image loaded from the attachment's URL.
					picImage.setIsurl(true);
					picImage.setOriginalPath(attachmentVO.getUrl());
					pic.add(picImage);
				}
				PhotoSelectorView photoSelectorView = new PhotoSelectorView(
						TransactionDetailActivity.this, pic, null);
				WAGroupView groupViewAttList = new WAGroupView(
						TransactionDetailActivity.this);
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT, dm.widthPixels / 4);
				lp.setMargins(0, dpToPx(8), 0, dpToPx(8));
				groupViewAttList.setLayoutParams(lp);
				groupViewAttList.addView(photoSelectorView);
				// A resource id of 0 removes the group's default background.
				groupViewAttList.setBackgroundResource(0);
			    groupView.addView(groupViewAttList);
			}
		} catch (Exception e) {

		}

	}

	private void showTransactionDetail(Map map, WAPanelView detailView) {
		TransactionDetailVO transactionDetailVO = (TransactionDetailVO) map
				.get("transactionDetailVO");
		// The group is added only when the first struct's text is non-empty. Because attachments
		// are rendered inside this group, an empty text also hides the thumbnails.
		if (transactionDetailVO != null
				&& transactionDetailVO.getTransactionStructVOList().get(0) != null && ! "".equals(transactionDetailVO
						.getTransactionStructVOList().get(0).getText())) {
			WAGroupView groupView = new WAGroupView(this);
			WARow4Text content = new WARow4Text(this);
			content.setValue(
					"",
					transactionDetailVO.getTransactionStructVOList().get(0)
							.getText());
			groupView.addRow(content);
			showAttachmentView(map, groupView);
			detailView.addGroup(groupView);
		}
	}

	private void showTransactionUnit(Map map, WAPanelView detailView) {
		TransactionDetailVO transactionDetailVO = (TransactionDetailVO) map
				.get("transactionDetailVO");
		if (transactionDetailVO != null) {
			TransactionStructVO transactionStructVO = transactionDetailVO
					.getTransactionStructVOList().get(0);
			if (transactionStructVO != null
					&& transactionStructVO.getItemlist().size() > 0) {
				// Each name is followed by two spaces; for example, names A and B give "A  B  ".
				String names = "";
				for (ItemVO itemVO : transactionStructVO.getItemlist()) {
					names = names + itemVO.getName() + "  ";
				}
				TextView textView = new TextView(this);
				textView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
				textView.setPadding(dpToPx(8),dpToPx(8),dpToPx(8),dpToPx(8));
				textView.setText(getString(R.string.employee) + ":" + names);
				WAGroupView groupView = new WAGroupView(this);
				groupView.addView(textView);
				detailView.addGroup(groupView);
			}
		}
	}

	private void back() {
		Intent i = new Intent();
		// Returns result code 2 to the caller with an empty intent.
		setResult(2, i);
		finish();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			back();

		}
		return super.onKeyDown(keyCode, event);
	}

	private long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; // 单位MB
	}

	private void showNoDataView() {

		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);

	}

	/**
	 * Truncates toward zero; 8dp at density 1.5 gives 12 pixels.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	@Override
	public void onItemClick(int position) {
		// The position comes from the thumbnail strip, which was built from this same list in the
		// same order.
		attachmentTemp = attachmentListVO.getAttachmentlist().get(position);
		AttachmentDetailProvider aAttachmentDetailProvider = new AttachmentDetailProvider(
				this, handler, 100);
		// The response arrives as code 2 and runs getAttachmentActivity, which relies on
		// attachmentTemp set just above.
		progressDlg.show();
		aAttachmentDetailProvider.getAttachment(url, attachmentListVO
				.getAttachmentlist().get(position).getFileid());

	}

	private void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		if (attachment != null) {
			String attachmentcontent = attachment.getAttachmentcontent();
			// 直接打开附件
			try {
				// The attachment body is Base64 text; a malformed value throws, and the outer
				// catch shows the load-error toast.
				byte[] data = Base64.decode(attachmentcontent, Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "examplecorp");
				// The target directory sits under external storage and is created on first use.
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// keep only the last path segment so the file stays inside dirFile
				File file = new File(dirFile, new File(attachmentTemp.getFilename()).getName());
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					// The file type is the text after the last dot; for example, "report.pdf"
					// gives "pdf". A name with no dot has lastIndexOf -1, so the whole name is
					// used.
					String filetype = attachmentTemp.getFilename().substring(
							attachmentTemp.getFilename().lastIndexOf(".") + 1);
					startActivity(OnAttachmentOpenedActions
							.getAttachmentIntent(file, filetype));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					toastMsg(R.string.typetopc);
				}
			} catch (Exception e) {
				toastMsg(R.string.att_load_error);
				e.printStackTrace();
			}
			// Dismissed on both success and failure; the handler's code 2 branch dismisses it
			// again afterwards.
			progressDlg.dismiss();
		}
	}
	
	private void handleAttachmentList(Map map) {
		// The list is passed unchanged to AttachmentListActivity as an intent extra under the same
		// key.
		AttachmentListVO attachmentListVO = (AttachmentListVO) map.get("attachmentListVO");
		Intent i = new Intent();
		i.setClass(this, AttachmentListActivity.class);
		i.putExtra("attachmentListVO", attachmentListVO);
		startActivity(i);
	}

	/***
	 * FlowItemView部分点击事件 。
	 */
	@Override
	public void lookMark(String tag) {

	}

	@Override
	public void getDetail(String stepid) {

	}
}
