/*
 * Shows a read-only list of history entries passed in through the launching intent, with one cell
 * per entry inside a scroll view, and opens the attachment list for an entry on request. onCreate
 * first creates the main-thread handler, then reads the intent extra and the server address in
 * initData, then builds the views in initialViews, which calls addFlowItem to fill the panel. Each
 * cell's attachment button starts an AttachmentListProvider that reports back through the shared
 * handler. Message 7 carries its result, which handleAttachmentList forwards to
 * AttachmentListActivity. Missing, empty or malformed history data switches the screen to the
 * no-data panel.
 */
package wa.android.transaction.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.itemview.FlowItem;
import wa.android.libs.itemview.FlowItemView;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.data.HistoryListVO;
import wa.android.transaction.data.HistoryVO;
import wa.android.transaction.data.UnitVO;
import wa.android.transaction.dataprovider.AttachmentListProvider;

/**
 * 历史记录主详细界面Activity
 */
public class FlowListActivity extends BaseActivity implements FlowItemView.IBusiness {
	private TextView titleTextView;
	private Button backBtn;
	private ScrollView detailContentscrollView;
	private Handler handler;
	private ProgressDialog progressDlg;
	private View noDataView;

	/**
	 * Server endpoint for attachment requests, set once in initData and read only when a cell's
	 * attachment button is tapped.
	 */
	private String url;

	/**
	 * History entries to display; null when the launching intent carried no "historyListVO" extra,
	 * which leads to the no-data panel.
	 */
	private HistoryListVO historyListVO;

	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs on the main thread. Messages 4 and 5 toast the first text of the exception object
		// stored under "exception" or "flagexception", message 7 opens the attachment list, and
		// other codes are ignored.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 4:
					@SuppressWarnings("unchecked")
					Map<String, ExceptionEncapsulationVO> map4 = (Map<String, ExceptionEncapsulationVO>) msg.obj;
					ExceptionEncapsulationVO ex4 = map4.get("exception");
					toastMsg(ex4.getMessageList().get(0));
					progressDlg.dismiss();
					break;
				case 5:
					@SuppressWarnings("unchecked")
					Map<String, ExceptionEncapsulationVO> map5 = (Map<String, ExceptionEncapsulationVO>) msg.obj;
					ExceptionEncapsulationVO exflge = map5.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					progressDlg.dismiss();
					break;
				case 7:
					@SuppressWarnings("unchecked")
					Map<String, Object> attachmentListMap = (Map<String, Object>) msg.obj;
					handleAttachmentList(attachmentListMap);
					progressDlg.dismiss();
					break;
				}

			}

		};

		// initData must run before initialViews, because building the cells reads historyListVO
		// and the click listeners later read url.
		initData();
		initialViews();
	}



	/**
	 * Adds one FlowItemView per history entry to a new panel and appends that panel to detailView.
	 * Any exception while reading the entries, such as a null list, ends in showNoDataView, so the
	 * scroll view and no-data panel must already be looked up when this runs.
	 */
	private void addFlowItem(WAPanelView detailView,HistoryListVO historyListVO) {

		try {
			if (historyListVO != null) {
				if (historyListVO.getHistorylist().size() > 0) {
					final WAPanelView detailPanel = new WAPanelView(this);
					setFeedbackTitle(detailPanel);
					for (int i = 0; i < historyListVO.getHistorylist().size(); i++) {

						HistoryVO historyVO = historyListVO.getHistorylist().get(i);
						FlowItem item = new FlowItem();
						item.setContent(historyVO.getText());
						// Only the exact string "Y" marks an entry as having attachments; any
						// other value gives false.
						item.setIshasImage(historyVO.getIshasatt().equals("Y") ? true : false);
						item.setTime(historyVO.getShowDate());
						StringBuffer names = new StringBuffer("");
						// Names are joined with no separator, and null names count as empty, so
						// names "A", null, "B" give "AB".
						for(UnitVO unitvo : historyVO.getUnitList()) {
							names.append(unitvo.getName() == null ? "":unitvo.getName());
						}
						item.setNames(names.toString());
						item.setImageInt(R.drawable.cell_ic_attachment);
						FlowItemView cell;
						// The third argument depends on the cell's place in the list: a lone entry
						// gets 3; otherwise the first gets -1, the last 1 and the rest 0. With
						// three entries the values run -1, 0, 1.
						if (historyListVO.getHistorylist().size() == 1) {
							cell = new FlowItemView(this, item, 3, this);
						} else {
							if (i == 0) {
								cell = new FlowItemView(this, item, -1, this);
							} else if (i == historyListVO.getHistorylist().size() - 1) {
								cell = new FlowItemView(this, item, 1, this);
							} else {
								cell = new FlowItemView(this, item, 0, this);
							}

						}

						detailPanel.addView(cell);
						// Copied into a final local so each listener keeps the id of its own
						// entry.
						final String flowID = historyVO.getId();
						cell.getWriteImageButton().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								// The provider answers through handler, whose message 7 opens the
								// attachment screen.
								AttachmentListProvider attachmentListProvider = new AttachmentListProvider(FlowListActivity.this, handler, 100);
								attachmentListProvider.getAttachmentList(url, flowID);
							}
						});

					}
					View separator_end = new View(this);
					// One density-independent pixel high, e.g. 2 pixels at density 2.0, placed
					// after the last cell.
					separator_end.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) (1 * getResources().getDisplayMetrics().density)));
					separator_end.setBackgroundColor(getResources().getColor(R.color.lace));
					detailPanel.addView(separator_end);
					detailView.addView(detailPanel);
					detailPanel.setPadding(detailPanel.getPaddingLeft(), (int) (8 * getResources().getDisplayMetrics().density), detailPanel.getPaddingRight(), detailPanel.getPaddingBottom());//设置上边距8dp

				} else {
					showNoDataView();
				}

			} else {
				showNoDataView();
			}
		} catch (Exception e) {
			showNoDataView();
		}

	}

	private void setFeedbackTitle(WAPanelView detailView) {

	}

	@Override
	public void getDetail(String detailmessage) {

	}

	@Override
	public void lookMark(String picturepath) {

	}

	private void initData() {
		url = SavedLoginConfig.getInstance(this).getUrl() + "/servlet/waservlet";
		historyListVO = (HistoryListVO) getIntent().getSerializableExtra("historyListVO");
	}

	private void handleAttachmentList(Map<String, Object> map) {
		AttachmentListVO attachmentListVO = (AttachmentListVO) map.get("attachmentListVO");
		Intent i = new Intent();
		i.setClass(FlowListActivity.this, AttachmentListActivity.class);
		i.putExtra("attachmentListVO", attachmentListVO);
		startActivity(i);
	}

	/**
	 * 初始化控件
	 */
	private void initialViews() {
		setContentView(R.layout.activity_transaction_attlist);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);

		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(R.string.feedback_history);
		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);

		backBtn = (Button) findViewById(R.id.miniemaildetail_backBtn);

		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		final WAPanelView detailView = new WAPanelView(this);
		addFlowItem(detailView, historyListVO);
		detailContentscrollView.addView(detailView);



	}


	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}

}
