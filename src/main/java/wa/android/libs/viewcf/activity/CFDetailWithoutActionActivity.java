/*
 * Base for detail screens that show a form with no action buttons. The final onCreate creates the
 * Handler, builds the views, passes the Intent to the subclass's initData and then calls
 * requestData. requestData asks GetDetailProvider for the record using the component id, action
 * type, object id, org id and parameters that the subclass supplies. Replies arrive in
 * handleMessage: what 0 renders the "showformdata" entry through updateUI, 9 and 10 show the first
 * exception message, and every branch hides the progress dialog. initData runs before requestData,
 * so subclasses can store Intent values that their obtain methods then return.
 */
package wa.android.libs.viewcf.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.data.Body;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.HeaderVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.ShowFormDataVO;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.viewcf.provider.GetDetailProvider;
import wa.android.libs.viewcf.utils.ViewCFUtil;

/**
 * 查看详细信息，没有提供操作按钮
 * 
 */
public abstract class CFDetailWithoutActionActivity extends BaseActivity
		implements Handler.Callback {
	private View noDataView;
	private ScrollView detailContentscrollView;
	/**
	 * Made invisible in initViews, so it keeps its space in the title bar but cannot be tapped.
	 */
	private Button editBtn;
	private Button deleteBtn;
	private Button backBtn;
	private TextView titleView;
	private Handler handler;

	/**
	 * Declared final so subclasses cannot reorder the sequence of Handler, views, initData and
	 * request.
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		initViews();
		initData(getIntent());
		requestData();
	}

	/**
	 * 获取用来向缓存服务或者server发送请求的componentId。
	 * 
	 * @return componentId
	 */
	protected abstract String obtainCompententId();

	/**
	 * 获取用来向缓存服务或者server发送请求的actionType
	 * 
	 * @return actionType
	 */
	protected abstract String obtainActionType();

	protected abstract String obtainOrgId();

	protected abstract String obtainObjId();

	protected abstract ArrayList<ParamItem> obtainParamList();

	protected abstract void initData(Intent intent);

	protected void initViews() {
		// The progress dialog comes from BaseActivity. It is made non-cancelable so it stays up
		// until handleMessage hides it.
		progress.setCancelable(false);
		progress.setMessage(getString(R.string.Loading));
		setContentView(R.layout.cf_activity_cfdetail);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		editBtn = (Button) findViewById(R.id.titlepanel_rightText);
		editBtn.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.titlepanel_title);
		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		noDataView = findViewById(R.id.messagemain_nodataPanel);
	}
	
	/**
	 * Overloads Activity.setTitle(CharSequence). A String argument resolves to this method, which
	 * writes to the custom title bar text instead of the window title.
	 */
	protected final void setTitle(String title) {
		titleView.setText(title);
	}

	protected void requestData() {
		// A new provider is created on each call. Replies go to this activity's Handler, which
		// passes them to handleMessage.
		GetDetailProvider detailP = new GetDetailProvider(this, handler,
				obtainCompententId(), obtainActionType());
		showProgress();
		detailP.getOrderDetailDetail(obtainObjId(), obtainOrgId(),
				obtainParamList());
	}

	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}

	protected final void updateUI(ShowFormDataVO data) {
		if (data == null) {
			showNoDataView();
		} else {
			WAPanelView detailView = new WAPanelView(this);
			/* 头部 */
			List<HeaderVO> headers = data.getHeader();
			// Only the first header entry is rendered, and any further headers are ignored.
			if (headers != null && !headers.isEmpty()) {
				ArrayList<WAGroupView> processHeader = ViewCFUtil
						.processHeader(this, headers.get(0), null);
				for (WAGroupView header : processHeader) {
					detailView.addView(header);
				}
			}

			/* 身体 */
			List<Body> bodis = data.getBodylist();
			// Groups from each body are appended in list order after the header groups, all inside
			// the same panel.
			if (bodis != null && !bodis.isEmpty()) {
				for (Body body : bodis) {
					ArrayList<WAGroupView> processbody = ViewCFUtil
							.processBody(this, body, "1", null);
					for (WAGroupView header : processbody) {
						detailView.addView(header);
					}
				}
			}

			// ScrollView accepts a single direct child, so updateUI may add content only once per
			// screen.
			detailContentscrollView.addView(detailView);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean handleMessage(Message msg) {
		// Message codes: 0 is success, 9 carries an "exception" entry, and 10 carries a
		// "flagexception" entry. Any other code only closes the dialog if it is showing.
		switch (msg.what) {
		case 0:
			ShowFormDataVO data = (ShowFormDataVO) ((Map<String, Object>) msg.obj)
					.get("showformdata");
			updateUI(data);
			hideProgress();
			break;
		case 9:
			hideProgress();
			ExceptionEncapsulationVO partExceptionvo = (ExceptionEncapsulationVO) ((Map<String, Object>) msg.obj)
					.get("exception");
			List<String> messageList = partExceptionvo.getMessageList();
			// An empty message list shows no toast; otherwise only the first message is shown.
			if (messageList.size() > 0) {
				toastMsg(messageList.get(0));
			}

			break;
		case 10:
			hideProgress();
			ExceptionEncapsulationVO flagpartExceptionvo = (ExceptionEncapsulationVO) ((Map<String, Object>) msg.obj)
					.get("flagexception");
			List<String> messageList_f = flagpartExceptionvo.getFlagmessageList();
			if (messageList_f.size() > 0) {
				toastMsg(messageList_f.get(0));
			}
			break;
		default:
			if (progress.isShowing()) {
				hideProgress();
			}
		}
		// Returning false lets the Handler's own handleMessage also run after this callback.
		return false;
	}
}
