/*
 * Shows one received mini-mail in detail. On creation it asks a data provider for the message, and
 * the provider posts results back through a Handler whose message codes choose between rendering,
 * opening an attachment or showing an error. updateUI builds one panel with header rows, a body
 * whose layout depends on the message style, and an attachment list. Tapping an attachment checks
 * its type, size and storage, then requests its content; the reply is decoded to a file and opened
 * with a viewer intent. The reply, reply-all and forward buttons fill the shared sendMiniMail from
 * dataforother, the message kept by updateUI, and open the compose screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.miniemail.dataprovider.ReceiveMiniEmailDetailVOProvider;
import wa.android.crm.miniemail.view.AttachmentListView;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.groupview.WARow4ValueIcon;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.activity.MsgChildDetailActivity;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.ChildRowVO;
import wa.android.nc631.message.data.DataVO;
import wa.android.nc631.message.data.ItemVO;
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.ReceiveMessageDetailVO;
import wa.android.nc631.message.data.RowVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.yonyoucrm.R;

@SuppressLint("NewApi")
public class MiniEmailDetailActivity extends V631BaseActivity {
	/**
	 * In style 2, a result with at most this many rows is shown as one expanded group per row.
	 * Larger sets, and every style 1 list, are capped at ROW_MAX_COUNT * 25 = 50 numbered lines.
	 */
	private final int ROW_MAX_COUNT = 2;
	private Handler handler;
	private ProgressDialog progressDlg;
	private TextView titleTextView;

	private LinearLayout detailContentView;
	private String url;
	private Button backBtn;
	/**
	 * Reused across every reply, reply-all and forward click. updateAttachListUI also stores the
	 * displayed message's attachment list here, so those attachments travel with whatever is
	 * composed from it.
	 */
	private SendMiniMailVO sendMiniMail = new SendMiniMailVO();
	/**
	 * Set when an attachment row is tapped and read later, when the downloaded content arrives, to
	 * choose the viewer intent.
	 */
	String filetype = "";
	/**
	 * The attachment most recently requested; its file name names the file written in
	 * getAttachmentActivity.
	 */
	private AttachmentVO attachmentTemp;
	/**
	 * Upper limit compared with an attachment's size after any KB suffix is removed. It is read
	 * from the ATTSIZE preference and falls back to 2048 when that value is missing or not an
	 * integer.
	 */
	private int attSize;
	/**
	 * Stays null until a detail has been rendered. While it is null, the reply buttons send empty
	 * content.
	 */
	private ReceiveMessageDetailVO dataforother;
	private Button reply;
	private Button forward;
	private Button replyAll;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The Handler is created in onCreate on the main thread, so handleMessage runs on the UI
		// thread. Every code first dismisses the progress dialog: 0 renders the detail, 2 saves
		// and opens an attachment, and -10 reports a network failure. Codes 4 and 5 toast a server
		// message and then still render whatever the map holds.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (progressDlg.isShowing()) {
					progressDlg.dismiss();
				}
				switch (msg.what) {
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					break;
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					break;
				case -10:
					toastMsg(R.string.network_error);
					showNoDataView();
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror.get("exception");
					// Only the first message of the list is shown. If the map has no "rmsgDetail",
					// updateUI then shows the no-data view.
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
				default:
					break;
				}
			}
		};
		// url must be set before initialData, which starts the request with it.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		// Views are created first because initialData writes the title and shows progressDlg.
		initialViews();
		initialData();
	}
	private void initialViews() {
		setContentView(R.layout.activity_miniemail_detail);

		progressDlg = new ProgressDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		titleTextView = (TextView) findViewById(com.galnovex.utils.R.id.title);
		detailContentView = (LinearLayout) findViewById(R.id.miniemaildetail_detailContentView);
		backBtn = (Button) findViewById(R.id.miniemaildetail_backBtn);
		// Needed by showNoDataView, which can run from the handler as soon as a response arrives.
		noDataView = findViewById(R.id.miniemailmain_nodataPanel);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		reply = (Button) findViewById(R.id.reply);
		replyAll = (Button) findViewById(R.id.replyall);
		forward = (Button) findViewById(R.id.forward);
		// All three buttons call the same method, which branches on the clicked view's id.
		reply.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				replyOrForward(v);
			}
		});
		
		replyAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			 replyOrForward(v);
				
			}
		});
		forward.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				replyOrForward(v);
				
			}
		});
	}

	private void initialData() {
		String attsize = PreferencesUtil.readPreference(this, "ATTSIZE");
		try {
			// Integer.valueOf throws NumberFormatException for a null or non-numeric preference,
			// and the catch then falls back to 2048.
			attSize = Integer.valueOf(attsize);
		} catch (Exception e) {
			attSize = 2048;
			e.printStackTrace();
		}
		Intent intent = getIntent();
		// The title prefix comes from a static field of MiniEmailListActivity, with the localized
		// detail suffix appended.
		titleTextView.setText(MiniEmailListActivity.titleString
				+ getResources().getString(R.string.detail));
		String msgId = intent.getStringExtra("msgid");
		progressDlg.show();
		ReceiveMiniEmailDetailVOProvider msgDetailP = new ReceiveMiniEmailDetailVOProvider(
				this, handler);

		// The result arrives asynchronously through handler, with code 0 on success, so the view
		// is built only in handleMessage.
		msgDetailP.getReceiveMiniEmailDetail(url, msgId, "1");

	}

	/**
	 * Returns null when there is no list or it is empty; updateUI then adds no attachment group.
	 */
	private WAGroupView updateAttachListUI(
			MessageAttachmentListVO attachmentList) {

		WAGroupView groupViewAttList = null;

		if (attachmentList == null || attachmentList.getAttachmentlist() == null
				|| attachmentList.getAttachmentlist().size() == 0) {
		} else {
			sendMiniMail.setAttachmentlist(attachmentList.getAttachmentlist());
			groupViewAttList = new WAGroupView(this);
			for (final AttachmentVO attachment : attachmentList
					.getAttachmentlist()) {
				String filename = attachment.getFilename();
				final String fileId = attachment.getFileid();
				final String filesize = attachment.getFilesize();
				// 为groupview添加附件项
				final AttachmentListView attachmentRow = new AttachmentListView(
						this);
				attachmentRow.setTitle(filename);
				if (filesize != null) {
					String filesizeTmp = filesize.trim();
					// A size without a kb/KB suffix is taken as an integer byte count. "2048"
					// shows as "2.00KB" and "1000" as "0.98KB". A decimal or other text is shown
					// as given.
					if (!(filesizeTmp.endsWith("kb") || filesizeTmp.endsWith("KB"))) {
						try {
							Integer size = Integer.valueOf(filesizeTmp);
							Double dsize = (size.doubleValue()) / 1024;
							DecimalFormat df = new DecimalFormat("0.00");
							attachmentRow.getSizeTextView().setText(
									df.format(dsize) + "KB");
						} catch (NumberFormatException e) {
							attachmentRow.getSizeTextView().setText(filesizeTmp);
						}

					} else {
						attachmentRow.getSizeTextView().setText(filesizeTmp);
					}
				}

				// The checks run in this order: supported file type, non-empty size, parseable
				// size, size within attSize, mounted external storage, and more than 1 MB free.
				// Each failure shows its own toast. Only a tap that passes all of them shows the
				// progress dialog and requests the content.
				attachmentRow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						filetype = attachment.getFiletype();
						boolean hasSD = Environment.getExternalStorageState()
								.equals(Environment.MEDIA_MOUNTED);
						if (OnAttachmentOpenedActions
								.ishavethisfile(filetype)) {
							if (filesize != null && !"".equals(filesize)) {
								// Only the "KB"/"kb" suffix is removed before the number is
								// compared with attSize. A bare value such as "3000" is therefore
								// compared as 3000 against the same limit; any other unit text is
								// refused with a load error.
								String filesizeTemp = filesize.replace("KB",
										"").replace("kb", "");
								double sizeKb;
								try {
									sizeKb = Double.parseDouble(filesizeTemp.trim());
								} catch (NumberFormatException e) {
									toastMsg(R.string.att_load_error);
									return;
								}
								if (sizeKb <= attSize) {
									if (hasSD) {
										// getSDFreeSize truncates to whole megabytes, so "> 1" in
										// practice means at least 2 MB free.
										if (getSDFreeSize() > 1) {
											progressDlg.show();
											// Stored before the request because the handler's code
											// 2 path takes the file name from it.
											attachmentTemp = attachment;
											ReceiveMiniEmailDetailVOProvider msgDetailP = new ReceiveMiniEmailDetailVOProvider(
													MiniEmailDetailActivity.this,
													handler);
											msgDetailP
													.getAttachment(url, fileId);
										} else {
											toastMsg(R.string.sdlesstopc);
										}
									} else {
										toastMsg(R.string.nosdtopc);
									}

								} else {
									toastMsg(getString(R.string.typetopc));
								}
							}
							else
							{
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
	 * Does nothing when the map has no "attachmentdetail". The handler has already dismissed the
	 * progress dialog in that case.
	 */
	private void getAttachmentActivity(Map map)
	{
		Attachment attachment = (Attachment) map
				.get("attachmentdetail");
		if (attachment != null) {
			String attachmentcontent = attachment.getAttachmentcontent();
			try {
				// Base64.decode throws IllegalArgumentException on malformed input, which the
				// outer catch turns into the att_load_error toast.
				byte[] data = Base64.decode(attachmentcontent,
						Base64.DEFAULT);
				String sdPath = Environment
						.getExternalStorageDirectory().getPath();
				File dirFile = new File(sdPath + File.separator
						+ "com" + File.separator + "galnovex");
				if (!dirFile.exists()) {
					// If the directory cannot be created, the FileOutputStream below throws
					// FileNotFoundException, which is only printed.
					dirFile.mkdirs();
				}
				File file = new File(dirFile, attachmentTemp
						.getFilename());
				// The trailing separator makes the prefix test match only paths inside the
				// directory, so a sibling such as "galnovex2" cannot pass. A file name that resolves
				// outside it, for example through "..", throws here, and the outer catch shows
				// att_load_error.
				String dirPath = dirFile.getCanonicalPath() + File.separator;
				if (!file.getCanonicalPath().startsWith(dirPath)) {
					throw new IOException("Invalid attachment file name");
				}
				// Write failures here are only printed and no toast is shown. A missing viewer app
				// raises ActivityNotFoundException, which shows the typetopc toast.
				try {
					FileOutputStream fos = new FileOutputStream(
							file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					startActivity(OnAttachmentOpenedActions
							.getAttachmentIntent(file, filetype));
				}

				catch (FileNotFoundException e) {
					e.printStackTrace();
				}

				catch (IOException e) {
					e.printStackTrace();
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
					toastMsg(R.string.typetopc);
				}

			} catch (Exception e) {
				toastMsg(R.string.att_load_error);
				e.printStackTrace();
			}
			progressDlg.dismiss();
		}
	}
	/**
	 * Builds one WAPanelView from the map: sender, receivers, an optional subject and the send
	 * time, then a body chosen by style, then attachments. It also keeps the message in
	 * dataforother for the reply buttons.
	 */
	private void updateUI(Map map) {
		ReceiveMessageDetailVO data = (ReceiveMessageDetailVO) map
				.get("rmsgDetail");
		if (data == null) {
			showNoDataView();
		} else {
			dataforother = data;
			Intent intent = getIntent();
			String msgId = intent.getStringExtra("msgid");
			// The msgid from the launching intent is copied onto the data so replies can set their
			// message id from dataforother.
			dataforother.setMsgid(msgId);
			WAPanelView detailView = new WAPanelView(this);
			WAGroupView groupView = new WAGroupView(this);
			new NameValueView(this);
			NameValueView row = new NameValueView(this);

			String senderName = data.getSendername();

			row.setValue(getResources().getString(R.string.senderName),
					senderName);
			groupView.addRow(row);

			NameValueView row1 = new NameValueView(this);
			String receivers = "";
			if (data.getReceivers() != null) {
				// Names are joined with commas and no trailing comma: receivers A, B and C give
				// "A,B,C". A null or empty list gives "".
				for (int i = 0; i < data.getReceivers().size(); i++) {
					PersonVO p = data.getReceivers().get(i);
					if (i == data.getReceivers().size() - 1) {
						receivers = receivers + p.getName();
					} else {
						receivers = receivers + p.getName() + ",";
					}
				}

			}
			// Saved so the quoted header in replies repeats the same receiver text.
			dataforother.setRecviNameForView(receivers);
			row1.setValue(getResources().getString(R.string.receiver),
					receivers);
			groupView.addRow(row1);
			// The subject row is added only for a non-empty title, while the date row is always
			// added.
			if (data.getTitle() != null && !data.getTitle().equals("")) {
				NameValueView row2 = new NameValueView(this);
				row2.setValue(getResources().getString(R.string.theme),
						data.getTitle());
				groupView.addRow(row2);
			}
			NameValueView row2 = new NameValueView(this);
			row2.setValue(getResources().getString(R.string.senderDate),
					data.getSendtime());
			groupView.addRow(row2);

			detailView.addGroup(groupView);

			// A non-numeric style, missing data or short item lists throw inside this block and
			// end only the body. Groups already added stay, and attachments are still appended
			// after the catch.
			try {
				// Style 0 is plain text, 1 is a numbered row list and 2 is child details. Any
				// other value shows no body.
				switch (Integer.parseInt(data.getStyle())) {
				case 0:

					if (data.getData().getContent() != null
							&& !"".equals(data.getData().getContent())) {
						WAGroupView groupView1 = new WAGroupView(
								MiniEmailDetailActivity.this);
						WARow4Text content = new WARow4Text(
								MiniEmailDetailActivity.this);
						content.setValue("", data.getData().getContent());
						groupView1.addRow(content);
						detailView.addGroup(groupView1);
					}
					break;
				case 1:
					int size = data.getData().getRow().size();
					WAGroupView groupView1 = new WAGroupView(
							MiniEmailDetailActivity.this);
					groupView1.setTitle(getResources().getString(
							R.string.totalRowCount)
							+ ":" + data.getRowcnt());
					int i = 1;
					for (RowVO rowvo : data.getData().getRow()) {
						if (i > ROW_MAX_COUNT * 25)
							break;
						WARow4ValueIcon item = new WARow4ValueIcon(this);
						item.setValue(i + ":"
								+ rowvo.getItem().get(0).getValue());
						groupView1.addRow(item);
						i++;
					}
					if (size > ROW_MAX_COUNT * 25) {
						TextView tiprow = new TextView(
								MiniEmailDetailActivity.this);
						tiprow.setText(R.string.topcf);

						groupView1.addRow(tiprow);
					}
					detailView.addGroup(groupView1);
					break;
				case 2:
					size = data.getData().getRow().size();
					// With one or two rows, each row becomes its own group. Every child supplies a
					// name from its first item's first value and a value from its second item's
					// first value. Only the first group carries the total-count title.
					if (size <= ROW_MAX_COUNT) {
						boolean isFirstGroup = true;
						for (RowVO rowvo : data.getData().getRow()) {
							WAGroupView groupViewChildDetail = new WAGroupView(
									MiniEmailDetailActivity.this);
							for (ChildRowVO vo : rowvo.getChild()) {
								List<ItemVO> listItem = vo.getItem();

								NameValueView itemView = new NameValueView(this);
								itemView.setValue(listItem.get(0).getValue()
										.get(0), listItem.get(1).getValue()
										.get(0));
								groupViewChildDetail.addRow(itemView);
							}
							int gapheight = dpToPx(10);
							// 如果是第一个group，则添加title显示总数
							if (isFirstGroup) {
								groupViewChildDetail.setTitle(getResources()
										.getString(R.string.totalRowCount)
										+ ":"
										+ data.getRowcnt());
							}
							isFirstGroup = false;
							detailView.addGroup(groupViewChildDetail);
						}
					} else {
						// With more than two rows, the rows are numbered lines using the same
						// 50-line cap as style 1. Tapping a line opens MsgChildDetailActivity with
						// that row's children.
						groupView1 = new WAGroupView(
								MiniEmailDetailActivity.this);
						groupView1.setTitle(getResources().getString(
								R.string.totalRowCount)
								+ ":" + data.getRowcnt());
						i = 1;
						for (final RowVO rowvo : data.getData().getRow()) {
							if (i > ROW_MAX_COUNT * 25)
								break;
							final WARow4ValueIcon item = new WARow4ValueIcon(this);
							item.setValue(i
									+ ":"
									+ rowvo.getItem().get(0).getValue());
							item.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {

									Intent intent = new Intent();
									intent.setClass(
											MiniEmailDetailActivity.this,
											MsgChildDetailActivity.class);
									intent.putExtra("childlist",
											(ArrayList<ChildRowVO>) rowvo
													.getChild());
									startActivity(intent);
								}
							});
							groupView1.addRow(item);
							i++;
						}
						if (size > ROW_MAX_COUNT * 25) {
							TextView tiprow = new TextView(
									MiniEmailDetailActivity.this);
							tiprow.setText(R.string.topcf);

							groupView1.addRow(tiprow);
						}
						detailView.addGroup(groupView1);
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Attachments come last, after the body groups.
			WAGroupView groupViewAttList = updateAttachListUI((MessageAttachmentListVO) map
					.get("attachlist"));
			if (groupViewAttList != null) {
				detailView.addGroup(groupViewAttList);
			}
			// The panel is appended to the container, so each successful updateUI call adds
			// another panel.
			detailContentView.addView(detailView);
			progressDlg.dismiss();

		}
	}


	/**
	 * Reports result code 0 with an empty intent to the caller, then closes.
	 */
	private void back() {
			Intent i = new Intent();
			setResult(0, i);
			finish();
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// For the back key, back() sets result 0 and finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			back();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Multiplies available blocks by block size and divides by integer division down to whole
	 * megabytes, so 1.5 MB of free space returns 1.
	 */
	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		return (freeBlocks * blockSize) / 1024 / 1024;
	}
	private View noDataView;

	/**
	 * Hides the detail container and shows the no-data panel; used for network errors and
	 * responses without detail data.
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentView.setVisibility(View.GONE);
	}
	/**
	 * Reply addresses only the sender. Reply-all adds the sender plus each receiver whose name
	 * differs from the USER_NAME preference, and both use message type "3". Forward clears the
	 * recipients and uses type "2". All three quote the header and the original content below a
	 * separator line. Because sendMiniMail is reused, a message id or attachment list set earlier
	 * stays on it.
	 */
	private void replyOrForward(View v) {
		if (v.getId() == R.id.reply) {
			List<PersonVO> listPerson = new ArrayList<PersonVO>();
			String content = "";
			if (dataforother != null) {
				String ctent = "";
				if (dataforother.getData() != null) {
					DataVO datavo = dataforother.getData();
					if (datavo != null) {
						ctent = datavo.getContent();
						if (ctent == null) {
							ctent = "";
						}
					}

				}
				PersonVO person = new PersonVO();
				person.setId(dataforother.getSenderid());
				person.setName(dataforother.getSendername());
				listPerson.add(person);
				content = "\n\n"
						+ "______________________________\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.receiver) + ":"
						+ dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;
				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setPersonlist(listPerson);
			sendMiniMail.setContent(content);
			sendMiniMail.setType(getResources().getString(R.string.reply));
			sendMiniMail.setMessagetype("3");
		} else if (v.getId() == R.id.replyall) {
			List<PersonVO> listPerson = new ArrayList<PersonVO>();
			String content = "";
			if (dataforother != null) {
				String ctent = "";
				PersonVO person = new PersonVO();
				person.setId(dataforother.getSenderid());
				person.setName(dataforother.getSendername());
				listPerson.add(person);
				if (dataforother.getReceivers() != null)
				for (PersonVO p : dataforother.getReceivers()) {
					PersonVO per = new PersonVO();
					String username = PreferencesUtil.readPreference(
							MiniEmailDetailActivity.this, "USER_NAME");
					String backuser = p.getName();
					if(backuser!=null)
					{
								// Receivers are matched by display name, not id. Any receiver
								// whose name equals the user's is dropped, and receivers with a
								// null name are skipped.
								if (!backuser.equals(username)) {
								per.setId(p.getId());
								per.setName(p.getName());
								listPerson.add(per);
						}
					}
				}

				if (dataforother.getData() != null) {
						ctent = dataforother.getData().getContent();
					if (ctent == null) {
						ctent = "";
					}
				}
				content = "\n\n"
						+ "______________________\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.receiver) + ":"
						+ dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;
				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setPersonlist(listPerson);
			sendMiniMail.setContent(content);
			sendMiniMail.setType(getResources().getString(R.string.reply_all));
			sendMiniMail.setMessagetype("3");
		} else if (v.getId() == R.id.forward) {
			String content = "";
			// Unlike reply, forward leaves the content empty when the message has no data object.
			if (dataforother != null && dataforother.getData() != null) {
				String ctent = "";
				if (dataforother.getData() != null) {
					ctent = dataforother.getData().getContent();
					if (ctent == null) {
						ctent = "";
					}
				}

				content = "\n\n"
						+ "______________________\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.receiver) + ":"
						+ dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;
				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setType(getResources().getString(R.string.forward));
			sendMiniMail.setMessagetype("2");
			sendMiniMail.setPersonlist(null);
			sendMiniMail.setContent(content);
		}
		Intent intent = new Intent();
		intent.setClass(MiniEmailDetailActivity.this, NewMailActivity.class);
		intent.setAction("frommesgdetail");
		// putExtra requires SendMiniMailVO to be Parcelable or Serializable; the compose screen
		// receives the object under the key "sendminimail".
		intent.putExtra("sendminimail", sendMiniMail);
		startActivity(intent);							
}

	/**
	 * The product is truncated, so 10 dp at density 1.75 gives 17 px, and at density 1.5 gives 15
	 * px.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}
};
