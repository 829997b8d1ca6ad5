/*
 * Shows a web page under a title bar: the launching Intent's "url" extra is loaded into the
 * WebView, its "name" extra becomes the title, and the back button finishes the activity. The
 * WebView gets JavaScript, zoom, overview layout, cache-first loading and gb2312 as its default
 * text encoding.
 */
package wa.android.task.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import wa.android.common.activity.BaseActivity;
import wa.android.module.task.R;

public class ActionHtmlActivity extends BaseActivity  {
	private ImageButton aBackButton;
	private WebView aWebView;
	private TextView textView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because initData uses aWebView and textView, which are only
		// assigned there.
		initView();
		initData();
	}
	 
	private void initData(){
		Intent i=getIntent();
		String url=i.getStringExtra("url");
		aWebView.loadUrl(url);
		try{
			textView.setText(i.getStringExtra("name"));
		}catch (Exception e) {
			
		}
	
	}
	
	/**
	 * 初始化页面各个组件
	 */
	private void initView() {
		setContentView(R.layout.activity_task_actionhtml);
		
		aBackButton=(ImageButton)findViewById(R.id.common_title_crm_bkbtn);
		textView=(TextView)findViewById(R.id.common_title_crm_title);
		aBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionHtmlActivity.this.finish();
			}
		});
		
		aWebView=(WebView)findViewById(R.id.actionWebView);
		WebSettings ws = aWebView.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setLoadWithOverviewMode(true);

		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		// A cached copy is served whenever one exists, even if stale; the network is used only
		// when nothing is cached.
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		ws.setDefaultTextEncodingName("gb2312");
	}

	
}
