/*
 * Composes and sends a mini mail: the user picks recipients, send channels, text and up to ten
 * attachments, and the result is packed into a SendMiniMailVO and posted by SendMiniEmailProvider
 * on a background thread. The providers and the attachment grid report back through one Handler,
 * whose message codes drive the UI: a send-type reply opens a multi-choice dialog, and a
 * successful send merges the recipients into a per-server, per-user history in SharedPreferences
 * and closes the screen. Child screens return through onActivityResult with request codes 3
 * (camera), 10 (file picker), 20 (person list) and 30 (photo detail). A photo-detail return
 * rebuilds the whole layout from the returned intent. The starting intent can prefill the title,
 * text and recipients and, for a forward, the original attachments.
 */
package wa.android.nc631.message.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.Base64;
import wa.android.common.utils.PicCompressUtil;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.contacts.R;
import wa.android.libs.util.V631BaseActivity;
import wa.android.v63task.data.Constants;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.nc631.message.data.SendTypeVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.nc631.message.dataprovider.MiniEmailSendTypeProvider;
import wa.android.nc631.message.dataprovider.ReadUtil;
import wa.android.nc631.message.dataprovider.SendMiniEmailProvider;
import wa.android.nc631.message.view.MiniEmailBtnFieldView;
import wa.android.nc631.message.view.NewCustomMultipleChoiceView;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.nc631.message.view.YYAttachmentListView;
import wa.android.uploadattachment.activity.WAFileSelectActivity;
import wa.android.uploadattachment.data.AttachmentShowVO;

/**
 * 新建邮件
 */
public class NewMailActivity extends V631BaseActivity {

	private ScrollView attlayout;
	/**
	 * Shared by the send-type provider, the send provider and the attachment grid; every result
	 * they post is handled on the main thread in onCreate's switch.
	 */
	private Handler handler;
	/**
	 * The outgoing mail being assembled; recipients, send types, content and attachments are
	 * written into it step by step before sendMail hands it to the provider.
	 */
	private SendMiniMailVO sendMiniMail = new SendMiniMailVO();
	private TextView title;
	private Button cancelButton;
	private Button sendButton;
	/**
	 * Taken from the starting intent (or a photo-detail result) and read only by back() to choose
	 * the result code.
	 */
	private String typeid = "";
	private EditText content;
	private MiniEmailBtnFieldView recversView;
	private ImageView addRecevers;
	/**
	 * Recipients shown in recversView; addPerson appends to it without duplicates and
	 * saveReciversHistry puts it ahead of the stored history.
	 */
	private List<PersonVO> persons = new ArrayList<PersonVO>();
	private LinearLayout newAttahment;
	private TextView sendmethod;
	private ImageView addAttchment;
	private ImageView addsendmethod;
	/**
	 * Created lazily on the first send-type reply and then reused.
	 */
	private Dialog stationSelectDialog;
	private LoadingDialog progressDlg;
	/**
	 * Server address plus the WA servlet path; every provider call in this class goes to this URL.
	 */
	private String url;
	/**
	 * Supplies the file name and type in getAttachmentActivity, so it must be non-null when a
	 * downloaded attachment arrives.
	 */
	private AttachmentShowVO attachmentTemp;
	/**
	 * Directory and name of the last photo requested from the camera; onActivityResult case 3
	 * joins them to find the captured file.
	 */
	private String filePath = "";
	private String fileName = "";
	/**
	 * Attachments the user has added; updateAttformResult keeps it at no more than ten items and
	 * 2048 KB in total.
	 */
	private ArrayList<AttachmentShowVO> attachmentlist;
	private YYAttachmentListView yyattachmentlist;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Codes handled: 6 after a successful send, 2 with downloaded attachment content, 0 with
		// send types, 4 and 5 with an error plus possibly send types, and -10 to just hide the
		// progress dialog.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Map map = null;
				switch (msg.what) {
				// map is still null at this point; updateListView does not read it.
				case 6:
					sendButton.setClickable(true);
					updateListView(map);
					progressDlg.dismiss();
					break;
				// Carries an "attachmentdetail" entry that is written to storage and opened.
				case 2:
					map = (Map) msg.obj;
					getAttachmentActivity(map);
					break;
				case 0:
					map = (Map) msg.obj;
					updateSendTypeView(map);
					progressDlg.dismiss();
					break;
				// Only the first message of the exception is shown, then any send types in the
				// same map are still offered.
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateSendTypeView(mapforerror);
					progressDlg.dismiss();
					break;
				// Same as code 4 but reads the "flagexception" entry and its flag message list.
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateSendTypeView(mapforflag);
					progressDlg.dismiss();
					break;
				case -10:
					progressDlg.dismiss();
					break;
				}
			}
		};
		// Builds the layout only after the handler exists, because initViews passes it to the
		// attachment grid and providers.
		initViews();
	}

	/**
	 * Turns the server's send-type codes into display labels and opens the channel chooser; a
	 * reply without a "sendtype" entry does nothing.
	 */
	private void updateSendTypeView(Map map) {
		SendTypeVO object = (SendTypeVO) map.get("sendtype");
		if (object != null) {
			List<String> list = object.getSendtype();
			if (list == null || list.size() == 0) {
				toastMsg(R.string.noData);
			} else {
				int size = list.size();
				String[] mItems = new String[size];
				String[] mItemsName = new String[size];
				// Codes other than msg, email, cssms, im and push leave their label null; the code
				// itself is still kept at the same index in mItems.
				for (int i = 0; i < list.size(); i++) {
					mItems[i] = list.get(i);
					if (mItems[i].equals("msg")) {
						mItemsName[i] = getResources().getString(
								R.string.sendtype_msg);
					} else if (mItems[i].equals("email")) {
						mItemsName[i] = getResources().getString(R.string.email);
					} else if (mItems[i].equals("cssms")) {
						mItemsName[i] = getResources().getString(
								R.string.sendtype_cssms);
					} else if (mItems[i].equals("im")) {
						mItemsName[i] = getResources().getString(
								R.string.imMessage);
					} else if (mItems[i].equals("push")) {
						mItemsName[i] = getResources().getString(
								R.string.pushNotify);
					}
				}
				// Labels and codes stay index-aligned so a checked label at position i sends code
				// i.
				showMutiChoiceDialog(mItemsName, mItems);
			}
		}

	}

	/**
	 * Called on a successful send: the recipients are remembered, a toast confirms it and the
	 * screen closes with its result code.
	 */
	private void updateListView(Map map) {
		saveReciversHistry();
		ToastUtil.toast(this, R.string.sendsuccess);
		back();
	}

	/**
	 * The preference file name combines server IP, port and user name, so each server and account
	 * keeps a separate recipient history.
	 */
	private String getKey() {
		return PreferencesUtil.readPreference(this, "SERVER_IP")
				+ PreferencesUtil.readPreference(this, "SERVER_PORT")
				+ PreferencesUtil.readPreference(this, "USER_NAME")
				+ "histryreciviers";
	}

	/**
	 * Writes the merged history as a Base64 string of a serialized list under the key "persons".
	 */
	private void saveReciversHistry() {
		try {
			List<PersonVO> list = getSavedReciversHistry();
			// A null list means reading the old history failed; nothing is written, so the stored
			// history is left as it was.
			if (list != null) {
				SharedPreferences mSharedPreferences = getSharedPreferences(
						getKey(), Context.MODE_PRIVATE);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				ObjectOutputStream oos = new ObjectOutputStream(baos);
				oos.writeObject(list);
				String personBase64 = new String(Base64.encodeBase64(baos
						.toByteArray()));
				SharedPreferences.Editor editor = mSharedPreferences.edit();
				editor.putString("persons", personBase64);
				editor.commit();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the current recipients followed by previously saved ones not already present, sorted
	 * by PersonVO's natural order, or null if decoding the stored list throws.
	 */
	private List<PersonVO> getSavedReciversHistry() {

		List<PersonVO> personForSave = null;
		List<PersonVO> person = null;
		try {
			SharedPreferences mSharedPreferences = getSharedPreferences(
					getKey(), Context.MODE_PRIVATE);
			String personBase64 = mSharedPreferences
					.getString("persons", "");
			// An empty preference means no history yet; person stays null and only the current
			// recipients are used.
			if (personBase64 != null && !"".equals(personBase64)) {
				byte[] base64Bytes = Base64.decodeBase64(personBase64.getBytes());
				ByteArrayInputStream bais = new ByteArrayInputStream(
						base64Bytes);
				ObjectInputStream ois = new ObjectInputStream(bais);
				person = (List<PersonVO>) ois.readObject();
			}
			// Current recipients go in first, so an equal saved entry is skipped by contains()
			// instead of being duplicated.
			personForSave = new ArrayList<PersonVO>();
			personForSave.addAll(persons);
			if (person != null) {
				for (PersonVO p : person) {
					if (!personForSave.contains(p)) {
						personForSave.add(p);
					}
				}
			}
			// Relies on PersonVO being Comparable; if the sort throws, the unsorted merged list is
			// still returned.
			Collections.sort(personForSave);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return personForSave;

	}

	/**
	 * Sets up the compose screen and then applies any prefill from the starting intent; the
	 * attachment grid must exist before updateAttachmentListView runs further down.
	 */
	@SuppressWarnings("unused")
	private void initViews() {
		attachmentlist = new ArrayList<AttachmentShowVO>();
		setContentView(R.layout.activity_newmail);
		// Computed once here; reloadView recomputes it after a photo-detail return.
		url = Constants.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA;
		// Not cancelable, so the user cannot dismiss it while a provider call is running; each
		// handler branch dismisses it.
		progressDlg = new LoadingDialog(this, false);
		progressDlg
				.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		// 标题
		title = (TextView) findViewById(R.id.titlepanel_title);
		title.setText(getResources().getString(R.string.new_miniemail));

		content = (EditText) findViewById(R.id.mailcontents);
		// 取消按钮
		cancelButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert(NewMailActivity.this);
			}
		});
		// 发送按钮
		sendButton = (Button) findViewById(R.id.titlepanel_rightText);
		sendButton.setText(getResources().getString(R.string.send));
		sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is disabled only while sendMail runs synchronously; the upload itself
                // continues on a background thread afterwards.
                sendButton.setClickable(false);
                sendMail();
                sendButton.setClickable(true);
            }
        });
		recversView = (MiniEmailBtnFieldView) findViewById(R.id.iv_groupview);
		addRecevers = (ImageView) findViewById(R.id.addrecvers);
		addRecevers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 20: the person list returns a "personlist" extra that addPerson
				// merges in.
				Intent intent = new Intent();
				intent.putExtra("frommail", true);
				intent.putExtra("user", false);
				intent.putExtra("persontype", "renyuan_person");
				intent.setClass(NewMailActivity.this, PersonListActivity.class);
				startActivityForResult(intent, 20);
			}
		});
		attlayout = (ScrollView) findViewById(R.id.attchmentview);
		// 附件续加的摆放位置
		yyattachmentlist = new YYAttachmentListView(this);
		// Starts with no attachments; the grid's last cell is the add tile.
		yyattachmentlist.setData(null, null, handler);
		final ArrayList<AttachmentShowVO> pics = yyattachmentlist.getPics();
		yyattachmentlist.getPicGrid().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Any cell but the last opens the full-screen photo view with request code
						// 30; the last cell offers to add a file or take a photo.
						if (position != pics.size() - 1) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							intent.putExtra("pics", pics);
							// The typed text is saved into the mail before it is passed along, so
							// reloadView can restore it when the photo view returns.
							sendMiniMail.setContent(content.getText().toString());
							intent.putExtra("sendminimail", sendMiniMail);
							intent.putExtra("attachmentlist", attachmentlist);
							intent.setClass(NewMailActivity.this,
									NewMessagePhotoDetailActivity.class);
							startActivityForResult(intent, 30);
						} else {
							final String[] items = new String[2];
							items[0] = getString(R.string.file);
							items[1] = getString(R.string.takePhoto);
							new AlertDialog.Builder(NewMailActivity.this)
									.setTitle(
											getString(R.string.uploadAttachment))
									.setItems(
											items,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The chosen row is identified by comparing its
													// label with the resource strings, not by index.
													if (items[which]
															.equals(getString(R.string.file))) {
														Intent intent = new Intent();
														intent.setClass(
																NewMailActivity.this,
																WAFileSelectActivity.class);
														startActivityForResult(
																intent, 10);
													} else if (items[which]
															.equals(getString(R.string.takePhoto))) {
														handleCamera();
													}
													dialog.dismiss();
												}
											})
									.setPositiveButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).show();
						}
					}
				});
		newAttahment = (LinearLayout) findViewById(R.id.newattchmentview);
		newAttahment.addView(yyattachmentlist);
		sendmethod = (TextView) findViewById(R.id.sendmethod);
		addsendmethod = (ImageView) findViewById(R.id.addsendmethod);
		// Each tap fetches the send types from the server again; the reply arrives as handler code
		// 0, 4 or 5.
		addsendmethod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiniEmailSendTypeProvider sendType = new MiniEmailSendTypeProvider(
						NewMailActivity.this, handler);
				progressDlg.show();
				sendType.getSendType(url);
			}

		});

		// Default message type, overwritten when the intent carries a mail to prefill.
		sendMiniMail.setMessagetype("1");
		Intent intent = getIntent();
		typeid = intent.getStringExtra("typeid");
		SendMiniMailVO sendminimail = (SendMiniMailVO) intent.getSerializableExtra("sendminimail");
		Map<String, PictureFromUrlVO> picContentMap = null;
		// Picture content is only taken from MsgDetailActivity's static map when the caller says
		// it came from the message detail screen.
		if ("msgdetail".equals(intent.getStringExtra("from"))) {
			picContentMap = MsgDetailActivity.attachContent;
		}
		// Flattens every picture list into one id-to-content map so forwarded attachments can be
		// matched by file URL.
		Map<String, String> picContent = new HashMap<String, String>();
		if (picContentMap != null) {
			for (Iterator<String> it = picContentMap.keySet().iterator(); it.hasNext();) {
				String keyStr = it.next();
				List<ParamItem> list = picContentMap.get(keyStr).getPicurllist();
				for (ParamItem paramItem : list) {
					picContent.put(paramItem.getId(), paramItem.getValue());
				}
			}
		}
		wa.android.Contacts.data.PersonVO person = (wa.android.Contacts.data.PersonVO) intent.getSerializableExtra("person");
		// A prefilled mail wins over a single contact; only one of the two is applied.
		if (sendminimail != null) {
			title.setText(sendminimail.getType());
			content.setText(sendminimail.getContent());
			// 详情过来的转发邮件  带回原来的附件内容
			if (sendminimail.getType() != null && sendminimail.getType().equals(getResources().getString(R.string.forward)) 
					&& sendminimail.getAttachmentlist() != null) {
				// Only a forward whose type text equals the forward string carries the original
				// attachments over; other prefilled mails start without attachments.
				for (AttachmentVO att :sendminimail.getAttachmentlist()) {
					AttachmentShowVO attshow = new AttachmentShowVO();
					attshow.setAttachmentID(att.getFileid());
					attshow.setAttachmentName(att.getFilename());
					attshow.setAttachmentSize(att.getFilesize());
					attshow.setAttachmentType(att.getFiletype());
					attshow.setAttachmentUrl(att.getUrl());
					// Content is null when no picture was cached under this file URL.
					attshow.setAttachmentContent(picContent.get(att.getFileurl()));
					attachmentlist.add(attshow);
				}
			} 
			updateAttachmentListView();
			sendMiniMail.setMessageid(sendminimail.getMessageid());
			sendMiniMail.setMessagetype(sendminimail.getMessagetype());
			if (sendMiniMail.getPersonlist() != null) {
				updateRecipientsView();
			}
			// The incoming recipient list replaces the local one, and the mail is pointed at the
			// same list.
			if (sendminimail.getPersonlist() != null) {
				persons = sendminimail.getPersonlist();
				updateRecipientsView();
				sendMiniMail.setPersonlist(persons);
			}
		} else if (person != null) {
			PersonVO p = new PersonVO();
			try {
				p.setId(person.getId());
				// The display name comes from the contact's first item; if that lookup throws, the
				// person is not added but the recipient view is still refreshed.
				p.setName(person.getItemlist().get(0).getDisplayvalue());
				persons.add(p);
				sendMiniMail.setPersonlist(persons);
			} catch (Exception e) {
				e.printStackTrace();
			}
			updateRecipientsView();
		}
		// Restores text already stored in the mail.
		if (sendMiniMail.getContent() != null) {
			content.setText(sendMiniMail.getContent());
		}
	}

	// 拍照
	private void handleCamera() {
		// Photos need mounted external storage; otherwise only a toast is shown.
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
			filePath = Environment.getExternalStorageDirectory() + "/myImage/";// 获取SD卡的目录
			File dir = new File(filePath);
			if (!dir.exists()) {// 判断文件目录是否存在
				dir.mkdirs();
			}
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// Name and directory are kept in fields because the camera result only reports
			// success, not the file location.
			fileName = createFileName();
			File file = new File(dir, fileName);
			Uri uri = Uri.fromFile(file);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			// Request code 3; the camera writes straight to the file given in EXTRA_OUTPUT.
			startActivityForResult(intent, 3);
		} else {
			toastMsg(R.string.noSDCard);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public static String createFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		String fileName = dateFormat.format(date);
		return fileName + ".jpg";
	}

	/**
	 * A fresh adapter is built over persons on every call, with the add icon passed in so it can
	 * be placed after the names.
	 */
	private void updateRecipientsView() {
		MiniEmailBtnFieldViewAdapter addPersonAdapter = new MiniEmailBtnFieldViewAdapter<PersonVO>(
				this, persons, addRecevers);
		recversView.setBtnFieldViewAdapter(addPersonAdapter);
		addPersonAdapter.notifyDataSetChanged();
	}

	/**
	 * Removes one recipient and moves the add icon back to the end of the field.
	 */
	public void addPlusIconAndDelId(PersonVO p) {
		persons.remove(p);
		recversView.setEnd(addRecevers);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		System.out.println(requestCode);
		// A cancelled pick or photo adds nothing.
		if (resultCode != RESULT_CANCELED) {
			switch (requestCode) {
			case 3:
				// The screen width is the target size for compressing the photo.
				int width = getWindowManager().getDefaultDisplay().getWidth();
				//压缩图像大小
				File tempFile = new File(filePath+fileName);
				System.out.println(tempFile.getAbsolutePath());
		        // If the camera produced no file, nothing is added.
		        if(tempFile.exists()&&!tempFile.isDirectory()){
		        	try {
		    			// The compressed image comes back as Base64 and is written over the
		    			// original file; if compression fails, the uncompressed photo is kept.
		    			String fileStr = PicCompressUtil.getCompressBitmap(filePath+fileName, fileName, width);
		    	    	PicCompressUtil.createFile(filePath+fileName, android.util.Base64.decode(fileStr, android.util.Base64.DEFAULT));
		    		} catch (Exception e) {
		    			e.printStackTrace();
		    		}
		        	// Reopened after the rewrite so the reported length is that of the compressed
		        	// file.
		        	File file = new File(filePath+fileName);
			        System.out.println(file.length());
			        AttachmentShowVO attachmentcam = new AttachmentShowVO();
			        attachmentcam.setAttachmentPath(file.getPath());
			        attachmentcam.setAttachmentName(file.getName());
			        String f = file.getName();
			        // The type is the text after the last dot, e.g. "x.jpg" gives "jpg".
			        if(f.contains(".")){
			        int i = f.lastIndexOf('.');
			        String type = f.substring(i + 1);
				        attachmentcam.setAttachmentType(type);
			        }
			        // Sizes are whole kilobytes with a "KB" suffix, e.g. 1,536,000 bytes becomes
			        // "1500KB", which matches the format updateAttformResult parses.
			        attachmentcam.setAttachmentSize(String.valueOf(file.length() / 1024) + "KB");
					updateAttformResult(attachmentcam);
		        }
		        break;
			// The file picker returns its choice as an "attachment" extra, which goes through the
			// same limits as photos.
			case 10:// 文件
				AttachmentShowVO attachment = (AttachmentShowVO) data.getSerializableExtra("attachment");
				updateAttformResult(attachment);
				break;
			// Cast to an ArrayList; a missing extra gives null, and addPerson ignores it.
			case 20:// 添加人
				List<PersonVO> personList;
				personList = (ArrayList<PersonVO>) data.getSerializableExtra("personlist");
				addPerson(personList);
				break;
			// The photo-detail screen returns the full edit state, so the layout is rebuilt from
			// it.
			case 30:
				reloadView(data);
				break;
			}
		}
	}

	/**
	 * Rebuilds the screen like initViews but takes the mail, attachments, type id and contact from
	 * the photo-detail result instead of the starting intent.
	 */
	private void reloadView(Intent data) {
		setContentView(R.layout.activity_newmail);
		url = Constants.getServerAddress(this)
				+ CommonServers.SERVER_SERVLET_WA;
		progressDlg = new LoadingDialog(this, false);
		progressDlg
				.setMessage(getResources().getString(R.string.loading));
		progressDlg.setIndeterminate(true);
		progressDlg.setCancelable(false);
		content = (EditText) findViewById(R.id.mailcontents);
		// 取消按钮
		cancelButton = (Button) findViewById(R.id.titlepanel_leftBtn);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				alert(NewMailActivity.this);
			}
		});
		// 发送按钮
		sendButton = (Button) findViewById(R.id.titlepanel_rightText);
		sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendButton.setClickable(false);
                sendMail();
                sendButton.setClickable(true);
            }
        });
		recversView = (MiniEmailBtnFieldView) findViewById(R.id.iv_groupview);
		addRecevers = (ImageView) findViewById(R.id.addrecvers);
		addRecevers.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("frommail", true);
				intent.putExtra("user", false);
				intent.putExtra("persontype", "renyuan_person");
				intent.setClass(NewMailActivity.this, PersonListActivity.class);
				startActivityForResult(intent, 20);
			}
		});
		attlayout = (ScrollView) findViewById(R.id.attchmentview);
		// The returned list replaces the local attachments, so removals made in the photo view
		// take effect.
		attachmentlist = (ArrayList<AttachmentShowVO>) data.getSerializableExtra("attachmentlist");
		// 附件续加的摆放位置
		yyattachmentlist = new YYAttachmentListView(this);
		yyattachmentlist.setData(attachmentlist, null, handler);
		final ArrayList<AttachmentShowVO> pics = yyattachmentlist.getPics();
		yyattachmentlist.getPicGrid().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (position != pics.size() - 1) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							intent.putExtra("pics", pics);
							sendMiniMail.setContent(content.getText().toString());
							intent.putExtra("sendminimail", sendMiniMail);
							intent.putExtra("attachmentlist", attachmentlist);
							intent.setClass(NewMailActivity.this,
									NewMessagePhotoDetailActivity.class);
							startActivityForResult(intent, 30);
						} else {
							final String[] items = new String[2];
							items[0] = getString(R.string.file);
							items[1] = getString(R.string.takePhoto);
							new AlertDialog.Builder(NewMailActivity.this)
									.setTitle(
											getString(R.string.uploadAttachment))
									.setItems(
											items,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (items[which]
															.equals(getString(R.string.file))) {
														Intent intent = new Intent();
														intent.setClass(
																NewMailActivity.this,
																WAFileSelectActivity.class);
														startActivityForResult(
																intent, 10);
													} else if (items[which]
															.equals(getString(R.string.takePhoto))) {
														handleCamera();
													}
													dialog.dismiss();
												}
											})
									.setPositiveButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).show();
						}
					}
				});
		newAttahment = (LinearLayout) findViewById(R.id.newattchmentview);
		newAttahment.addView(yyattachmentlist);
		sendmethod = (TextView) findViewById(R.id.sendmethod);
		addsendmethod = (ImageView) findViewById(R.id.addsendmethod);
		addsendmethod.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MiniEmailSendTypeProvider sendType = new MiniEmailSendTypeProvider(
						NewMailActivity.this, handler);
				progressDlg.show();
				sendType.getSendType(url);
			}

		});
		sendMiniMail.setMessagetype("1");
		typeid = data.getStringExtra("typeid");
		SendMiniMailVO sendminimail = (SendMiniMailVO) data
				.getSerializableExtra("sendminimail");
		HashMap<String, PictureFromUrlVO> picContentMap = (HashMap<String, PictureFromUrlVO>) data
				.getSerializableExtra("piccontentmap");
		Map<String, String> picContent = new HashMap<String, String>();
		if (picContentMap != null) {
			for (Iterator<String> it = picContentMap.keySet().iterator(); it
					.hasNext();) {
				String keyStr = it.next();
				List<ParamItem> list = picContentMap.get(keyStr)
						.getPicurllist();
				for (ParamItem paramItem : list) {
					picContent.put(paramItem.getId(), paramItem.getValue());
				}
			}
		}

		wa.android.Contacts.data.PersonVO person = (wa.android.Contacts.data.PersonVO) data
				.getSerializableExtra("person");
		// Unlike initViews, this path does not copy forwarded attachments again, because they are
		// already in the returned attachment list.
		if (sendminimail != null) {
			title.setText(sendminimail.getType());
			content.setText(sendminimail.getContent());
			sendMiniMail.setMessageid(sendminimail.getMessageid());
			sendMiniMail.setMessagetype(sendminimail.getMessagetype());
			if (sendMiniMail.getPersonlist() != null) {
				updateRecipientsView();
			}
			if (sendminimail.getPersonlist() != null) {
				persons = sendminimail.getPersonlist();
				updateRecipientsView();
				sendMiniMail.setPersonlist(persons);
			}
		} else if (person != null) {
			PersonVO p = new PersonVO();
			try {
				p.setId(person.getId());
				p.setName(person.getItemlist().get(0).getDisplayvalue());
				persons.add(p);
				sendMiniMail.setPersonlist(persons);
			} catch (Exception e) {
				e.printStackTrace();
			}

			updateRecipientsView();
		}
		if (sendMiniMail.getContent() != null) {
			content.setText(sendMiniMail.getContent());
		}
	}

	/**
	 * Adds an attachment only if the list holds fewer than ten items, the file is at most 2048 KB,
	 * and the new total stays at most 2048 KB; e.g. existing 1500KB plus a new 600KB gives 2100
	 * and is rejected with a toast.
	 */
	private void updateAttformResult(AttachmentShowVO attachment) {
		if (attachmentlist.size() < 10
				&& Integer.parseInt(attachment.getAttachmentSize().replace(
						"KB", "")) <= 2048) {
			// Sums the sizes already attached, accepting either "KB" or "kb" suffixes and
			// surrounding spaces.
			int totalsize = 0;
			for (AttachmentShowVO attachmenttemp : attachmentlist) {
				String filesize = attachmenttemp.getAttachmentSize()
						.replace("KB", "").replace("kb", "");
				totalsize = totalsize + Integer.parseInt(filesize.trim());
			}
			if (Integer.parseInt(attachment.getAttachmentSize().replace("KB",
					"").replace("kb", "")) + totalsize <= 2048) {
				attachmentlist.add(attachment);
			} else {
				toastMsg(R.string.atttopc);
			}
			// Refreshes the grid even when the item was rejected for the total limit.
			updateAttachmentListView();
		} else if (Integer.parseInt(attachment.getAttachmentSize().replace(
				"KB", "")) > 2048) {
			toastMsg(R.string.fileSignalSizePre);
		} else if (attachmentlist.size() == 10) {
			toastMsg(R.string.attuploadmoretopc);
		}
	}

	/**
	 * Merges picked people into the recipients and pushes the list back into the mail.
	 */
	private void addPerson(List<PersonVO> personList) {
		if (personList != null) {
			if (personList != null && personList.size() > 0) {
				for (PersonVO p : personList) {
					// Duplicates are detected with PersonVO.equals, so picking someone already
					// listed adds nothing.
					if (!persons.contains(p)) {
						persons.add(p);
					}
				}
			}
			updateRecipientsView();
			sendMiniMail.setPersonlist(persons);
		}
	}

	/**
	 * Rebinds the grid to the current list and installs a new click listener over the new pics
	 * list, since the old listener held the previous one.
	 */
	private void updateAttachmentListView() {
		yyattachmentlist.setData(attachmentlist, null, handler);
		final ArrayList<AttachmentShowVO> pics = yyattachmentlist.getPics();
		yyattachmentlist.getPicGrid().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id/* 添加和查看全屏大图片 */) {
						final String[] items = new String[2];
						items[0] = getString(R.string.file);
						items[1] = getString(R.string.takePhoto);
						// The last cell is the add tile; every other cell opens the photo view at
						// its position.
						if (position != pics.size() - 1) {
							Intent intent = new Intent();
							intent.putExtra("position", position);
							intent.putExtra("pics", pics);
							sendMiniMail.setContent(content.getText().toString());
							intent.putExtra("sendminimail", sendMiniMail);
							intent.putExtra("attachmentlist", attachmentlist);
							intent.setClass(NewMailActivity.this,
									NewMessagePhotoDetailActivity.class);
							startActivityForResult(intent, 30);
						} else {
							new AlertDialog.Builder(NewMailActivity.this)
									.setTitle(
											getString(R.string.uploadAttachment))
									.setItems(
											items,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													if (items[which]
															.equals(getString(R.string.file))) {
														Intent intent = new Intent();
														intent.setClass(
																NewMailActivity.this,
																WAFileSelectActivity.class);
														startActivityForResult(
																intent, 10);
													} else if (items[which]
															.equals(getString(R.string.takePhoto))) {
														handleCamera();
													}
													dialog.dismiss();
												}
											})
									.setPositiveButton(
											R.string.cancel,
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int whichButton) {
													dialog.dismiss();
												}
											}).show();
						}
					}
				});
	}

	/**
	 * Checks recipients and text, fills in ids and attachments, then encodes local files and sends
	 * on a worker thread; the result comes back to handler code 6 or an error code.
	 */
	private void sendMail() {
        // Recipients are read from the mail, not from persons, so they must have been stored by
        // addPerson or the prefill.
        if (sendMiniMail.getPersonlist() == null
                || sendMiniMail.getPersonlist().size() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getResources().getString(
                    R.string.empty_receiver));
            builder.setPositiveButton(
                    getResources().getString(R.string.ok), null);
            builder.create().show();
            sendButton.setClickable(true);
        } else {
            // Only person ids are sent as recipients.
            List<String> list = new ArrayList<String>();
            for (PersonVO p : sendMiniMail.getPersonlist()) {
                list.add(p.getId());
            }
            sendMiniMail.setRecipients(list);
            String mailcontent = content.getText().toString();
            // Only a completely empty text is refused; whitespace counts as content.
            if ("".equals(mailcontent)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getResources().getString(
                        R.string.empty_content));
                builder.setPositiveButton(
                        getResources().getString(R.string.ok), null);
                builder.create().show();
                sendButton.setClickable(true);
            } else {
                // 发送前先把附件的内容转为base64
                if (sendMiniMail.getMessageid() == null) {
                    sendMiniMail.setMessageid("");
                }
                String maclientid = PreferencesUtil.readPreference(this,
                        "USER_ID");
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMddHHmmss");
                // The client id is the stored user id followed by a yyyyMMddHHmmss timestamp, so
                // two sends by the same user in the same second get the same id.
                maclientid = maclientid + formatter.format(date); // 用户id+时间
                sendMiniMail.setMaclientid(maclientid);
                
                // 获取附件的内容
                sendMiniMail.setContent(mailcontent);
                // Rebuilt from attachmentlist on every attempt so a retry does not duplicate
                // entries.
                sendMiniMail.getAttachmentlist().clear();
                progressDlg.show();
                for (AttachmentShowVO attshow : attachmentlist) {
                    AttachmentVO attachment = new AttachmentVO();
                    attachment.setAttachmentcontent(attshow.getAttachmentContent());
                    attachment.setName(attshow.getAttachmentName());
                    attachment.setPath(attshow.getAttachmentPath());
                    attachment.setFileid(attshow.getAttachmentID());
                    sendMiniMail.getAttachmentlist().add(attachment);
                }
                
                try {
                    final SendMiniEmailProvider sendMailProvider = new SendMiniEmailProvider(
                            this, handler);
                    // Reading and Base64-encoding files runs off the main thread; sending starts
                    // only after every attachment has been processed.
                    Thread t = new Thread() {

						@Override
						public void run() {
							for (AttachmentVO attachment : sendMiniMail.getAttachmentlist()) {
		                        // An empty file id marks a local file that has to be read and
		                        // encoded; attachments with a server id are sent by id.
		                        if (attachment.getFileid().equals("")) {
		                            try {
		                                byte[] writeToXml = ReadUtil.writeToXml(attachment.getPath());
		                                String filestr = Base64.encodeBase64(writeToXml);
		                                attachment.setAttachmentcontent(filestr);
		                            } catch (Throwable e) { 
		                                sendButton.setClickable(true);
		                                e.printStackTrace();
		                            }
								}
							}
							// Sends even if some attachments failed to encode.
							sendMailProvider.sendMiniMail(url,sendMiniMail);
						}
                    };
                    t.start();
                } catch (OutOfMemoryError e) {
                    sendButton.setClickable(true);
                    progressDlg.dismiss();
                    toastMsg(R.string.send_fail);
                    e.printStackTrace();
                }
            }
        }
    }

	/**
	 * The dialog is built once and reused, so its listener keeps the labels and codes from the
	 * first call.
	 */
	private void showMutiChoiceDialog(final String[] stationsMean,
			final String[] idforsend) {
		// Built once; later calls only show it again.
		if (stationSelectDialog == null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(R.layout.new_dialog_multiplechoice,
					null);
			// 自定义控件
			NewCustomMultipleChoiceView mutipleChoiceView = (NewCustomMultipleChoiceView) view
					.findViewById(R.id.CustomMultipleChoiceView);

			mutipleChoiceView.setData(stationsMean, null);
			mutipleChoiceView.setTitle(getResources().getString(
					R.string.select_sendway));
			// 初始化自定义样式dialog
			stationSelectDialog = new Dialog(this, R.style.updateDialog);
			stationSelectDialog.setContentView(view);

			Window dialogWindow = stationSelectDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog takes 80% of the screen width, e.g. 864 px on a 1080 px display.
			lp.width = getWindowManager().getDefaultDisplay().getWidth() * 8 / 10;
			dialogWindow.setAttributes(lp);

			// 自定义选择确定按钮监听器
			mutipleChoiceView
					.setOnSelectedListener(new NewCustomMultipleChoiceView.onSelectedListener() {
						@Override
						public void onSelected(
								SparseBooleanArray sparseBooleanArray) {
							stationSelectDialog.dismiss();
							StringBuilder sb = new StringBuilder();
							List<String> list = new ArrayList<String>();
							// Checked positions are read by index 0..size-1, matching the order of
							// the labels passed to setData.
							for (int i = 0; i < sparseBooleanArray.size(); i++) {
								if (sparseBooleanArray.get(i) == true) {
									sb.append(stationsMean[i] + ",");
									list.add(idforsend[i]);
								}
							}
							// Drops the trailing comma, e.g. checks at 0 and 2 of labels A, B, C
							// show "A,C".
							if (sb.length() > 0) {
								sb.deleteCharAt(sb.length() - 1);
							}
							sendmethod.setText(sb.toString());
							sendmethod.setTextColor(getResources().getColor(
									R.color.msg_list_item_1));
							// The old send-type list is emptied before the new one is set.
							if (sendMiniMail.getSendtype() != null) {
								sendMiniMail.getSendtype().clear();
							}
							sendMiniMail.setSendtype(list);
						}
					});
			// 自定义取消按钮监听器
			mutipleChoiceView
					.setOnCancelListener(new NewCustomMultipleChoiceView.onCancelListener() {
						@Override
						public void OnCancel() {
							stationSelectDialog.dismiss();
						}
					});
		}
		stationSelectDialog.show();
	}

	/**
	 * Three choices: send now, discard and close, or keep editing (the null listener just closes
	 * the dialog).
	 */
	private void alert(Activity c) {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.alert_content));
		// Goes through the same checks as the send button, so an incomplete mail is not sent.
		builder.setNeutralButton(
				getResources().getString(R.string.send),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						sendMail();
					}
				});

		builder.setNegativeButton(
				getResources().getString(R.string.confirm_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						back();
					}
				});
		builder.setPositiveButton(
				getResources().getString(R.string.confirm_notcancel), null);
		builder.create().show();
	}

	/**
	 * Free space in megabytes, e.g. 262,144 free blocks of 4096 bytes give 1024.
	 */
	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	/**
	 * Saves the downloaded attachment content under the com/galnovex folder of external storage,
	 * named after attachmentTemp, and opens it with a matching app.
	 */
	private void getAttachmentActivity(Map map) {
		// Does nothing when the map has no "attachmentdetail" entry, and then the progress dialog
		// stays open.
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		if (attachment != null) {
			String attachmentDetail = attachment.getAttachmentcontent();
			// The content arrives Base64-encoded and is decoded to raw bytes before writing.
			byte[] data = android.util.Base64.decode(attachmentDetail, android.util.Base64.DEFAULT);
			String sdPath = Environment.getExternalStorageDirectory().getPath();
			File dirFile = new File(sdPath + File.separator + "com"
					+ File.separator + "galnovex");
			if (!dirFile.exists()) {
				dirFile.mkdirs();
			}
			// An existing file with the same name is overwritten.
			File file = new File(dirFile, attachmentTemp.getAttachmentName());
			try {
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(data, 0, data.length);
				fos.flush();
				fos.close();
				// The viewer is chosen from the attachment type; if no app handles it, a toast
				// says so.
				startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
						file, attachmentTemp.getAttachmentType()));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
				toastMsg(R.string.typetopc);
			}
			// Dismissed after success or any caught failure.
			progressDlg.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			alert(this);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Translates the caller's type id into a result code ("1" to 0, "2" to 1, "3" to 3, "4" to 2);
	 * a null or unknown id finishes without setting a result.
	 */
	public void back() {
		if (typeid != null) {
			if ("1".equals(typeid)) {

				setResult(0);
			} else if ("2".equals(typeid)) {
				setResult(1);
			} else if ("3".equals(typeid)) {
				setResult(3);
			} else if ("4".equals(typeid)) {
				setResult(2);
			}
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MsgDetailActivity.attachContent = null;
	}
	/**
	 * Truncates toward zero, e.g. 3 dp at density 1.5 gives 4.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

   /**
    * Helpers for hiding the soft keyboard and asking whether an input method is active.
    */
   static class ImeUtil {
        public static void hideIme(Activity context) {
            if (null != context) {
                // peekDecorView returns null instead of creating the decor, so nothing is hidden
                // before the window is set up.
                View v = context.getWindow().peekDecorView();
                if (null != v && null != v.getWindowToken()) {
                    InputMethodManager imm = (InputMethodManager) context
                            .getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

        }
        public static boolean isImeShow(Context context) {
            InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);

            // InputMethodManager.isActive() reports whether any view is active in the input
            // method, not whether the keyboard is visible.
            return imm.isActive();
        }
    }
}
