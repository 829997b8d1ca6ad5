/*
 * Shows the attachments of one business record and lets the user open, download, play or delete
 * them. initData asks CFAttListProvider for the list, and the reply reaches handler, which draws
 * one row per attachment through showList. A tap on a row calls showAtt, and a long press offers
 * download and, when allowed, delete; both run through CFAttachProvider, whose replies also return
 * to handler. A reply with content is Base64-decoded, written under a fixed folder on external
 * storage and registered with AttchmentUtils by file id. The file is then opened with an external
 * intent, or played inline when it is an m4a recording. attachmentTemp and filetype must be set
 * before each request, because handler and doWithAtt read them when the reply comes back.
 */
package wa.android.crm.commonform.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.attachment.AttchmentUtils;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.commonform.data.CFAttachListVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.commonform.dataprovider.CFAttListProvider;
import wa.android.crm.commonform.dataprovider.CFAttachProvider;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.android.yonyoucrm.R;

public class AttachmentListActivity extends V631BaseActivity {

	/**
	 * Loaded list; handler case 3 removes the deleted entry from it and redraws from it.
	 */
	private CFAttachListVO attlist;//附件数据源
	/**
	 * Upper limit compared with the attachment size in KB before any download; read from
	 * preferences in initData.
	 */
	private int attSize;//附件大小
	
	private TextView title;//title
	private Button backBtn;//返回
	private LoadingDialog processDialog;//加载提示
	/**
	 * Set just before each download or delete request; the reply handler takes the file name, file
	 * id and entry to remove from it, so only one request's attachment is held at a time.
	 */
	private AttachmentVO attachmentTemp;//当前操作的附件
	private LayoutInflater inflater;//布局填充器
	
	private Handler handler;//动态更新Handler
	private View noDataView;//没有数据显示的布局
	private ScrollView detailContentscrollView;//附件列表滚动容器
	
	private MediaPlayer mediaPlayer;//音频播放器
	/**
	 * Points at the play button of the last inflated or tapped recording row, since each m4a row
	 * reassigns it.
	 */
	private ImageView recordPlayIcon;//音频播放按钮
	/**
	 * Seek bar of the recording row last tapped; comparing it with a newly tapped row's bar shows
	 * that playback moved to another row.
	 */
	private SeekBar seekBar;
	/**
	 * True means the next play tap must open the file and build a new MediaPlayer; false means it
	 * only pauses or resumes the existing one.
	 */
	private boolean firstPlay = true;
	/**
	 * Extension of the attachment being acted on; doWithAtt plays inline only when it is "m4a".
	 */
	private String filetype;//附件文件类型
	private String filepathname;//附件文件路径
	
	private String pkdoc;//业务主键
	private RelateShowItem item;//相关待办随传数据
	private String objectType;//业务对象type
	private String objectCode;//业务对象code
	private String objectName;//业务对象name
	private String billid;//单据ID
	private String attachitemkey;//AttachItemKey;
	private String type;
	
	private ImageView addRecordIcon;
	private DelayThread dThread;

	/**
	 * Set once any delete succeeds; finish turns it into result code 1 for the caller.
	 */
	private boolean deleted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Receives provider replies on the main thread; each handled branch dismisses the loading
		// dialog.
		handler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Codes 666 and 2 carry an attachment to store and open; code 100 carries one to
				// store only.
				case 666:
				case 2:
					Attachment attachment = (Attachment) msg.obj;
					getAttachmentActivity(attachment);
					processDialog.dismiss();
					break;
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					processDialog.dismiss();
					break;
				case 100:
					Map attachmentMap = (Map) msg.obj;
					saveAttachment(attachmentMap);
					processDialog.dismiss();
					break;
				// Request failure: show the network error and leave the list as it is.
				case -10:
					toastMsg(R.string.net_error);
					processDialog.dismiss();
					showNoDataView();
					break;
				case 3:
					// Delete succeeded: drop the entry from the in-memory list, remove the local
					// copy found by file id, then redraw.
					deleted = true;
					attlist.getCfattachlist().remove(attachmentTemp);
					AttchmentUtils.deleteAttchment(AttachmentListActivity.this,
							AttchmentUtils.getAttchment(AttachmentListActivity.this,
									attachmentTemp.getFileid()));
					showList(attlist);
					processDialog.dismiss();
					break;
				case 4:
					// Codes 4 and 5 carry an exception object; only the first message of its list
					// is shown.
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) ((Map) msg.obj)
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					processDialog.dismiss();
					break;
				case 5:
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) ((Map) msg.obj)
					.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					processDialog.dismiss();
					break;
				}
			}
		};
		// initView must run first, because initData writes to title and shows processDialog, both
		// created there.
		initView();
		initData();
	}

	private void initView() {
		setContentView(R.layout.activity_attachmentlist_main);
		title = (TextView) findViewById(com.galnovex.utils.R.id.titlepanel_title);
		String PROGRESSDLG_MESSAGE = getResources().getString(
				com.chad.library.R.string.loading);
		processDialog = new LoadingDialog(this);
		processDialog.setMessage(PROGRESSDLG_MESSAGE);
		processDialog.setIndeterminate(true);
		processDialog.setCancelable(false);
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		backBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mediaPlayer != null) {
					mediaPlayer.stop();
				}
				finish();
			}
		});
		detailContentscrollView = (ScrollView) findViewById(R.id.messagedetail_detailContentScrollView);
		inflater = LayoutInflater.from(this);
	}

	private void initData() {
		// 获取配置文件中设置的附件大小
		String attsize = PreferencesUtil.readPreference(this, "ATTSIZE");
		// A missing or non-numeric preference makes Integer.valueOf throw, and the limit falls
		// back to 2048.
		try {
			attSize = Integer.valueOf(attsize);
		} catch (Exception e) {
			attSize = 2048;
			e.printStackTrace();
		}

		Intent intent = getIntent();
		pkdoc = intent.getStringExtra("pkdoc");//业务主键
		item = (RelateShowItem)intent.getSerializableExtra("roitem");
		if(item != null){
		    title.setText(item.getRelatename());
		}else{
		    title.setText(getString(R.string.maillist));
		}
		// Missing extras become empty strings before being sent to the provider; objectType,
		// objectName and objectCode stay null if absent.
		pkdoc = pkdoc != null ? pkdoc : "";
		billid = intent.getStringExtra("billid");
		billid = billid != null ? billid : "";
		attachitemkey = intent.getStringExtra("attachitemkey");
		attachitemkey = attachitemkey != null ? attachitemkey : "";
		type = intent.getStringExtra("type");
		objectType = intent.getStringExtra("objectType");
		objectName = intent.getStringExtra("objectName");
		FunInfoVO funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		objectCode = intent.getStringExtra("objectCode");
		type = type != null ? type : "";
		// This local shadows the field; the list arrives in handler as code 0 and updateUI stores
		// it in the field.
		CFAttListProvider attlist = new CFAttListProvider(this,
				handler,objectType);
		attlist.getCFAttachList(pkdoc, billid,attachitemkey, type,funinfo);
		processDialog.show();
	}

	private void showNoDataView() {
	}

	private void showDataView() {
		noDataView.setVisibility(View.GONE);
		detailContentscrollView.setVisibility(View.VISIBLE);
	}

	private void saveAttachment(Map map) {
		// The provider puts the downloaded attachment under the key "attment".
		Attachment attachment = (Attachment) map.get("attment");
		if (attachment != null) {
			try {
				String attachmentDetail = attachment.getAttachmentcontent();
				// Null content writes nothing and shows no message.
				if (attachmentDetail != null) {
					// Malformed Base64 throws IllegalArgumentException, which the outer catch
					// turns into the load-error toast.
					byte[] data = Base64.decode(attachmentDetail,
							Base64.DEFAULT);
					String sdPath = Environment.getExternalStorageDirectory()
							.getPath();
					String filepath = sdPath + File.separator + "com"
							+ File.separator + "galnovex";
					File dirFile = new File(filepath);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					// The name comes from attachmentTemp, not from the reply, so attachmentTemp
					// must still be the entry that was requested; a rejected name throws
					// IOException, which is only logged below.
					File file = getAttachmentFile(dirFile, attachmentTemp.getFilename());
					try {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(data, 0, data.length);
						fos.flush();
						fos.close();
						// Registering the local path under the file id lets a later getAttchment
						// call find the copy and skip the download.
						File saveAttchment = AttchmentUtils.saveAttchment(this,
								file.getAbsolutePath(),
								attachmentTemp.getFileid(), billid,objectCode,objectName);
						if (saveAttchment != null) {
							toastMsg(getString(R.string.downloadSuccess));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						toastMsg(R.string.typetopc);
					}
				}
			} catch (Exception e) {
				toastMsg(getString(R.string.att_load_error));
				e.printStackTrace();
			}

		}
	}

	/**
	 * Same decode-and-write steps as saveAttachment, but the stored file is then opened or played
	 * through doWithAtt.
	 */
	private void getAttachmentActivity(Attachment attachment) {
		if (attachment != null) {
			try {
				String attachmentDetail = attachment.getAttachmentcontent();
				// Returns before the dismiss at the end; handler still dismisses the dialog after
				// this call.
				if (attachmentDetail == null) {
					return;
				}
				byte[] data = Base64.decode(attachmentDetail,
						Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				String filepath = sdPath + File.separator + "com"
						+ File.separator + "galnovex";
				File dirFile = new File(filepath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = getAttachmentFile(dirFile, attachmentTemp.getFilename());
				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					File saveAttchment = AttchmentUtils.saveAttchment(this,
							file.getAbsolutePath(),
							attachmentTemp.getFileid(), billid,objectCode,objectName);
					doWithAtt(saveAttchment);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					toastMsg(R.string.typetopc);
				}
			} catch (Exception e) {
				toastMsg(getString(R.string.att_load_error));
				e.printStackTrace();
			}
			processDialog.dismiss();
		}

	}

	/**
	 * Builds the target under dirFile and rejects any name whose canonical path escapes it, so a
	 * server-supplied name such as "../x" or an absolute path cannot write outside the attachment
	 * folder. The trailing separator keeps a sibling folder like "galnovexX" from passing the prefix
	 * test.
	 */
	private File getAttachmentFile(File dirFile, String filename) throws IOException {
		File file = new File(dirFile, filename);
		String dirPath = dirFile.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(dirPath)) {
			throw new IOException("Invalid attachment file name: " + filename);
		}
		return file;
	}

	/**
	 * m4a files play inline from filepathname via playRecord; any other type goes to the intent
	 * OnAttachmentOpenedActions builds for it.
	 */
	private void doWithAtt(File file) {
		if (filetype != null && filetype.equals("m4a")) {
			filepathname = file.getAbsolutePath();
			playRecord();
		} else {
			startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, filetype));
		}
	}

	@SuppressWarnings("unchecked")
	private void updateUI(Map map) {
		// The provider puts the list under the key "attendattachlist".
		attlist = (CFAttachListVO) map.get("attendattachlist");
		showList(attlist);
	}

	/**
	 * Rebuilds the whole list view, removing old rows first, so it serves both the first load and
	 * the redraw after a delete; a null or empty list takes the no-data path.
	 */
	private void showList(CFAttachListVO attlist){
		WAGroupView detailView = new WAGroupView(this);
		detailView.setOrientation(LinearLayout.VERTICAL);
		detailContentscrollView.removeAllViews();
		if (attlist != null && attlist.getCfattachlist()!= null && attlist.getCfattachlist().size() > 0) {
			showDataView();
			updateAttachListUI(detailView, attlist);
			detailContentscrollView.addView(detailView);
			processDialog.dismiss();
		}else{
			//没有附件 显示没有附件布局
			showNoDataView();
		}
	}
	
	private void updateAttachListUI(WAGroupView parent,
			CFAttachListVO attachmentList) {
		if (attachmentList != null
				&& attachmentList.getCfattachlist() != null
				&& attachmentList.getCfattachlist().size() != 0) {
			for (final AttachmentVO attachment : attachmentList
					.getCfattachlist()) {
				final String filename = attachment.getFilename();
				if (filename != null) {
					// Example: "voice.m4a" has its last dot at index 5, so substring(6) gives
					// "m4a"; a name with no dot gives index -1 and the whole name. The field is
					// overwritten per row, so click handlers reset it before use.
					filetype = filename.substring(filename.lastIndexOf(".") + 1);
				}
				final String fileId = attachment.getFileid();
				final String filesize = attachment.getFilesize() != null ? attachment.getFilesize() : "";
				final String downflag = attachment.getDownflag();
				AttachmentListView attachmentRow = new AttachmentListView(this);
				attachmentRow.setTitle(filename);
				// Strips any KB unit and adds one, so "12.5kb" shows as "12.5KB" and a missing
				// size shows as "KB".
				attachmentRow.setSize(filesize.replace("KB", "").replace(
						"kb", "")
						+ "KB");
				addLongClick(attachment, filename, fileId,
							filesize, downflag, attachmentRow);
				attachmentRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String filetype = "";
						if (filename != null) {
							filetype = filename.substring(filename
									.lastIndexOf(".") + 1);
						}
						AttachmentListActivity.this.filetype = filetype;
						// Only types that OnAttachmentOpenedActions recognises are opened; others
						// get a message instead.
						if (OnAttachmentOpenedActions.ishavethisfile(filetype)) {
							showAtt(attachment, fileId,
									filesize, downflag);
						} else {
							toastMsg(R.string.typetopc);
						}
					}
				});
				// Recordings use the recorder layout, with its own play button and seek bar, as
				// the row added to the list.
				if (filetype != null && filetype.equals("m4a")) {
					View view = inflater.inflate(R.layout.recoderon, null);
					recordPlayIcon = (ImageView) view
							.findViewById(R.id.fileUpload_recordPlay);
					TextView recordNameView = (TextView) view
							.findViewById(R.id.fileUpload_recordName);
					TextView recordSizeView = (TextView) view
							.findViewById(R.id.fileUpload_recordSize);
					recordNameView.setText(filename);
					recordSizeView.setText(filesize.replace("KB", "").replace(
							"kb", "")
							+ "KB");
					final SeekBar seek = (SeekBar) view
							.findViewById(R.id.fileUpload_seekbar);
					recordPlayIcon.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AttachmentListActivity.this.filetype = "m4a";
							// Tapping another recording stops the running player and progress
							// updates, resets both bars and sets firstPlay so the new file is
							// loaded fresh.
							if(seekBar != null && seekBar != seek){
								stopProgressUpdate();
								stopMediaPlayer();
								seekBar.setProgress(0);
								seek.setProgress(0);
								firstPlay = true;
							}
							seekBar = seek;
							
							// The first tap goes through showAtt, cached or downloaded, which ends
							// in doWithAtt and playRecord; later taps toggle the existing player.
							if( firstPlay ){
								showAtt(attachment, fileId,
										filesize, downflag);
							}else{
								playRecord();
							}
						}
					});
					// The recorder view gets the same download/delete long-press menu as a plain
					// row.
					addLongClick(attachment, filename, fileId, filesize,
								downflag, view);
					parent.addRow(view);
				} else {
					parent.addRow(attachmentRow);
				}
			}
		}

	}

	private void addLongClick(final AttachmentVO attachment,
			final String filename, final String fileId,
			final String filesize, final String downflag, View attachmentRow) {
		attachmentRow.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AttachmentListActivity.this);
				String[] names;
				// Delete is offered only when the related item lists "del" among its actions;
				// otherwise the menu has one entry and which is never 1.
				if( item != null && item.getActiondesclist() != null && item.getActiondesclist().contains("del") ){
					names = new String[] {
							getString(R.string.download),
							AttachmentListActivity.this
									.getString(com.galnovex.utils.R.string.delete) };
				}else{
					names = new String[] {
							getString(R.string.download) };
				}
				builder.setItems(names,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									String filetype = "";
									if (filename != null) {
										filetype = filename
												.substring(filename
														.lastIndexOf(".") + 1);
									}
									// Set for consistency with taps, though a download reply on
									// code 100 is only stored, not opened.
									AttachmentListActivity.this.filetype = filetype;
									downAtt(attachment, fileId, filesize, downflag);
									break;
								case 1:
									AlertDialog.Builder builderD = new AlertDialog.Builder(AttachmentListActivity.this);
									builderD.setMessage(getString(R.string.isDeleteAttachment));
									builderD.setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Storing the entry before the request lets handler
											// case 3 know which entry to remove from the list.
											attachmentTemp = attachment;
											processDialog.show();
											CFAttachProvider msgDetailP = new CFAttachProvider(AttachmentListActivity.this,
													handler);
											msgDetailP.deleateAttachment(billid,
													attachment.getFileid(), Constants.getOrgId(AttachmentListActivity.this),
													clientId, getGpsInfo());
										}
									});
									builderD.setPositiveButton(com.galnovex.utils.R.string.cancel, null);
									builderD.show();
									break;
								}
							}
						});
				builder.show();
				return true;
			}
		});

	}

	/**
	 * Free space in whole MB: 1000 free blocks of 4096 bytes are 4,096,000 bytes, /1024 = 4000,
	 * /1024 = 3 after integer division.
	 */
	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024 / 1024;
	}
	
	/**
	 * Only clears the flag; the thread leaves its loop after its current sleep of up to 50 ms.
	 */
	private void stopProgressUpdate(){
		if(dThread != null){
			dThread.running = false;
			dThread = null;
		}
	}
	
	private void stopMediaPlayer(){
		if(mediaPlayer != null){
			mediaPlayer.stop();
		}
	}
	
	public void startProgressUpdate(){
		// Posts a progress tick to mHandle every 50 ms until stopped.
		dThread = new DelayThread(50);
		dThread.start();
	}
	
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Progress is scaled to the bar's range: position 15000 ms of a 60000 ms clip with max
			// 100 gives 15000*100/60000 = 25.
			int position = mediaPlayer.getCurrentPosition();
			int mMax = mediaPlayer.getDuration();
			int sMax = seekBar.getMax();
			int mm = (position/1000) % 60;
			String mmString = Integer.toString(mm);
			if(mm < 10)
				mmString = "0" + mm;
			String s = "0" + (position/1000)/60 + ":" + mmString;
			//按当前播放位置更新进度条
			seekBar.setProgress(position*sMax/mMax);
		}
	};
	
	/**
	 * Timing loop for the seek bar; it never touches the player itself and only messages mHandle,
	 * which runs on the main thread.
	 */
	public class DelayThread extends Thread {
		int milliseconds;
		public boolean running = true;
		
		public DelayThread(int i) {
			milliseconds = i;
	    }
		@Override
		public void run() {
			while (running) {
				Message msg = new Message();
				msg.what = 0x0;
				mHandle.sendMessage(msg);
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// After the loop ends, the bar is set to its maximum.
			seekBar.setProgress(seekBar.getMax());
		}
	}
	
	/**
	 * Three states: first play builds and starts a new player; a paused player resumes; a playing
	 * one pauses.
	 */
	private void playRecord() {
		if (firstPlay ) {
			mediaPlayer = new MediaPlayer();
			recordPlayIcon
					.setBackgroundResource(R.drawable.icon_pause);
			try {
				firstPlay = false;
				mediaPlayer.setDataSource(filepathname);
				mediaPlayer.prepare();
				mediaPlayer.start();
				// On completion progress updates stop, the play icon returns and firstPlay is set,
				// so the next tap reloads the file from the start.
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						dThread.running = false;
						dThread = null;
						recordPlayIcon
						.setBackgroundResource(R.drawable.icon_play);
						firstPlay = true;
					}
				});
				
				startProgressUpdate();
			} catch (Exception e1) {
				Log.e("recording error", "prepare() failed");
			}
		} else if (!firstPlay && mediaPlayer.isPlaying()==false) {
			try {
				mediaPlayer.start();
				recordPlayIcon
						.setBackgroundResource(R.drawable.icon_pause);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			try {
				mediaPlayer.pause();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Stops audio before closing; finish also stops the progress thread and sets the result.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	private void showAtt(AttachmentVO attachment, final String fileId, String filesize,
			String downflag) {
		// A cached copy is opened at once; otherwise the size limit, mounted storage and more than
		// 1 MB free must all pass before the provider is asked, and its reply reaches handler.
		boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File attchmentFile = AttchmentUtils.getAttchment(this, fileId);
		if (attchmentFile != null) {
			doWithAtt(attchmentFile);
		} else if (filesize != null && !"".equals(filesize)) {
			float size = 0;
			String filesizeTemp = filesize.replace("KB", "").replace("kb", "");
			filesizeTemp = filesizeTemp.trim();
			try {
				// Example: "300 KB" becomes "300 " then "300" and parses to 300, within the 2048
				// default; an unparsable size leaves 0, which passes the limit.
				size = Float.parseFloat(filesizeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (size <= attSize) {
				if (hasSD) {
					// Because the MB count is rounded down, more than 1 means at least 2 MB as
					// computed.
					if (getSDFreeSize() > 1) {
						processDialog.show();
						attachmentTemp = attachment;
						CFAttachProvider msgDetailP = new CFAttachProvider(AttachmentListActivity.this,
								handler);
						msgDetailP.getCFAttachment(fileId,downflag, filesize);
					} else {
						toastMsg(R.string.sdlesstopc);
					}
				} else {
					toastMsg(R.string.nosdtopc);
				}
			} else {
				toastMsg(getString(R.string.atttopc_before) + attSize
						+ getString(R.string.atttopc_last));
			}
		} else {
			toastMsg(getString(R.string.att_error_zero));
		}
	}
	
	/**
	 * Same checks as showAtt, but a cached copy only gets a message, and the request uses
	 * downCFAttachment, whose reply is stored without opening.
	 */
	private void downAtt(AttachmentVO attachment, final String fileId, String filesize,
			String downflag) {
		boolean hasSD = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		File attchmentFile = AttchmentUtils.getAttchment(this, fileId);
		if (attchmentFile != null) {
			toastMsg(getString(R.string.download_succed_andopen));
		} else if (filesize != null && !"".equals(filesize)) {
			float size = 0;
			String filesizeTemp = filesize.replace("KB", "").replace("kb", "");
			filesizeTemp = filesizeTemp.trim();
			try {
				size = Float.parseFloat(filesizeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (size <= attSize) {
				if (hasSD) {
					if (getSDFreeSize() > 1) {
						processDialog.show();
						attachmentTemp = attachment;
						CFAttachProvider msgDetailP = new CFAttachProvider(AttachmentListActivity.this,
								handler);
						msgDetailP.downCFAttachment(fileId,downflag, filesize);
					} else {
						toastMsg(R.string.sdlesstopc);
					}
				} else {
					toastMsg(R.string.nosdtopc);
				}
			} else {
				toastMsg(getString(R.string.atttopc_before) + attSize
						+ getString(R.string.atttopc_last));
			}
		} else {
			toastMsg(getString(R.string.att_error_zero));
		}
	}
	
	@Override
	public void finish() {
		// Covers every exit, from the back button or back key: stops progress updates, and result
		// 1 tells the caller at least one attachment was deleted.
		stopProgressUpdate();
		if( deleted ){
			setResult(1);
		}
		super.finish();
	}
}
