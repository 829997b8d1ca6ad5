/*
 * Shows one sent mini-email. onCreate builds a Handler, lays out the screen and asks
 * SendMiniEmailDetailVOProvider for the message named by the "msgid" intent extra, while a
 * non-cancelable progress dialog covers the screen. The provider answers through the handler with
 * a message code, and the detail map is drawn by updateUI, which also builds clickable attachment
 * rows. A row click checks type, size and free external storage, keeps the attachment and its file
 * type in fields, and requests the content through ReceiveMiniEmailDetailVOProvider. The reply is
 * decoded, written under the external storage root and passed to a viewer activity.
 */
package wa.android.crm.miniemail.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import wa.android.constants.CommonServers;
import wa.android.crm.miniemail.dataprovider.ReceiveMiniEmailDetailVOProvider;
import wa.android.crm.miniemail.dataprovider.SendMiniEmailDetailVOProvider;
import wa.android.crm.miniemail.view.AttachmentListView;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.util.V631BaseActivity;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SendMessageDetailVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.yonyoucrm.R;

public class SendMiniEmailDetailActivity extends V631BaseActivity{
	/**
	 * Receives provider replies on the thread that created it in onCreate; each handled code (-10,
	 * 0, 2, 4, 5) ends by dismissing the progress dialog.
	 */
	private Handler handler;
	private ProgressDialog progressDlg;
	private String url;
	private TextView titleTextView;
	private ScrollView detailContentscrollView;
	private Button backBtn;
	/**
	 * Attachment of the last clicked row, set just before the download request;
	 * getAttachmentActivity reads its file name when the code-2 reply arrives, so it must be set
	 * before that reply.
	 */
	private AttachmentVO attachmentTemp;
	private View noDataView;
	 /**
	  * File type of the last clicked attachment, taken at click time and later passed with the
	  * saved file to build the viewer intent.
	  */
	 String filetype="";
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
		    	switch (msg.what) {
		    	// Network failure only shows a toast and draws nothing, so the detail area stays
		    	// empty.
		    	case -10:
					toastMsg(R.string.network_error);
					progressDlg.dismiss();
					break;
				// message detail loaded
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
				// attachment loaded
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				// Server exception: toasts the first entry of the exception's message list, then
				// still passes the same map to updateUI, which draws nothing unless the map also
				// holds "listMessageNumberVO".
				case 4:
					Map mapforerror = (Map) msg.obj;
						ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
								.get("exception");
						toastMsg(ex.getMessageList().get(0));
						updateUI(mapforerror);
							progressDlg.dismiss();
						break;
				// Same handling as code 4, but reads the "flagexception" entry and its flag
				// message list.
				case 5:
						Map mapforflag = (Map) msg.obj;
							ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
									.get("flagexception");        
							toastMsg(exflge.getFlagmessageList().get(0));
							updateUI(mapforflag);
								progressDlg.dismiss();
							break;
		    	  }
			}
		};
		// Both the detail request and every attachment request go to this servlet URL built from
		// the configured server address.
		url = Constants.getServerAddress(this)	+ CommonServers.SERVER_SERVLET_WA;
		// Views and the progress dialog must exist before initialData shows the dialog and starts
		// the request.
		initialViews();
		initialData();
	}
	
	private void initialViews() {
		setContentView(R.layout.activity_msg_senddetail);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(this.getResources().getString(
				R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);

		titleTextView = ((TextView) findViewById(com.galnovex.utils.R.id.title));
		// Title is the static titleString of MiniEmailListActivity followed by the "detail"
		// string.
		titleTextView.setText(MiniEmailListActivity.titleString + getResources().getString(R.string.detail));
		detailContentscrollView = (ScrollView) this
		 		.findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) this.findViewById(R.id.miniemaildetail_backBtn);
		noDataView = this.findViewById(R.id.messagemain_nodataPanel);
		backBtn.setOnClickListener(new View.OnClickListener()  {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}
	
	private void initialData() {
		// The message id is passed to the provider as it comes from the launching intent.
		String msgId = getIntent().getStringExtra("msgid");
		progressDlg.show();
		SendMiniEmailDetailVOProvider msgDetailP = new SendMiniEmailDetailVOProvider(
					this, handler);
		msgDetailP.getReceiveMiniEmailDetail(url, msgId);
		
	}
	/**
	 * Returns null when the list, its inner list, or its entries are absent, so updateUI adds no
	 * attachment group; otherwise it builds one row per attachment, each with its own click
	 * checks.
	 */
	private WAGroupView updateAttachListUI(MessageAttachmentListVO attachmentList){
		WAGroupView groupViewAttList = null;
		if(null != attachmentList && null != attachmentList.getAttachmentlist()
				&& attachmentList.getAttachmentlist().size() != 0){
			groupViewAttList = new WAGroupView(this);
			for (final AttachmentVO attachment : attachmentList.getAttachmentlist()) {
				final String filename = attachment.getFilename();
				final String fileId = attachment.getFileid();
				final String filesize=attachment.getFilesize();
				AttachmentListView attachmentRow = new AttachmentListView(this);
				attachmentRow.setTitle(filename);
				attachmentRow.setSize(filesize);
				attachmentRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filetype = attachment.getFiletype();
						// External storage must be mounted to hold the downloaded file.
						boolean hasSD = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);
						// Checks run in this order: known type, non-empty size text, size limit,
						// mounted storage, free space; the first failing check shows its toast and
						// nothing is downloaded.
						if (OnAttachmentOpenedActions.ishavethisfile(filetype)) {
									if (filesize != null && !"".equals(filesize)) {
										String filesizeTemp = filesize.replace("KB", "")
												.replace("kb", "");
										// Size is compared in KB after stripping a "KB"/"kb"
										// suffix, so 2048 means 2 MB; "1536 KB" passes, "2049kb"
										// is refused. Any other unit text is refused with a load error.
										double sizeKb;
										try {
											sizeKb = Double.parseDouble(filesizeTemp.trim());
										} catch (NumberFormatException e) {
											toastMsg(R.string.att_load_error);
											return;
										}
										if (sizeKb <= 2048) {
											if (hasSD) {
												// getSDFreeSize gives whole megabytes rounded down,
												// so this needs at least 2 MB free.
												if(getSDFreeSize()>1){
												progressDlg.show();
												// Stored before the request so the code-2 handler
												// knows which file name to write.
												attachmentTemp = attachment;
												ReceiveMiniEmailDetailVOProvider msgDetailP = new ReceiveMiniEmailDetailVOProvider(SendMiniEmailDetailActivity.this,
														handler);
												msgDetailP.getAttachment(url, fileId);												
											}else{
												toastMsg(R.string.sdlesstopc);
											}
											} else {
												toastMsg(R.string.nosdtopc);
											}
										} else {
											toastMsg(R.string.atttopc);
										}
									} else {
										toastMsg(R.string.att_error_zero);
									}
							} else {
								toastMsg(R.string.typetopc);
							}
					}
				});
				groupViewAttList.addRow(attachmentRow);
			}
		}
		return groupViewAttList;
	}
	/**
	 * Handles the code-2 reply by decoding the Base64 content, writing it into com/galnovex under
	 * the external storage root (the folder is created if missing), and starting the activity for
	 * the intent that OnAttachmentOpenedActions builds for filetype. A missing "attachmentdetail"
	 * entry does nothing; a decode failure or other exception outside the inner handlers shows a
	 * load-error toast.
	 */
	private void getAttachmentActivity(Map map){
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		File file;
		if (null != attachment) {
			try {
				byte[] data = Base64.decode(attachment.getAttachmentcontent(), Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "galnovex");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// keep only the last path segment so the file stays inside dirFile
				file = new File(dirFile, new File(attachmentTemp.getFilename()).getName());	
				try {
					// Opening the stream truncates any existing file of the same name, so a
					// repeated download overwrites it.
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					startActivity(OnAttachmentOpenedActions
							.getAttachmentIntent(file, filetype));
					
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch(ActivityNotFoundException e){
					e.printStackTrace();
					toastMsg(R.string.typetopc);
				}

			} catch (Exception e) {
				toastMsg(R.string.att_load_error);
				e.printStackTrace();
			}
		}
	}
	@SuppressLint("NewApi")
	private void updateUI(Map map) {
		SendMessageDetailVO data = (SendMessageDetailVO) map
				.get("listMessageNumberVO");
		if (null != data) {
			getIntent().getStringExtra("msgid");
			WAPanelView detailView = new WAPanelView(this);
			WAGroupView groupView = new WAGroupView(this);
			NameValueView row = new NameValueView(this);
			row = new NameValueView(this);
			String receivers = "";
			// Joins receiver names with commas and no trailing comma; for example, A, B and C give
			// "A,B,C", and a null list gives an empty value.
			if (data.getReceivers() != null)
				for (int i = 0; i < data.getReceivers().size(); i++) {
					PersonVO p = data.getReceivers().get(i);
					if (i == data.getReceivers().size() - 1)
						receivers += p.getName();
					else
						receivers += p.getName() + ",";
				}
			row.setValue(getResources().getString(R.string.receiver), receivers);
			groupView.addRow(row);
			
			NameValueView row1 = new NameValueView(this);
        	row1.setValue(getResources().getString(R.string.senderDate), data.getSendtime());
			groupView.addRow(row1);
			
			detailView.addGroup(groupView);
			if (data.getContent() != null&&!("").equals(data.getContent())) {
				WAGroupView groupView1 = new WAGroupView(this);
				WARow4Text content = new WARow4Text(this);
				content.setValue("", data.getContent());
				groupView1.addRow(content);
				detailView.addGroup(groupView1);
			}
			
			WAGroupView groupViewAttList = updateAttachListUI((MessageAttachmentListVO)map.get("messageList"));
			if(null != groupViewAttList){
				detailView.addGroup(groupViewAttList);
			}
			// Each call adds a new panel, so each rendered reply appears below any earlier one.
			detailContentscrollView.addView(detailView);
		}
	}
	/**
	 * Sets result code 2 with an empty intent, then closes the screen.
	 */
	private void back() {
		Intent i = new Intent();
		setResult(2, i);
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	 /**
	  * Free space is available blocks times block size, divided by 1024 twice; for example, 600
	  * blocks of 4096 bytes is 2,457,600 bytes, which gives 2.
	  */
	 private long getSDFreeSize(){  
		 //取得SD卡文件路径  
		 File path = Environment.getExternalStorageDirectory();   
		 StatFs sf = new StatFs(path.getPath());   
		 //获取单个数据块的大小(Byte)   
		 long blockSize = sf.getBlockSize();   
		 //空闲的数据块的数量   
		  long freeBlocks = sf.getAvailableBlocks();  
		 //返回SD卡空闲大小(MB)  
		 return (freeBlocks * blockSize)/1024 /1024;   
		 }

	 private void showNoDataView(){
		 //显示没有数据的页面
		 noDataView.setVisibility(View.VISIBLE);
		 detailContentscrollView.setVisibility(View.GONE);
	 }
	 /**
	  * Scales dp by screen density and truncates; 10 dp at density 1.5 gives 15 px.
	  */
	 public int dpToPx(int dp) {  
	        return (int) (dp * getResources().getDisplayMetrics().density);  
	}
	
}
