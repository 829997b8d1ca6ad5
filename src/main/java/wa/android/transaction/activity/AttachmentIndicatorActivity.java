/*
 * Receives an attachment's content on a handler, writes it into a fixed folder on external storage
 * and opens it with an app chosen by its file extension. Message 2 carries the downloaded
 * attachment; messages 4 and 5 carry an error, and the first message in it is shown as a toast.
 * The saved file takes its name from attachmentTemp, so that field must hold the requested
 * attachment when message 2 arrives.
 */
package wa.android.transaction.activity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.transaction.data.Attachment;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.groupview.OnAttachmentOpenedActions;

public class AttachmentIndicatorActivity extends BaseActivity{
	private ProgressDialog progressDlg;
	private TextView titleTextView;
	private Button backBtn;
	private View noDataView;
	private String url;
	private Handler handler;
	private AttachmentVO attachmentTemp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attachment_indicator_list);
		handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2://下载成功
					
					Map attachmentMap= (Map) msg.obj;
					AttachmentIndicatorActivity.this.getAttachmentActivity(attachmentMap);
					AttachmentIndicatorActivity.this.progressDlg.dismiss();
					
					break;
				case 4:	//附件下载
					Map mapforexp = (Map) msg.obj;
					// Code 4 reads the exception entry and its message list, while code 5 reads
					// flagexception and its flag message list.
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforexp.get("exception");
					AttachmentIndicatorActivity.this.toastMsg(ex.getMessageList().get(0));
					AttachmentIndicatorActivity.this.progressDlg.dismiss();
					break;
				case 5:    //附件下载没有成功
                         
                    Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO flageex = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					AttachmentIndicatorActivity.this.toastMsg(flageex.getFlagmessageList().get(0));
					AttachmentIndicatorActivity.this.progressDlg.dismiss();
					
					break;
				default:
					break;
				}
			}
		};

	}



	
	
	private void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		// A reply with no attachmentdetail entry writes nothing, and only the handler then closes
		// the progress dialog.
		if (attachment!=null) {
			String attachmentcontent=attachment.getAttachmentcontent();
			try {
				byte[] data=Base64.decode(attachmentcontent, Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory().getPath();
				File dirFile = new File(sdPath+File.separator+"com"+File.separator+"acmesoft");
				if(!dirFile.exists()){
					dirFile.mkdirs();
				}
				File file=new File(dirFile, attachmentTemp.getFilename());
				// The name from attachmentTemp must resolve to a path inside the folder. A name
				// with .. parts that leads out of it throws here, and the outer catch turns that
				// into the att_load_error toast.
				if (!file.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid attachment file name");
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					// The type is the text after the last dot: report.pdf gives pdf, and a name
					// with no dot gives the whole name, since lastIndexOf returns -1.
					String filetype=attachmentTemp.getFilename().substring(attachmentTemp.getFilename().lastIndexOf(".")+1);
					this.startActivity(OnAttachmentOpenedActions
							.getAttachmentIntent(file,filetype));

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					
					e.printStackTrace();
					// No installed app handles this type, so the typetopc message is shown
					// instead.
					this.toastMsg(R.string.typetopc);
				} 

			} catch (Exception e) {
				// Content that Base64 cannot decode also ends here.
				this.toastMsg(R.string.att_load_error);
				e.printStackTrace();
			}
			progressDlg.dismiss();	
		}
	}
	

	private void initData() {
		url=SavedLoginConfig.getInstance(this).getUrl()+"/servlet/waservlet";
		AttachmentListVO attachmentListVO = (AttachmentListVO) this.getIntent().getSerializableExtra("attachmentListVO");
		updateUI(attachmentListVO);
		
	}



	private void updateUI(AttachmentListVO attachmentListVO) {
	}
	
	
}
