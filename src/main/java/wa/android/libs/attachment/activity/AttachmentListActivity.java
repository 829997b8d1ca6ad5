/*
 * Shows the attachments of one record in a scrolling list and lets the user open, save, play or
 * delete each one. onCreate builds the views, reads the intent and asks CFAttachProvider for the
 * list; the provider replies through handler, and handleMessage dispatches on msg.what to draw the
 * list, open or save a fetched file, or drop a deleted item. Taps go through showAtt or downAtt,
 * which reuse a stored copy or check size and free space before requesting the file.
 * attachmentTemp and filetype carry the chosen item from request to reply. m4a files play inline,
 * and DelayThread posts ticks to mHandle to move the row's seek bar.
 */
package wa.android.libs.attachment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.attachment.provider.CFAttachProvider;
import wa.android.libs.attachment.util.AttchmentUtils;
import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.CommitBaseActivity;
import wa.android.libs.commonform.data.Attachment;
import wa.android.libs.commonform.data.AttachmentVO;
import wa.android.libs.commonform.data.CFAttachListVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.commonform.view.AttachmentListView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.viewcf.data.RelateShowItem;

/**
 * 附件列表展现
 *
 */
public class AttachmentListActivity extends CommitBaseActivity implements View.OnClickListener, Handler.Callback {


	/**
	 * Intent extra keys. initData reads the item type through ITEMTYPE and the other extras
	 * through equal string literals.
	 */
	public static final String ID = "billid";
	public static final String TYPE = "type";
	public static final String ATTACHKEY = "attachitemkey";
	public static final String ITEMTYPE = "itemtype";
	/** 类型 */
	private String type;
	/**
	 * Passed unchanged to the list request and may be null, since initData does not default it.
	 */
	private String itemtype;

	/** 返回 */
	private Button backBtn;

	/** 标题 */
	private TextView title;

	/** 无数据提示视图 */
	private View noDataView;

	// 附件大小（KB）
	private int attSize;

	/** 滚动视图 */
	private ScrollView detailContentscrollView;

	/**
	 * Receives the provider's replies. onCreate creates it before initData passes it to the
	 * provider.
	 */
	protected Handler handler;

	/**
	 * Supplies the function code when a downloaded file is registered.
	 */
	protected FunInfoVO funinfo;

	// 进度条
	private ProgressDialog processDialog;

	/**
	 * The last list received; a successful delete removes from it and redraws.
	 */
	private CFAttachListVO attlist;

	/**
	 * The attachment whose request is in flight. It is set before each provider call and read when
	 * the reply arrives, to name the file or to remove the item.
	 */
	private AttachmentVO attachmentTemp;

	/** 布局膨胀器 */
	private LayoutInflater inflater;

	protected CFAttachProvider provider;

	/**
	 * Passed to AttchmentUtils.saveAttchment when a download is saved.
	 */
	private String objectName;

	/**
	 * Defaulted to "" in initData and sent with list, save and delete requests.
	 */
	private String billid;

	protected String attachitemkey;

	protected String objectType;

	/**
	 * Component id handed to the provider with the action map.
	 */
	protected String componentID;

	/**
	 * Its action list decides whether the long-press menu offers delete.
	 */
	private RelateShowItem item;

	protected Map<String, String> actions;

	/**
	 * True when the next play must create and prepare a new MediaPlayer. It is reset on completion
	 * and when another audio row is chosen.
	 */
	private boolean firstPlay = true;

	/**
	 * Extension of the attachment being handled; doWithAtt plays "m4a" inline and passes anything
	 * else to an external viewer.
	 */
	private String filetype;

	/**
	 * Play/pause icon of the most recently inflated audio row, since updateAttachListUI reassigns
	 * it per audio item.
	 */
	private ImageView recordPlayIcon;

	/**
	 * Set once a delete succeeds, so finish reports result code 1.
	 */
	private boolean deleted = false;
	/**
	 * Seek bar of the audio row being played; mHandle and DelayThread move it.
	 */
	private SeekBar seekBar;
	private MediaPlayer mediaPlayer;
	/**
	 * Path of the stored audio file that playRecord opens.
	 */
	private String filepathname;

	/**
	 * Handles each DelayThread tick by scaling the player position onto the seek bar: position
	 * 30000 ms of a 60000 ms clip with max 100 gives progress 50. A duration of zero or less shows
	 * a toast instead.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandle = new Handler() {

		public void handleMessage(Message msg) {
			int position = mediaPlayer.getCurrentPosition();
			int mMax = mediaPlayer.getDuration();
			int sMax = seekBar.getMax();
			// Position 75300 ms gives seconds = 75 and ss = 15. The padded string s is built but
			// never shown.
			int seconds = position / 1000;
			int ss = seconds % 60;
			String s = Integer.toString(ss);
			if (ss < 10) {
				s = "0" + ss;
			}
			if (mMax > 0) {
				seekBar.setProgress(position * sMax / mMax);
			} else {
				Toast.makeText(AttachmentListActivity.this, R.string.record_break, Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * handler must exist before initData gives it to the provider, and initView must run first
	 * because initData writes the title and shows the dialog.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new Handler(this);
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		this.setContentView(R.layout.activity_attachmentlist_main);
		title = (TextView) this.findViewById(R.id.titlepanel_title);
		String PROGRESSDLG_MESSAGE = this.getResources().getString(R.string.loading);
		processDialog = new ProgressDialog(this);
		processDialog.setMessage(PROGRESSDLG_MESSAGE);
		processDialog.setIndeterminate(true);
		// Not cancelable, so the dialog stays until a provider reply dismisses it.
		processDialog.setCancelable(false);

		noDataView = this.findViewById(R.id.messagemain_nodataPanel);

		backBtn = (Button) this.findViewById(R.id.titlepanel_leftBtn);
		backBtn.setOnClickListener(this);
		detailContentscrollView = (ScrollView) this.findViewById(R.id.messagedetail_detailContentScrollView);
		inflater = LayoutInflater.from(this);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// ATTSIZE holds the per-file limit in KB. A missing or non-numeric value makes
		// Integer.valueOf throw, so the limit falls back to 2048.
		String attsize = PreferencesUtil.readPreference(this, "ATTSIZE");
		try {
			attSize = Integer.valueOf(attsize);
		} catch (Exception e) {
			attSize = 2048;//默认2M
			e.printStackTrace();
		}
		Intent intent = this.getIntent();
		title.setText(R.string.attachList);
		objectName = intent.getStringExtra("objectName");
		billid = intent.getStringExtra("billid");
		attachitemkey = intent.getStringExtra("attachitemkey");
		type = intent.getStringExtra("type");
		funinfo = (FunInfoVO) intent.getSerializableExtra("funinfo");
		item = (RelateShowItem) intent.getSerializableExtra("roitem");
		String listaction = this.getIntent().getStringExtra("listaction");
		String detailaction = this.getIntent().getStringExtra("detailaction");
		componentID = this.getIntent().getStringExtra("comid");
		itemtype = intent.getStringExtra(ITEMTYPE);
		// Null extras become "" so the provider receives non-null bill id, item key and type.
		billid = (billid == null ? "" : billid);
		attachitemkey = (attachitemkey == null ? "" : attachitemkey);
		type = (type == null ? "" : type);
		// Maps the provider's list and detail keys to the action names from the intent; either
		// value is null when its extra is absent.
		Map<String, String> actions = new HashMap<String, String>();
		actions.put("getATTList", listaction);
		actions.put("getATT", detailaction);
		provider = new CFAttachProvider(this, handler, componentID, actions);
		// The request is asynchronous; the dialog shown next stays up until handleMessage gets the
		// reply.
		provider.getCFAttachList(billid, attachitemkey, type, itemtype, funinfo);
		processDialog.show();
	}

	/**
	 * 显示无数据提示视图
	 */
	private void showNoDataView() {
	}

	/**
	 * 显示列表视图
	 */
	private void showDataView() {
		noDataView.setVisibility(View.GONE);
		detailContentscrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * 单附件
	 *
	 * @param map
	 */

	private void saveAttachment(Map map) {
		// Handles the download reply (what 100). It decodes the Base64 content, writes it into a
		// fixed folder under external storage, and registers it with AttchmentUtils by file id and
		// bill, toasting success when that returns a file. A missing attachment or null content
		// writes nothing.
		Attachment attachment = (Attachment) map.get("attment");
		if (attachment != null) {
			try {
				String attachmentDetail = attachment.getAttachmentcontent();
				if (attachmentDetail != null) {
					byte[] decode = Base64.decode(attachmentDetail, Base64.DEFAULT);
					String sdPath = Environment.getExternalStorageDirectory().getPath();
					// 附件保存目录
					String filepath = sdPath + File.separator + "com" + File.separator + "examplecorp";
					File dirFile = new File(filepath);
					if (!dirFile.exists()) {
						dirFile.mkdirs();
					}
					// The name comes from attachmentTemp, the item chosen before the request. An
					// IOException from the path check reaches the outer catch and shows the
					// load-error toast.
					File file = resolveAttachmentFile(dirFile, attachmentTemp.getFilename());
					try {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(decode, 0, decode.length);
						fos.flush();
						fos.close();
						File saveAttchment = AttchmentUtils.saveAttchment(this, file.getAbsolutePath(), attachmentTemp.getFileid(), billid, funinfo.getFuncode(), objectName);
						if (saveAttchment != null) {
							toastMsg(getString(R.string.downloadSuccess));
						}
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
						this.toastMsg(R.string.typetopc);
					}
				}

			} catch (Exception e) {
				toastMsg(getString(R.string.att_load_error));
				e.printStackTrace();
			}
		}

	}

	/**
	 * 单附件
	 *
	 * @param map
	 */

	private void getAttachmentActivity(Map map) {
		// Handles the open reply (what 12). It writes the decoded file like saveAttachment but
		// does not pass it to AttchmentUtils, then hands it to doWithAtt to play or open.
		Attachment attachment = (Attachment) map.get("attment");
		if (attachment != null) {
			try {
				String attachmentDetail = attachment.getAttachmentcontent();
				if (attachmentDetail == null) {
					// This return skips the dismiss below; handleMessage dismisses the dialog
					// after this call anyway.
					return;
				}
				byte[] decode = Base64.decode(attachmentDetail, Base64.DEFAULT);

				String sdPath = Environment.getExternalStorageDirectory().getPath();
				// 附件保存目录
				String filepath = sdPath + File.separator + "com" + File.separator + "examplecorp";
				File dirFile = new File(filepath);
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = resolveAttachmentFile(dirFile, attachmentTemp.getFilename());
				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(decode, 0, decode.length);
					fos.flush();
					fos.close();
					doWithAtt(file);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					this.toastMsg(R.string.typetopc);
				}

			} catch (Exception e) {
				toastMsg(getString(R.string.att_load_error));
				e.printStackTrace();
			}

			processDialog.dismiss();
		}

	}

	/**
	 * Rejects names whose canonical path leaves dirFile. "a.txt" passes, while "../a.txt" resolves
	 * to the parent and throws IOException. The trailing separator on base keeps a sibling
	 * directory whose name starts with the same text from passing the prefix test.
	 */
	private File resolveAttachmentFile(File dirFile, String filename) throws IOException {
		File file = new File(dirFile, filename);
		String base = dirFile.getCanonicalPath() + File.separator;
		if (!file.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid attachment file name: " + filename);
		}
		return file;
	}

	/**
	 * m4a files keep their path and play inline; other types go to the intent from
	 * OnAttachmentOpenedActions. When no app handles the intent, the exception is caught and the
	 * typetopc toast is shown.
	 */
	private void doWithAtt(File file) {
		if (filetype != null && filetype.equals("m4a")) {
			filepathname = file.getAbsolutePath();
			playRecord();
		} else {
			try {
				startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file, filetype));
			} catch (Exception e) {
				e.printStackTrace();
				toastMsg(R.string.typetopc);
			}

		}
	}

	/**
	 * 获取成功以后
	 *
	 * @param map
	 */

	private void updateUI(Map map) {
		// The list arrives in the reply map under "attendattachlist".
		attlist = (CFAttachListVO) map.get("attendattachlist");
		showList(attlist);

	}

	/**
	 * Clears the scroll view and builds a fresh container each time, so a redraw after delete does
	 * not duplicate rows. The dialog is dismissed here only for a non-empty list; callers dismiss
	 * it in the empty case.
	 */
	private void showList(CFAttachListVO attlist) {
		LinearLayout detailView = new LinearLayout(this);
		detailView.setOrientation(LinearLayout.VERTICAL);
		detailContentscrollView.removeAllViews();
		if (attlist != null && attlist.getCfattachlist() != null && attlist.getCfattachlist().size() > 0) {
			showDataView();
			updateAttachListUI(detailView, attlist);
			detailContentscrollView.addView(detailView);
			processDialog.dismiss();
		} else {
			showNoDataView();
		}
	}


	/**
	 * 更新所有附件信息UI
	 *
	 * @param parent 主要界面
	 * @param attlist 附件信息
	 */
	private void updateAttachListUI(ViewGroup parent, CFAttachListVO attlist) {
		// Each item gets either an inflated audio row with play icon and seek bar (extension m4a)
		// or an AttachmentListView row.
		if (attlist != null && attlist.getCfattachlist() != null && attlist.getCfattachlist().size() != 0) {
			for (final AttachmentVO attachment : attlist.getCfattachlist()) {
				final String filename = attachment.getFilename();
				if (filename != null) {
					// The extension is the text after the last dot: "memo.m4a" gives "m4a", and a
					// name with no dot gives the whole name because lastIndexOf returns -1. The
					// field keeps the last item's value after the loop, so the click handlers
					// recompute it.
					filetype = filename.substring(filename.lastIndexOf(".") + 1);
				}
				final String fileId = attachment.getFileid();
				final String filesize = attachment.getFilesize();
				final String downflag = attachment.getDownflag();
				AttachmentListView attachmentRow = new AttachmentListView(this);

				attachmentRow.setTitle(filename);
				// Strips any "KB"/"kb" and appends "KB", so "512kb" shows as "512KB"; a null size
				// shows as "".
				attachmentRow.setSize(filesize == null ? "" : filesize.replace("KB", "").replace("kb", "") + "KB");
				// Audio items get this row's long-press too, but only the inflated view is added;
				// that view gets its own listener below.
				addLongClick(attachment, filename, fileId, filesize, downflag, attachmentRow);
				attachmentRow.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						String filetype = "";
						if (filename != null) {
							filetype = filename.substring(filename.lastIndexOf(".") + 1);
						}
						AttachmentListActivity.this.filetype = filetype;
						showAtt(attachment, fileId, filesize, downflag);
					}
				});
				if (filetype != null && filetype.equals("m4a")) {
					@SuppressLint("InflateParams") View view = inflater.inflate(R.layout.recoderon, null);
					recordPlayIcon = (ImageView) view.findViewById(R.id.fileUpload_recordPlay);
					TextView recordNameView = (TextView) view.findViewById(R.id.fileUpload_recordName);
					TextView recordSizeView = (TextView) view.findViewById(R.id.fileUpload_recordSize);
					recordNameView.setText(filename);
					recordSizeView.setText(filesize == null ? "" : filesize.replace("KB", "").replace("kb", "") + "KB");
					final SeekBar seek = (SeekBar) view.findViewById(R.id.fileUpload_seekbar);
					// Choosing a different audio row stops the current player, zeroes both seek
					// bars and forces a new player for this row.
					recordPlayIcon.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							filetype = "m4a";
							if (seekBar != null && seekBar!= seek) {
								stopMediaPlayer();
								seekBar.setProgress(0);
								seek.setProgress(0);
								firstPlay = true;
							}
							seekBar = seek;
							// The first press fetches and opens through showAtt (reply 12, then
							// doWithAtt, then playRecord); later presses toggle pause and resume.
							if (firstPlay) {
								showAtt(attachment, fileId, filesize, downflag);
							} else {
								playRecord();
							}
						}
					});
					addLongClick(attachment, filename, fileId, filesize, downflag, view);
					parent.addView(view);
				} else {
					parent.addView(attachmentRow);
				}
			}

		}
	}

	/**
	 * Index 0 always downloads through downAtt. Delete is added as index 1 only when the item's
	 * action list contains "del", and it opens a confirmation.
	 */
	protected void addLongClick(final AttachmentVO attachment, final String filename, final String fileId, final String filesize, final String downflag, View attachmentRow) {
		attachmentRow.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(AttachmentListActivity.this);
				String[] items = null;
				if (item != null && item.getActiondesclist() != null && item.getActiondesclist().contains("del")) {
					items = new String[]{getString(R.string.download), getString(R.string.delete)};
				} else {
					items = new String[]{getString(R.string.download)};
				}
				builder.setItems(items, new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case 0:
								String filetype = "";
								if (filename != null) {
									filetype = filename.substring(filename.lastIndexOf(".") + 1);
								}
								AttachmentListActivity.this.filetype = filetype;
								downAtt(attachment, fileId, filesize, downflag);
								break;
							case 1:
								AlertDialog.Builder builderD = new AlertDialog.Builder(AttachmentListActivity.this);
								builderD.setMessage(getString(R.string.isDeleteAttachment));
								// The negative button, labelled submit, confirms; the positive
								// button, labelled cancel, only closes. attachmentTemp is stored
								// so the delete reply (what 3) knows which item to remove.
								builderD.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										attachmentTemp = attachment;

										processDialog.show();

										provider.deleateAttachment(billid, attachment.getFileid(), Constants.getOrgId(AttachmentListActivity.this), clientId, CommitBaseActivity.getGpsInfo());
									}
								});

								builderD.setPositiveButton(R.string.cancel, null);
								builderD.show();
								break;
						}
					}
				});
				builder.show();
				// Returning true consumes the long press, so the row's click listener does not
				// also run.
				return true;
			}
		});
		
	}

	/**
	 * 获取SD剩余空间
	 *
	 * @return long
	 */
	private long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free space is available blocks times block size in whole MB: 300 blocks of 4096 bytes
		// make 1,228,800 bytes, which is 1 after integer division. Callers require more than 1, so
		// at least 2 MB.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024; //单位MB
	}


	private void stopMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Ticks every 50 ms until playback completes.
	 */
	public void startProgressUpdate()//更新进度条，保证和播放的时间同步
	{
		dThread = new DelayThread(50);
		dThread.start();
	}

	/**
	 * The first call creates and synchronously prepares a player, starts it and starts the ticker.
	 * Completion stops the ticker, restores the play icon and sets firstPlay, so the next press
	 * builds a new player. Later calls toggle between start and pause.
	 */
	private void playRecord() {
		if (firstPlay) {
			mediaPlayer = new MediaPlayer();
			recordPlayIcon.setBackgroundResource(R.drawable.cf_icon_pause);
			try {
				firstPlay = false;
				mediaPlayer.setDataSource(filepathname);
				mediaPlayer.prepare();
				mediaPlayer.start();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					public void onCompletion(MediaPlayer mp) {
						dThread.running = false;
						dThread = null;
						recordPlayIcon.setBackgroundResource(R.drawable.cf_icon_play);
						firstPlay = true;
					}

				});
				startProgressUpdate();
			} catch (Exception e) {
				Log.e("recording error", "prepare() failed");
			}
		} else {
			if (!firstPlay && !mediaPlayer.isPlaying()) {
				try {
					mediaPlayer.start();
					recordPlayIcon.setBackgroundResource(R.drawable.cf_icon_pause);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				try {
					mediaPlayer.pause();
					recordPlayIcon.setBackgroundResource(R.drawable.cf_icon_play);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Back stops any playback before finishing, so finish can still report a deletion.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * A copy stored for fileId opens directly. Otherwise an empty size is refused, and a size that
	 * does not parse stays 0 and passes the limit. With attSize 2048, "3000KB" is refused with a
	 * message naming 2048. Otherwise the file is requested if storage is mounted and more than 1
	 * MB is free, and the reply is what 12.
	 */
	private void showAtt(AttachmentVO attachment, String fileId, String filesize, String downflag) {

		boolean hasSD = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		File attchment = null;
		attchment = AttchmentUtils.getAttchment(this, fileId);
		if (attchment != null) {
			doWithAtt(attchment);
		} else {
			if (filesize == null || "".equals(filesize)) {
				toastMsg(getString(R.string.att_error_zero));
				return;
			}
			String filesizeTemp = filesize.replace("KB", "").replace("kb", "");
			filesizeTemp = filesizeTemp.trim();
			float size = 0;
			try {
				size = Float.parseFloat(filesizeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (size <= attSize) {
				if (hasSD) {
					long freeSize = getSDFreeSize();
					if (freeSize > 1) {
						processDialog.show();
						attachmentTemp = attachment;
						provider.getCFAttachment(fileId, downflag, filesize);
					} else {
						toastMsg(R.string.sdlesstopc);
					}
				} else {
					toastMsg(R.string.nosdtopc);
				}
			} else {
				toastMsg(getString(R.string.atttopc_before) + attSize + getString(R.string.atttopc_last));
			}
		}
	}

	/**
	 * Applies the same checks as showAtt, but a copy already stored only gets a toast. The request
	 * goes through downCFAttachment, and the reply (what 100) is saved instead of opened.
	 */
	private void downAtt(AttachmentVO attachment, String fileId, String filesize, String downflag) {
		boolean hasSD = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
		File attchment;
		attchment = AttchmentUtils.getAttchment(this, fileId);
		if (attchment != null) {
			toastMsg(getString(R.string.download_succed_andopen));
		} else {
			if (filesize == null || "".equals(filesize)) {
				toastMsg(getString(R.string.att_error_zero));
				return;
			}
			String filesizeTemp = filesize.replace("KB", "").replace("kb", "");
			filesizeTemp = filesizeTemp.trim();
			float size = 0;
			try {
				size = Float.parseFloat(filesizeTemp);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (size <= attSize) {
				if (hasSD) {
					long freeSize = getSDFreeSize();
					if (freeSize > 1) {
						processDialog.show();
						attachmentTemp = attachment;
						provider.downCFAttachment(fileId, downflag, filesize);
					} else {
						toastMsg(R.string.sdlesstopc);
					}
				} else {
					toastMsg(R.string.nosdtopc);
				}
			} else {
				toastMsg(getString(R.string.atttopc_before) + attSize + getString(R.string.atttopc_last));
			}
		}
	}

	/**
	 * Result code 1 tells the calling activity that at least one attachment was deleted.
	 */
	@Override
	public void finish() {
		if (deleted) {
			setResult(1);
		}
		super.finish();
	}

	/**
	 * Reply codes: -10 network error, 0 list loaded, 3 delete done, 4 and 5 server messages, 12
	 * file to open, 100 file to save. Returning false leaves the message unconsumed.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
			case -10:
				this.toastMsg(getString(R.string.network_error));
				processDialog.dismiss();
				showNoDataView();
				break;
			case 0:
				Map map = (Map) msg.obj;
				updateUI(map);
				processDialog.dismiss();
				break;
			case 3:
				Map obj = (Map) msg.obj;
				deleted = true;
				// Removes the in-flight item from the list, then deletes its stored copy, then
				// redraws.
				attlist.getCfattachlist().remove(attachmentTemp);
				AttchmentUtils.deleteAttchment(this, AttchmentUtils.getAttchment(this, attachmentTemp.getFileid()));
				showList(attlist);
				processDialog.dismiss();
				alert(-1, R.string.successAction, R.string.ok, null);
				break;
			case 4://异常
				Map spap = (Map) msg.obj;
				ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) spap.get("exception");
				// Only the first message of the list is shown.
				toastMsg(ex.getMessageList().get(0));
				processDialog.dismiss();
				break;
			case 5:
				Map spapflge = (Map) msg.obj;
				ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) spapflge.get("flagexception");
				toastMsg(exflge.getFlagmessageList().get(0));
				processDialog.dismiss();
				break;
			case 12:
				Map attachmentMap = (Map) msg.obj;
				getAttachmentActivity(attachmentMap);
				processDialog.dismiss();
				break;
			case 100:
				Map attachmentMap2 = (Map) msg.obj;
				saveAttachment(attachmentMap2);
				processDialog.dismiss();
				break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {

		// The title bar's back button stops playback and finishes, like the back key.
		if (v.getId() == R.id.titlepanel_leftBtn) {
			if (mediaPlayer != null) {
				mediaPlayer.stop();
			}
			this.finish();
		}
	}

	/**
	 * The running progress ticker; the completion listener stops it and clears this field.
	 */
	private DelayThread dThread;

	/**
	 * Posts a what-0 message to mHandle every given number of milliseconds while running is true,
	 * then sets the seek bar to its maximum.
	 */
	public class DelayThread extends Thread {
		int milliseconds;
		public boolean running = true;

		public DelayThread(int i) {
			milliseconds = i;
		}

		public void run() {
			while (running) {
				Message message = new Message();
				message.what = 0; // 封装消息
				mHandle.sendMessage(message);
				try {
					sleep(milliseconds);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			seekBar.setProgress(seekBar.getMax());
		}
	}
}
