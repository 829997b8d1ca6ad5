/*
 * Lets the user close an event by giving a reason. On creation it asks ExceptionCloseProvider for
 * a form template, and the provider replies through the Handler. A template reply fills the detail
 * layout with one combo or text-area view per template entry. Submitting reads each child view's
 * id and display value back as key/value pairs and sends them with the org id and the "eventid"
 * extra. Leaving by the back key, the title button or a successful close returns result 22 with
 * the event status and closed flag.
 */
package wa.android.yonyoucrm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.activity.V631BaseActivity;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.util.Constants;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.dataprovider.ExceptionCloseProvider;
import wa.android.yonyoucrm.view.ComboView;
import wa.android.yonyoucrm.view.TextAreaView;
import wa.android.yonyoucrm.vo.CloseVO;
import wa.android.yonyoucrm.vo.ExceptionClosedTypeVO;
import wa.android.yonyoucrm.vo.ExceptionClosedVO;

public class ExceptionCloseActivity extends V631BaseActivity{
	
	private TextView title;
	private Button backBtn;
	private Button rightBtn;
	private Handler handler;
	/**
	 * Holds "" until a template arrives; updateUI then stores the template's version here.
	 */
	private String version="";
	private ExceptionCloseProvider provider;
	private LinearLayout detail;
	private String eventstatus;
	/**
	 * Stays "" unless the close succeeds, and back() returns it as the "isclosed" extra.
	 */
	private String isclosed="";
	@Override
	protected void onResume() {
		super.onResume();	

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exception_close);
		// 1: template loaded, -1: error message, 2: event closed
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
				case 1:
					ExceptionClosedTypeVO vo=(ExceptionClosedTypeVO) msg.obj;
					updateUI(vo);
					break;
				case -1:
					Toast.makeText(ExceptionCloseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(ExceptionCloseActivity.this, getString(R.string.schedule_close_succ), Toast.LENGTH_SHORT).show();
					// These fields are set before back() so the result intent carries the closed
					// state to the caller.
					eventstatus="3";
					isclosed="Y";
					back();
					break;
				default:
					break;
				}
			}
		};
		initView();
		initData();
	}
	private void updateUI(ExceptionClosedTypeVO vo) {
		version=vo.getVersion();
		List<ExceptionClosedVO> closedlist=vo.getExceptionclosedlist();
		if(null!=closedlist&&closedlist.size()>0){
			for(ExceptionClosedVO exceptionvo:closedlist){
				// Entries of any other type add no view, so they contribute nothing to submit.
				if(exceptionvo.getType().equals("combo")){
					ComboView comboview=new ComboView(this);
					comboview.init(exceptionvo);
					detail.addView(comboview);
				}else if(exceptionvo.getType().equals("textarea")){
					TextAreaView textareaview=new TextAreaView(this);
					textareaview.init(exceptionvo);
					detail.addView(textareaview);
				}
			}
		}
	}
	private void initView() {
		title = (TextView) findViewById(R.id.titlepanel_title);
		title.setText(R.string.error_close_reason);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		rightBtn = (Button) findViewById(R.id.titlepanel_rightText);
		rightBtn.setText(R.string.submit);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		detail=(LinearLayout) findViewById(R.id.detail);
	}
	private void submit() {
		int count=detail.getChildCount();
		List<CloseVO> closelist=new ArrayList<CloseVO>();
		CloseVO closevo;
		// Pairs follow child order. A child that is neither view type still adds a pair, with an
		// empty key and value.
		for(int i=0;i<count;i++){
			View view=detail.getChildAt(i);
			String id="";
			String displayvalue="";
			if (view instanceof ComboView){
				id=((ComboView) view).getid();
				displayvalue=((ComboView) view).getDisplayvalue();
			}else if (view instanceof TextAreaView){
				id=((TextAreaView) view).getid();
				displayvalue=((TextAreaView) view).getDisplayvalue();
			}
			closevo=new CloseVO();
			closevo.setKey(id);
			closevo.setValue(displayvalue);
			closelist.add(closevo);
		}
		String orgid=Constants.getOrgId(this);
		provider.closeEvent(orgid, getIntent().getStringExtra("eventid"), closelist);
	}
	private void initData() {
		eventstatus=getIntent().getStringExtra("eventstatus");
		// The provider gets this handler, so its replies come back as the messages handled in
		// onCreate. This is why the handler is built before initData runs.
		provider=new ExceptionCloseProvider(this, handler, 100);
		List<ParamItem> paramlist=new ArrayList<ParamItem>();
		// On this first request, version is still "" and the parameter list is empty.
		provider.getExceptionClosedTemplate(version, paramlist);
	}
	@Override
	public void onBackPressed() {
		back();
	}
	private void back() {
		Intent intent=new Intent();
		intent.putExtra("eventstatus", eventstatus);
		intent.putExtra("isclosed", isclosed);
		// The same code 22 is used whether or not the event was closed, so the caller must check
		// "isclosed".
		setResult(22, intent);
		finish();
	}

}
