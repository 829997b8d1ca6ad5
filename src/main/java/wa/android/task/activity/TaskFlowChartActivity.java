/*
 * Fetches one task's flow chart from the server and shows its image, forced to landscape, in a
 * view the user can zoom with buttons or touch, and offers a chooser that opens related charts in
 * TaskFlowChartChildActivity. onCreate stores the task, service and status extras, then initData
 * shows a progress dialog and calls getTaskHtmlContent, whose listener fills flowChartContent from
 * the response before initView builds the screen. initView loads the image from the folder that
 * getInitFolder(taskid) returns, and finish clears that same folder. The zoom buttons and the
 * touch listener both change one shared ImageZoomState, which the image view observes.
 */
package wa.android.task.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ServiceCodeRes;

import wa.android.common.network.VOHttpResponse;
import wa.android.common.vo.ResponseActionVO;
import wa.android.common.vo.VOProcessUtil;
import wa.android.common.vo.WAActionVO;
import wa.android.constants.CommonServers;
import wa.android.module.task.R;
import wa.android.task.view.zoomimageview.ImageZoomState;
import wa.android.task.view.zoomimageview.ImageZoomView;
import wa.android.task.view.zoomimageview.SimpleImageZoomListener;
import wa.android.task.vo.FlowChartContent;

@SuppressLint("HandlerLeak")
public class TaskFlowChartActivity extends BaseTaskActivity {
	/**
	 * Set in onVORequested from the parsed response; initView, the chooser and deleteCache all
	 * read it afterwards.
	 */
	protected FlowChartContent flowChartContent=null;
	/**
	 * Created in initData. onPause dismisses it if it is still showing, so it does not stay over
	 * the window when the activity is paused.
	 */
	protected ProgressDialog progressDlg;
	
	private ZoomControls zoomCtrl;
	/**
	 * A single instance is shared by the image view, the touch listener and the zoom buttons, so a
	 * change made through any of them shows on the same image.
	 */
	private ImageZoomState zoomState;
	private SimpleImageZoomListener zoomListener;
	
	private String taskid;

	/**
	 * Replaced in initView by the content's full list of related charts, which is passed whole to
	 * the child activity together with the chosen index.
	 */
	private ArrayList<FlowChartContent> otherFlowCharts = new ArrayList<FlowChartContent>();
	private String servicecode = "";
	private String statuscode;
	private String statuskey;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_taskhtml_content);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		Intent intent = getIntent();
		// These extras go back unchanged as request parameters in getTaskHtmlContent; taskid also
		// selects the local folder that holds the image.
		taskid = intent.getStringExtra("taskid");
		servicecode = intent.getStringExtra("servicecode");
		statuscode = intent.getStringExtra("statuscode");
		statuskey = intent.getStringExtra("statuskey");
		
		Button backButton = (Button) findViewById(R.id.titlePanel_backBtn);
		backButton.setVisibility(View.VISIBLE);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TaskFlowChartActivity.this.finish();
			}
		});


		initData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (progressDlg != null && progressDlg.isShowing()) {
			progressDlg.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	private void initData() {
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		progressDlg.show();
		this.getTaskHtmlContent(new OnVORequestedListener() {
			@Override
			public void onVORequested(VOHttpResponse vo) {
				// The request code and action type must match the ones used in getTaskHtmlContent,
				// or the parser will not find the matching result.
				ResponseActionVO responseVO = VOProcessUtil.parseVO("WA00051",
						"getTaskFlowChart", vo.getmWAComponentInstancesVO());
				// Flag 0 means success. Any other flag shows the server's description as a toast,
				// and the code then still reaches initView below.
				switch (responseVO.getFlag()) {
				case 0:
					try{
						// Every service result with a non-empty list overwrites flowChartContent,
						// so the last such result wins. Only the first list element is read, and
						// its "flowchartcontent" map is passed with taskid to setAttribute.
						for (ServiceCodeRes serviceCodeRes : responseVO
								.getServiceCodeList()) {
							ResDataVO resDataVO = serviceCodeRes.getResdata();
							if (resDataVO != null
									&& resDataVO.getList() != null
									&& resDataVO.getList().size() > 0) {
								Map<String, Object> contentMap = (Map<String, Object>) resDataVO
										.getList().get(0);
								flowChartContent =new FlowChartContent();
								flowChartContent.setAttribute((Map<String,Object>)contentMap.get("flowchartcontent"),taskid);
							}
						}
					
					}catch(Exception e){
					}
					break;
				default:
					TaskFlowChartActivity.this.toastMsg(responseVO.getDesc());
				}
				// Dismissed on both the success and the error flag, before the view is built.
				progressDlg.dismiss();
				try{
				initView();
				}catch(Exception e){
				}
			}

			@Override
			public void onVORequestFailed(VOHttpResponse vo) {
				// On a failed request no view is built; only the error toast is shown.
				progressDlg.dismiss();
				TaskFlowChartActivity.this.toastMsg(R.string.error_server);
			}

		});
	}

	public void initView() {
		// The chart is always shown in landscape, whatever the device orientation.
		if (this.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		// The chooser button appears only when getNextpiclist is non-empty, but its entries come
		// from getNexttotalpiclist.
		if (flowChartContent.getNextpiclist().size()>0) {
				Button rightBtn = (Button) findViewById(R.id.titlePanel_rightBtn);
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(R.string.childChartFlowBtnStr);
				otherFlowCharts=(ArrayList<FlowChartContent>)flowChartContent.getNexttotalpiclist();
				
				// Each item index equals its index in otherFlowCharts, so the dialog's which picks
				// the matching chart.
				final String[] items=new String[otherFlowCharts.size()];
				for (int i = 0; i < otherFlowCharts.size(); i++) {
					items[i]=otherFlowCharts.get(i).getChartname();
				}
				rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(TaskFlowChartActivity.this)
						.setItems(items, new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Intent i = new Intent();
								// The whole list goes to the child together with the index, so the
								// child can page through every chart, starting at the one chosen.
								i.putExtra("flowChartContent", otherFlowCharts);
								i.putExtra("which", which);
								i.putExtra("taskid", taskid);
								i.setClass(TaskFlowChartActivity.this, TaskFlowChartChildActivity.class);
								TaskFlowChartActivity.this.startActivity(i);
							}
						}).show();
					}
				});
		}
		
		TextView titleTextView = (TextView) findViewById(R.id.titlePanel_titleTextView);
		titleTextView.setText(flowChartContent.getChartname() == null ? "" : flowChartContent.getChartname());

		RelativeLayout contentView = (RelativeLayout) findViewById(R.id.infodetail_content);
		
		// A fresh zoom state and listener are made on each call and wired together before the
		// controls and the view use them.
		zoomState = new ImageZoomState();
		zoomListener = new SimpleImageZoomListener();
		zoomListener.setZoomState(zoomState);
		zoomCtrl = new ZoomControls(this, null);
		setImageController();
		ImageZoomView imageView =new ImageZoomView(this, null);
		
		
		// For example, a task folder F and a file name N give the path F/N.
		String filePathName = flowChartContent.getInitFolder(taskid).getAbsolutePath()+File.separator+flowChartContent.getFilename();
		BitmapFactory.Options options = new BitmapFactory.Options(); 
		// BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
		Bitmap bm = BitmapFactory.decodeFile(filePathName, options);
		
		imageView.setImage(bm);

		imageView.setImageZoomState(zoomState);
		imageView.setOnTouchListener(zoomListener);
		// A tap on the image shows or hides the zoom buttons through setFullScreen.
		imageView.setOnClickListener(new View.OnClickListener() {  
			   @Override  
			   public void onClick(View v) {
				   setFullScreen();
			   }
		});
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		imageView.setLayoutParams(lp2);
		
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		zoomCtrl.setLayoutParams(lp1);

		// The image is added first and the controls second, so the RelativeLayout draws the
		// controls on top of the image.
		contentView.addView(imageView);
		contentView.addView(zoomCtrl);
	}
	
	/**
	 * Only the VISIBLE and GONE states are handled. A control that is INVISIBLE stays as it is.
	 */
	private void setFullScreen(){
		if(zoomCtrl!=null)
		if(zoomCtrl.getVisibility() == ZoomControls.VISIBLE) {  
			zoomCtrl.hide();
       }else if(zoomCtrl.getVisibility() == ZoomControls.GONE){  
    	   zoomCtrl.show();
       }
	}
	

	private void setImageController() {
		zoomCtrl.setOnZoomInClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each press changes the zoom by 0.25; for example, 1.0 becomes 1.25.
				// notifyObservers makes the observing image view redraw.
				float f = zoomState.getmZoom() + 0.25f;
				zoomState.setmZoom(f);
				zoomState.notifyObservers();
			}
		});
		zoomCtrl.setOnZoomOutClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				float f = zoomState.getmZoom() - 0.25f;
				zoomState.setmZoom(f);
				zoomState.notifyObservers();
			}
		});
	}

	/**
	 * Builds a single getTaskFlowChart action for the service code from the intent. The group,
	 * user, picture id and size parameters are sent as empty strings, and the request goes to the
	 * server address plus the WA servlet path.
	 */
	private void getTaskHtmlContent(final OnVORequestedListener listener) {
		List<WAActionVO> actions = new ArrayList<WAActionVO>();
		WAActionVO action = new WAActionVO();
		Map<String, String> params = new HashMap<String, String>();
		params.put("groupid", "");
		params.put("usrid", "");
		params.put("taskid", taskid);
		params.put("statuskey", statuskey);
		params.put("statuscode", statuscode);
		params.put("picid", "");
		params.put("width", "");
		params.put("height", "");
		action.setActiontype("getTaskFlowChart");
		action.setParams(params);
		action.setServicecode(servicecode);
		actions.add(action);
		requestVO(CommonServers.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA,
				VOProcessUtil.createRequestVO("WA00051", actions), listener);

	}

	@Override
	public void finish(){
		// The cached chart folder is removed before closing. Any error from this is ignored, so
		// super.finish still runs.
		try{
			deleteCache();
		}catch(Exception e){
			
		}
		super.finish();
		
	}
	/**
	 * Clears the folder from getInitFolder(taskid), the same folder initView read the image from.
	 */
	private void deleteCache(){
		flowChartContent.clearDir(flowChartContent.getInitFolder(taskid));
	}
}
