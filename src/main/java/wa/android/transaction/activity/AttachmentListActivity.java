/*
 * Lists the attachments passed in the intent as rows of a WAGroupView inside a scroll view, each
 * row showing a name and a formatted size. Tapping a row stores it in attachmentTemp and asks
 * AttachmentDetailProvider for its content. The reply comes back on the handler: for code 2 the
 * Base64 content is decoded, saved in a fixed folder on external storage and opened by its
 * extension, while codes 4 and 5 show the first error message. A missing or empty list shows the
 * no-data panel instead.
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
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.Map;

import wa.android.app.transaction.R;
import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.libs.groupview.WAGroupView;
import wa.android.transaction.data.Attachment;
import wa.android.transaction.data.AttachmentListVO;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.transaction.dataprovider.AttachmentDetailProvider;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;

public class AttachmentListActivity extends BaseActivity {
	private ScrollView detailContentscrollView;
	private ProgressDialog progressDlg;
	private TextView titleTextView;
	private View noDataView;
	private Button backBtn;
	private Handler handler;
	private String url;
	private AttachmentVO attachmentTemp;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:// 下载成功

					Map map = (Map) msg.obj;
					// When the reply holds an attachment, getAttachmentActivity dismisses the
					// dialog itself; this dismiss also covers a reply that holds none.
					AttachmentListActivity.this.getAttachmentActivity(map);
					AttachmentListActivity.this.progressDlg.dismiss();

					break;
				case 4: // 附件下载
					Map mapforexp = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforexp
							.get("exception");
					AttachmentListActivity.this.toastMsg(ex.getMessageList()
							.get(0));
					AttachmentListActivity.this.progressDlg.dismiss();
					break;

				case 5: // 附件下载没有成功
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO flageex = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					AttachmentListActivity.this.toastMsg(flageex
							.getFlagmessageList().get(0));
					AttachmentListActivity.this.progressDlg.dismiss();

					break;
				default:
					break;
				}
			}
		};
		// initialViews must run first, because it sets the layout and finds the scroll view and
		// no-data panel that updateUI, reached from initData, writes to.
		initialViews();
		initData();

	}

	// 获得附件预览
	private void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		if (attachment != null) {
			String attachmentcontent = attachment.getAttachmentcontent();
			try {
				byte[] data = Base64.decode(attachmentcontent, Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "acmesoft");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// The file is named after attachmentTemp and must resolve inside the folder. A
				// name that leads out of it throws, and the outer catch shows the att_load_error
				// toast.
				File file = new File(dirFile, attachmentTemp.getFilename());
				if (!file.getCanonicalPath().startsWith(
						dirFile.getCanonicalPath() + File.separator)) {
					throw new IOException("Invalid attachment file name");
				}
				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					// The type is the text after the last dot, so archive.tar.gz gives gz, and a
					// name with no dot gives the whole name.
					String filetype = attachmentTemp.getFilename().substring(
							attachmentTemp.getFilename().lastIndexOf(".") + 1);
					AttachmentListActivity.this
							.startActivity(OnAttachmentOpenedActions
									.getAttachmentIntent(file, filetype));

				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				} catch (ActivityNotFoundException e) {

					e.printStackTrace();
					this.toastMsg(R.string.typetopc);// 该文件类型请在电脑上查看！
				}

			} catch (Exception e) {
				// Content that Base64 cannot decode also ends here.
				this.toastMsg(R.string.att_load_error); // 下载出错，请重新下载！
				e.printStackTrace();
			}
			progressDlg.dismiss();
		}
	}

	private void initData() {
		url = SavedLoginConfig.getInstance(this).getUrl()
				+ "/servlet/waservlet";
		AttachmentListVO attachmentListVO = (AttachmentListVO) getIntent()
				.getSerializableExtra("attachmentListVO");
		updateUI(attachmentListVO);
	}

	private void updateUI(AttachmentListVO attachmentListVO) {
		// A null list object, or one with no entries, shows the no-data panel and adds no rows.
		if (attachmentListVO != null && attachmentListVO.getAttachmentlist().size() > 0) {
			WAGroupView groupViewAttList = new WAGroupView(this);

			for (AttachmentVO att : attachmentListVO.getAttachmentlist()) {
				AttachmentListView attachmentRow = new AttachmentListView(this);
				attachmentRow.setTitle(att.getFilename());

				// A row with no size leaves its size text unset.
				if (att.getFilesize() != null) {
					String filesizeTmp = att.getFilesize().trim();
					// A size that already ends in kb or KB is shown as given. Any other size is
					// taken as whole bytes when it is an integer: 2048 is shown as "2.00KB".
					if (filesizeTmp.endsWith("kb")
							|| filesizeTmp.endsWith("KB")) {
						attachmentRow.getSizeTextView().setText(filesizeTmp);
					} else {
						// A size that is not a plain integer is shown as given.
						try {
							Integer size = Integer.valueOf(filesizeTmp);
							// Dividing by 1024.0 keeps the fraction, and the 0.00 pattern gives
							// two decimals with a leading zero: 512 becomes 0.50KB and 1536
							// becomes 1.50KB.
							Double dsize = size / 1024.0;

							DecimalFormat df = new DecimalFormat("0.00");
							attachmentRow.getSizeTextView().setText(
									df.format(dsize) + "KB");
						} catch (NumberFormatException e) {
							attachmentRow.getSizeTextView().setText(filesizeTmp);
						}
					}
				}
				groupViewAttList.addRow(attachmentRow);
				attachmentRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 下载附件
						AttachmentListActivity.this.attachmentTemp = att;
						// attachmentTemp is set before the request because the reply handler reads
						// the file name from it; it holds the row tapped last.
						AttachmentDetailProvider aAttachmentDetailProvider = new AttachmentDetailProvider(
								AttachmentListActivity.this, handler, 100);
						aAttachmentDetailProvider.getAttachment(url,
								att.getFileid());
						progressDlg.show();
					}
				});

			}

			// The whole group is added to the scroll view once, after every row is built.
			detailContentscrollView.addView(groupViewAttList);

		} else {
			showNoDataView();
		}

	}

	private void initialViews() {
		// The layout is set here, before any findViewById call, because the lookups below depend
		// on it.
		setContentView(R.layout.activity_transaction_attlist);
		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		titleTextView = (TextView) findViewById(R.id.title);
		titleTextView.setText(R.string.attachList);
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

	}

	/**
	 * Hiding the scroll view leaves only the no-data panel visible.
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);

	}

}
