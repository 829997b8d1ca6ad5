/*
 * Shows one received message, which is loaded by id from the intent, and lets the user reply,
 * reply to all or forward it. A loading request sends its results back to the handler as msg.what
 * codes, which lead to updateUI, to error toasts, to saving and opening an attachment, or to
 * storing picture previews. updateUI builds a header panel, then a body chosen by the message
 * style, then the attachment list. In intranet mode, getPictureContent first requests previews for
 * each group, and updateAttachList builds the list only once every pending group has answered. The
 * three buttons fill the one shared SendMiniMailVO and open NewMailActivity.
 */
package wa.android.nc631.message.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wa.android.Contacts.data.PictureFromUrlVO;
import wa.android.common.dialog.LoadingDialog;
import wa.android.common.utils.PreferencesUtil;
import wa.android.constants.CommonServers;
import wa.android.libs.contacts.R;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAMessageInfoPanelView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.util.V631BaseActivity;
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
import wa.android.nc631.message.dataprovider.ReceiveMessageDetailVOProvider;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.WARow4NameValue;
import wa.android.libs.groupview.WARow4ValueIcon;
import wa.android.nc631.message.view.YYAttachmentView;
import wa.android.transaction.view.MessageInfoView;

public class MsgDetailActivity extends V631BaseActivity {
	private Button backBtn;
	private LoadingDialog progressDlg;
	private Handler handler;
	private LinearLayout detailContentView;
	private View noDataView;
	private final int ROW_MAX_COUNT = 2;
	private WAPanelView detailView;
	/**
	 * Set only in updateUI once a detail arrives; while it is null, reply and forward build an
	 * empty quoted body and keep whatever message id sendMiniMail already held.
	 */
	private ReceiveMessageDetailVO dataforother;
	private View reply;
	private View replyAll;
	private View forward;
	/**
	 * Parsed from the ATTSIZE preference, with 2048 when the value is missing or not a number.
	 */
	private int attSize;
	/**
	 * Supplies the file name under which getAttachmentActivity writes decoded attachment content.
	 */
	private AttachmentVO attachmentTemp;
	/**
	 * Assigned picContentMap just before replyOrForward starts NewMailActivity, so the fetched
	 * previews are reachable through this static field rather than through the intent.
	 */
	public static Map<String, PictureFromUrlVO> attachContent = null;
	private String url;
	
	/**
	 * Reused across all button presses: updateAttachListUI stores the attachment lists into it,
	 * and each press overwrites recipients, content, type and message type.
	 */
	private SendMiniMailVO sendMiniMail = new SendMiniMailVO();

	/**
	 * Group names whose preview requests are still pending; updateAttachList removes each name as
	 * its result arrives.
	 */
	private List<String> groupNames = null;// 分组名称集合
	private MessageAttachmentListVO msgAttachmentList = null;
	/**
	 * Maps a group name to its fetched previews; ungrouped attachments use the key "nogroup".
	 */
	Map<String, PictureFromUrlVO> picContentMap = null;
	String filetype = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Codes: -10 network failure, 0 detail loaded, 2 attachment content, 4 and 5 server
		// exceptions, 10 preview content for one group. Whatever the code, the dialog is dismissed
		// after the switch, even while other preview requests are still outstanding.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case -10:
					toastMsg(R.string.network_error);
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					break;
				case 2:
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					break;
				case 4:
					// The first server message is toasted and the same map is still rendered;
					// updateUI falls back to the no-data view when it holds no "rmsgDetail".
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					progressDlg.dismiss();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
					progressDlg.dismiss();
					break;
				case 10:
					Map picContent = (Map) msg.obj;
					updateAttachList(picContent);
					progress.dismiss();
					break;
				}
				progressDlg.dismiss();
			}
		};

		// Built once and shared by the detail request and every preview request.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		// Must run before initialData, which shows progressDlg and starts a request whose reply
		// touches these views.
		initialViews();
		initialData();
	}

	private void initialViews() {
		setContentView(R.layout.activity_msg_detail);

		progressDlg = new LoadingDialog(this,false);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);

		detailContentView = (LinearLayout) findViewById(R.id.messagedetail_detailContentView);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		TextView titletext = (TextView) findViewById(R.id.titlepanel_title);
		titletext.setText(R.string.messageDetail);
		noDataView = findViewById(R.id.messagemain_nodataPanel);

		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});

		reply = findViewById(R.id.reply);
		replyAll = findViewById(R.id.replyall);
		forward = findViewById(R.id.forward);
		// All three buttons go to replyOrForward, which branches on the view id.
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
			// For example a stored "abc", or no stored value at all, throws here and leaves
			// attSize at 2048.
			attSize = Integer.valueOf(attsize);
		} catch (Exception e) {
			attSize = 2048;
			e.printStackTrace();
		}
		String msgId = getIntent().getStringExtra("msgid");

		progressDlg.show();
		ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(
				this, handler);
		// The reply is not returned here; it arrives later on the handler as one of the codes
		// above.
		msgDetailP.getReceiveMessageDetail(url, msgId, "1");
	}

	/**
	 * Returns null when the list object is null, or when it has no groups and no flat list. A
	 * non-empty group map takes precedence over the flat list, and each group gets one
	 * YYAttachmentView, with its preview looked up by the group key.
	 */
	private WAMessageInfoPanelView updateAttachListUI(
			MessageAttachmentListVO attachmentList) {
		WAMessageInfoPanelView groupViewAttList = null;
		if (attachmentList != null) {
			groupViewAttList = new WAMessageInfoPanelView(this);
			if (attachmentList.getYyattachmentlist() != null
					&& attachmentList.getYyattachmentlist().size() != 0) {
				// 有分组
				HashMap<String, List<AttachmentVO>> yyattachmentlist = attachmentList
						.getYyattachmentlist();
				// Storing the lists here lets a later reply or forward carry the same attachments.
				sendMiniMail.setYyattachmentlist(yyattachmentlist);
				// Keys come from a HashMap, so the order of the group rows is not fixed.
				Set<String> keySet = yyattachmentlist.keySet();
				for (String s : keySet) {
					YYAttachmentView yyatt = new YYAttachmentView(this);
					if (picContentMap != null) {
						yyatt.setPictureFromUrlVO(this.picContentMap.get(s));
					}

					yyatt.setData(s, yyattachmentlist.get(s), handler);
					groupViewAttList.addRow(yyatt);
				}
			} else {
				// 无分组
				List<AttachmentVO> attachmentlist = attachmentList
						.getAttachmentlist();
				if (attachmentlist == null) {
					groupViewAttList = null;
				} else {
					sendMiniMail.setAttachmentlist(attachmentlist);
					YYAttachmentView yyatt = new YYAttachmentView(this);
					if (picContentMap != null) {
						yyatt.setPictureFromUrlVO(picContentMap.get("nogroup"));
					}
					yyatt.setData(null, attachmentlist, handler);
					groupViewAttList.addRow(yyatt);
				}
			}
		}
		return groupViewAttList;
	}

	/**
	 * Does nothing when the map has no "attachmentdetail". A failure in decoding, in the path
	 * check or in the file name ends in the att_load_error toast; a missing viewer for the file
	 * type gives the typetopc toast instead.
	 */
	private void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attachmentdetail");

		if (attachment != null) {
			String attachmentcontent = attachment.getAttachmentcontent();
			try {
				byte[] data = Base64.decode(attachmentcontent, Base64.DEFAULT);
				// Files go under <external storage>/com/galnovex, and the folder is created on
				// first use.
				String sdPath = android.os.Environment
						.getExternalStorageDirectory().getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "galnovex");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(dirFile, attachmentTemp.getFilename());
				// A name such as "../x" resolves outside dirFile. The IOException thrown then
				// falls through to the outer catch, so nothing is written.
				if (!isInsideDir(dirFile, file)) {
					throw new IOException("Invalid attachment file name");
				}

				FileOutputStream fos;
				try {
					fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();

					startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
							file, filetype));

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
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
	 * Both paths are made canonical, so ".." segments and symlinks are resolved before comparing.
	 * A separator is appended to the base so that a sibling such as ".../galnovex2/x" does not pass
	 * as inside ".../galnovex".
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String target = file.getCanonicalPath();
		return target.startsWith(base.endsWith(File.separator) ? base : base
				+ File.separator);
	}

	private void updateUI(Map map) {
		ReceiveMessageDetailVO data = (ReceiveMessageDetailVO) map
				.get("rmsgDetail");

		// Reached for codes 0, 4 and 5; each successful call appends a new detailView to
		// detailContentView.
		if (data == null) {
			showNoDataView();
		} else {
			dataforother = data;
			// update message detail view
			Intent intent = getIntent();
			String msgId = intent.getStringExtra("msgid");

			// Copied from the intent so that reply and forward can set the message id on
			// sendMiniMail.
			dataforother.setMsgid(msgId);
			detailView = new WAPanelView(this);
			WAGroupView groupViewBody = new WAGroupView(this);
			WAMessageInfoPanelView messageInfoPanelView = new WAMessageInfoPanelView(
					this);

			MessageInfoView row = null;

			row = new MessageInfoView(this);
			TextView text = new TextView(this);
			text.setPadding(30, 0, 0, 0);
			text.setTextColor(getResources().getColor(R.color.msg_content_1));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// An empty or null server title falls back to the "title" intent extra.
			if (data.getTitle() == null || data.getTitle().equals("")) {
				text.setText(getIntent().getStringExtra("title"));
			} else {
				text.setText(data.getTitle());
			}
			messageInfoPanelView.addRow(text);
			row = new MessageInfoView(this);
			String senderName = data.getSendername();
			row.setValue(getResources().getString(R.string.senderName),
					senderName);
			messageInfoPanelView.addRow(row);

			row = new MessageInfoView(this);
			String receivers = "";
			if (data.getReceivers() != null) {
				// Names are joined with commas and no trailing comma: receivers A and B give
				// "A,B"; with none the row shows an empty string.
				for (int i = 0; i < data.getReceivers().size(); i++) {
					PersonVO p = data.getReceivers().get(i);
					if (i == data.getReceivers().size() - 1) {
						receivers += p.getName();
					} else {
						receivers += (p.getName() + ",");
					}
				}
			}

			// 在详情界面整合好人名的字符串，省去回复时的再次整合
			dataforother.setRecviNameForView(receivers);
			row.setValue(getResources().getString(R.string.msg_detail_receiver),
					receivers);
			messageInfoPanelView.addRow(row);

			// The message type label comes from the caller's intent, not from the server detail.
			String typename = intent.getStringExtra("typename");

			row = new MessageInfoView(this);
			row.setValue(getResources().getString(R.string.msgType), typename);
			messageInfoPanelView.addRow(row);

			row = new MessageInfoView(this);
			row.setValue(getResources().getString(R.string.senderDate),
					data.getSendtime());
			messageInfoPanelView.addRow(row);

			detailView.addGroup(messageInfoPanelView);

			// ｓｔｙｌｅ备用 0:body ,1:normallist(50) ,2:twocolumnlist(50)
			try {
				// A null or non-numeric style throws here and is caught below, leaving only the
				// header. Styles other than 0, 1 and 2 add no body, and attachments are handled in
				// either case.
				switch (Integer.parseInt(data.getStyle())) {
				case 0:
					// The body group is added only when the content is non-empty, and it gets a 50
					// px top margin.
					if (data.getData().getContent() != null
							&& !"".equals(data.getData().getContent())) {
						WARow4Text content = new WARow4Text(this);
						content.setValue("", data.getContent());
						messageInfoPanelView = new WAMessageInfoPanelView(this);
						messageInfoPanelView.addRow(content);
						detailView.addGroup(messageInfoPanelView);
						LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						headerParams.setMargins(0, 50, 0, 0);
						headerParams.gravity = Gravity.CENTER_VERTICAL;
						messageInfoPanelView.setLayoutParams(headerParams);
					}
					break;
				case 1:
					// Numbers rows from 1 and stops after 50: with 60 rows, rows 1 to 50 are
					// shown, followed by the topcf tip row.
					int size = data.getData().getRow().size();
					int i = 1;
					WAGroupView groupViewNormallist = new WAGroupView(this);
					groupViewNormallist.setTitle(getResources().getString(
							R.string.totalRowCount)
							+ ":" + data.getRowcnt());
					for (RowVO rowvo : data.getData().getRow()) {
						if (i > 50) {
							break;
						}
						WARow4ValueIcon item = new WARow4ValueIcon(this);
						item.setValue(i
								+ ":"
								+ rowvo.getItem().get(0)
										.getValue());
						groupViewNormallist.addRow(item);
						i++;
					}
					if (size > 50) {
						TextView tiprow = new TextView(this);
						tiprow.setText(R.string.topcf);
						groupViewNormallist.addRow(tiprow);
					}
					detailView.addGroup(groupViewNormallist);
					break;
				case 2:
					// Two rows or fewer are expanded in place, one group per row, each child shown
					// as name/value from the first value of its first two items. The first group
					// also carries the total-count title and a 4 px top margin; the others get
					// dpToPx(10).
					int size1 = data.getData().getRow().size();
					if (size1 <= 2) {
						boolean isFirstGroup = true;
						for (RowVO rowvo : data.getData().getRow()) {
							WAGroupView groupViewChildDetail = new WAGroupView(
									this);
							for (ChildRowVO vo : rowvo.getChild()) {
								List<ItemVO> listItem = vo.getItem();
								WARow4NameValue itemView = new WARow4NameValue(
										this);
								itemView.setValue(listItem.get(0).getValue()
										.get(0), listItem.get(1).getValue()
										.get(0));
								groupViewChildDetail.addRow(itemView);
							}
							int marginTop = dpToPx(10);// margin-top to howmuch
							if (isFirstGroup) {
								groupViewChildDetail
										.setTitle(getResources().getString(
												R.string.totalRowCount)
												+ ":" + data.getRowcnt());
								marginTop = 4;
							}
							isFirstGroup = false;
							detailView.addGroup(groupViewChildDetail);
							// Relies on the group already holding LinearLayout params once
							// addGroup has added it, so this must come after addGroup.
							LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) groupViewChildDetail
									.getLayoutParams();
							layoutParams.setMargins(15, marginTop, 15, 5);// to
																			// set
																			// margin：left
																			// ,top
																			// ,right
																			// ,bottom
							groupViewChildDetail
									.setLayoutParams(layoutParams);
						}
					} else {
						// With more than two rows, only a clickable numbered list is shown, capped
						// at 50 as in style 1, and each row opens its children in
						// MsgChildDetailActivity.
						int i2 = 1;
						WAGroupView groupViewChilds = new WAGroupView(this);
						groupViewChilds.setTitle(getResources().getString(
								R.string.totalRowCount)
								+ ":" + data.getRowcnt());
						for (final RowVO rowvo : data.getData().getRow()) {
							if (i2 > 50) {
								break;
							}
							WARow4ValueIcon item = new WARow4ValueIcon(this);
							item.setValue(i2
									+ ":"
									+ rowvo.getItem().get(0)
											.getValue());
							item.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(MsgDetailActivity.this,
											MsgChildDetailActivity.class);
									// The cast requires getChild to return an ArrayList; any other
									// list type throws at click time, outside the surrounding try.
									intent.putExtra("childlist",
											(ArrayList<ChildRowVO>) rowvo
													.getChild());
									startActivity(intent);

								}
							});
							groupViewChilds.addRow(item);
							i2++;
						}
						if (size1 > 50) {
							TextView tiprow = new TextView(this);
							tiprow.setText(R.string.topcf);
							groupViewChilds.addRow(tiprow);
						}
						detailView.addGroup(groupViewChilds);
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// attachment
			String fileserver = PreferencesUtil.readPreference(this,
					"fileserver");
			// In intranet mode, previews are fetched first and the attachment list is added later
			// by updateAttachList; otherwise the list is built right away.
			if ("intranet".equals(fileserver)) {

				// intranet模式下每次预览都取查询预览图片地址
				if (map.get("attachlist") != null) {
					getPictureContent((MessageAttachmentListVO) map
							.get("attachlist"));
				}

			} else {

				WAMessageInfoPanelView groupViewAttList = updateAttachListUI((MessageAttachmentListVO) map
						.get("attachlist"));
				if (groupViewAttList != null) {
					detailView.addGroup(groupViewAttList);
				}
			}
			detailContentView.addView(detailView);
			progressDlg.dismiss();
		}
	}

	/**
	 * Resets groupNames and picContentMap and then starts one preview request per group that has
	 * jpg or png attachments, each tagged with the group name. When no request is needed, the
	 * attachment list is built here directly.
	 */
	private void getPictureContent(MessageAttachmentListVO attachmentList) {

		msgAttachmentList = attachmentList;
		groupNames = new ArrayList<String>();
		picContentMap = new HashMap<String, PictureFromUrlVO>();
		if (attachmentList.getYyattachmentlist() != null
				&& attachmentList.getYyattachmentlist().size() != 0) {
			// 有分组
			HashMap<String, List<AttachmentVO>> yyattachmentlist = attachmentList
					.getYyattachmentlist();
			if (yyattachmentlist != null && yyattachmentlist.size() > 0) {
				Set<String> keySet = yyattachmentlist.keySet();

				for (String s : keySet) {
					if (yyattachmentlist.get(s) != null
							&& yyattachmentlist.get(s).size() > 0) {
						List<AttachmentVO> list = yyattachmentlist.get(s);
						List<String> urlList = getUrlList(list);

						// A group with no jpg/png attachments needs no request and is not left
						// pending.
						if (urlList.size() > 0) {
							groupNames.add(s);
							ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(
									this, handler, 100);
							msgDetailP.getPictureByURL(url, urlList, s);
							progressDlg.show();
						}

					}
				}
				// No group had pictures, so nothing will reach updateAttachList and the list must
				// be built now.
				if (groupNames.size() == 0) {
					WAMessageInfoPanelView waGroupView = updateAttachListUI(attachmentList);
					if (waGroupView != null) {
						detailView.addView(waGroupView);
					}
				}
			}
		} else {
			// 无分组
			List<AttachmentVO> attachmentlist = attachmentList
					.getAttachmentlist();

			if (attachmentlist != null && attachmentlist.size() > 0) {
				List<String> urlList = getUrlList(attachmentlist);
				// "nogroup" is recorded even when no request follows; in that case the else branch
				// builds the list immediately.
				groupNames.add("nogroup");
				if (urlList.size() > 0) {
					ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(
							this, handler, 100);
					msgDetailP.getPictureByURL(url, urlList, "nogroup");
					progressDlg.show();
				} else {
					WAMessageInfoPanelView waGroupView = updateAttachListUI(attachmentList);
					if (waGroupView != null) {
						detailView.addView(waGroupView);
					}
				}
			}
		}
	}

	private void updateAttachList(Map picContent) {
		String groupname = (String) picContent.get("groupname");
		// Stores each arriving preview under its group name and builds the list only when the last
		// pending group answers. For example, with A and B pending: A arrives and is removed,
		// leaving B; then B arrives, matches the single entry, and the list is built.
		if (groupNames.size() == 1 && groupname.equals(groupNames.get(0))) {
			picContentMap.put(groupname,
					(PictureFromUrlVO) picContent.get("picturefromurl"));

			WAMessageInfoPanelView waGroupView = updateAttachListUI(msgAttachmentList);
			if (waGroupView != null) {
				detailView.addView(waGroupView);
			}
		} else {
			picContentMap.put(groupname, (PictureFromUrlVO) picContent.get("picturefromurl"));
			groupNames.remove(groupname);
			if (groupNames.size() == 0) {
				WAMessageInfoPanelView waGroupView = updateAttachListUI(msgAttachmentList);
				if (waGroupView != null) {
					detailView.addView(waGroupView);
				}
			}
		}
		progressDlg.dismiss();

	}

	/**
	 * Collects the URLs of attachments whose type is jpg or png, in any case. For example, a.JPG,
	 * b.pdf and c.png yield two URLs; a null type is simply skipped.
	 */
	public List<String> getUrlList(List<AttachmentVO> list) {

		List<String> urlList = new ArrayList<String>();
		List<String> pics = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			AttachmentVO al = list.get(i);

			if ("jpg".equalsIgnoreCase(al.getFiletype())
					|| "png".equalsIgnoreCase(al.getFiletype())) {
				pics.add(al.getUrl());
			}
		}

		urlList = pics;

		return urlList;
	}

	private void back() {
		Intent i = new Intent();
		// Reports a cancelled result to the caller before closing.
		setResult(Activity.RESULT_CANCELED, i);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// refect back button
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			back(); 
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Converts free bytes to MiB with integer division: 300000 free blocks of 4096 bytes are
	 * 1,228,800,000 bytes, then 1,200,000 KiB, then 1171 MiB.
	 */
	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		long availableSpare = (freeBlocks * blockSize) / 1024;
		availableSpare /= 1024;
		return availableSpare;
	}

	/**
	 * Hides the detail area and shows the empty panel in its place.
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentView.setVisibility(View.GONE);
	}

	/**
	 * Reply addresses only the sender. Reply-all adds each receiver whose name is non-null and
	 * differs from the USER_NAME preference. Forward sets no recipients and uses message type "2",
	 * while both reply variants use "1". Each variant quotes the sender, the receivers, the date
	 * and the content below a rule line.
	 */
	private void replyOrForward(View v) {
		// 回复或转发按钮弹出不同界面
		Intent intent = null;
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

				content = "\n\n" + "______________________________" + "\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.msg_detail_receiver)
						+ ":" + dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;

				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setPersonlist(listPerson);
			sendMiniMail.setContent(content);
			sendMiniMail.setType(getResources()
					.getString(R.string.msg_reply));
			sendMiniMail.setMessagetype("1");
		} else if (v.getId() == R.id.replyall) {
			List<PersonVO> listPerson = new ArrayList<PersonVO>();
			String content = "";
			if (dataforother != null) {
				String ctent = "";
				PersonVO person = new PersonVO();
				person.setId(dataforother.getSenderid());
				person.setName(dataforother.getSendername());

				listPerson.add(person);

				for (PersonVO p : dataforother.getReceivers()) {
					PersonVO per = new PersonVO();
					String username = PreferencesUtil.readPreference(this,
							"USER_NAME");
					String backuser = p.getName();
					// Matching is by name, so every receiver who shares the current user's name is
					// dropped, even with a different id.
					if (backuser != null && !backuser.equals(username)) {
						per.setId(p.getId());
						per.setName(p.getName());

						listPerson.add(per);
					}
				}
				if (dataforother.getData() != null) {
					ctent = dataforother.getData().getContent();
					if (ctent == null) {
						ctent = "";
					}
				}

				content = "\n\n" + "______________________" + "\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.msg_detail_receiver)
						+ ":" + dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;
				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setPersonlist(listPerson);
			sendMiniMail.setContent(content);
			sendMiniMail.setType(getResources().getString(
					R.string.msg_reply_all));
			sendMiniMail.setMessagetype("1");
		} else if (v.getId() == R.id.forward) {
			String content = "";

			// Forward needs a loaded detail that has data; otherwise content stays empty.
			if (dataforother != null && dataforother.getData() != null) {
				String ctent = "";
				if (dataforother.getData() != null) {
					ctent = dataforother.getData().getContent();
					if (ctent == null) {
						ctent = "";
					}
				}
				content = "\n\n" + "______________________" + "\n"
						+ getResources().getString(R.string.senderName) + ":"
						+ dataforother.getSendername() + "\n"
						+ getResources().getString(R.string.msg_detail_receiver)
						+ ":" + dataforother.getRecviNameForView() + "\n"
						+ getResources().getString(R.string.senderDate) + ":"
						+ dataforother.getSendtime() + "\n"
						+ getResources().getString(R.string.messageContent)
						+ ":" + ctent;
				sendMiniMail.setMessageid(dataforother.getMsgid());
			}
			sendMiniMail.setType(getResources().getString(R.string.msg_forward));
			sendMiniMail.setMessagetype("2");
			sendMiniMail.setPersonlist(null);
			sendMiniMail.setContent(content);
		}
		intent = new Intent();
		intent.setClass(this, NewMailActivity.class);
		intent.setAction("frommesgdetail");
		intent.putExtra("sendminimail", sendMiniMail);
		// Published on each press, so it reflects the previews fetched so far, or null if
		// getPictureContent never ran.
		attachContent = picContentMap;
		intent.putExtra("from", "msgdetail");
		startActivity(intent);
	}
	
    /**
     * Truncates toward zero: 10 dp at density 1.5 gives 15 px.
     */
    public  int dpToPx(int dp) {
    	 return (int) (dp * getResources().getDisplayMetrics().density);
    }

}
