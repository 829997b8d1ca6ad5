/*
 * Shows one received alert or notice message, fetched from the server, as a stack of panels.
 * onCreate builds a Handler, then initialData starts the detail request. Every provider reply
 * comes back to that Handler, keyed by msg.what, and is routed to updateUI, updateSubType,
 * getAttachmentActivity or updateAttachList. When the "fileserver" preference is "intranet",
 * attachment pictures are downloaded per group, and the attachment panel is built only after the
 * last group arrives. The title-bar action button asks for sub business types and then opens a
 * form prefilled from the message, with bnsFunInfo and isMsgSubTpeExep shared across those
 * asynchronous steps.
 */
package wa.android.yonyoucrm.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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
import wa.android.crm.agentorder.data.ActionVO;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.customer.activity.CustomerNewFormActivity;
import wa.android.crm.object.data.SubBnsTypeListVO;
import wa.android.crm.object.data.SubBnsTypeVO;
import wa.android.crm.object.dataprovider.SubBnsTypeProvider;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAMessageInfoPanelView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4Text;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.activity.MsgChildDetailActivity;
import wa.android.v63task.data.Constants;
import wa.android.nc631.message.data.Attachment;
import wa.android.nc631.message.data.AttachmentVO;
import wa.android.nc631.message.data.ChildRowVO;
import wa.android.nc631.message.data.ItemVO;
import wa.android.nc631.message.data.MessageAttachmentListVO;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.data.ReceiveMessageDetailVO;
import wa.android.nc631.message.data.RowVO;
import wa.android.nc631.message.data.SendMiniMailVO;
import wa.android.nc631.message.dataprovider.ReceiveMessageDetailVOProvider;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.nc631.message.view.WARow2ValueIcon;
import wa.android.libs.groupview.WARow4ValueIcon;
import wa.android.nc631.message.view.YYAttachmentView;
import wa.android.transaction.view.MessageInfoView;
import wa.android.yonyoucrm.R;

public class AlertNotifyMsgDetailActivity extends V631BaseActivity {
	/**
	 * Its file name is used when getAttachmentActivity writes decoded attachment bytes, so it must
	 * be set before a what == 2 reply arrives.
	 */
	private AttachmentVO attachmentTemp;
	/**
	 * Receives every provider result on the main thread; the msg.what value picks the handler
	 * branch in onCreate.
	 */
	private Handler handler;
	private LinearLayout detailContentscrollView;
	private Button backBtn;
	private WAPanelView detailView;
	/**
	 * Server address plus servlet path, built once in onCreate and passed to every request made by
	 * this screen.
	 */
	private String url;
	private final int ROW_MAX_COUNT = 2;
	private LoadingDialog progressDlg;
	private View noDataView;
	/**
	 * Copied from the "typeid" intent extra in initialData; back() reads it to choose the result
	 * code.
	 */
	private String typeid = "";

	/**
	 * Filled when the transferBO action is tapped, then given a sub type in updateSubType and
	 * handed to the form in transferBO.
	 */
	private FunInfoVO bnsFunInfo;
	/**
	 * Collects whichever attachment list updateAttachListUI last rendered.
	 */
	SendMiniMailVO sendMiniMail = new SendMiniMailVO();
	/**
	 * Last detail that loaded; transferBO passes its data to the form as "fromMsg".
	 */
	private ReceiveMessageDetailVO dataforother;
	/**
	 * Names of picture groups whose downloads are still pending; updateAttachList removes each one
	 * as its reply arrives.
	 */
	private List<String> groupNames = null;
	/**
	 * Kept from getPictureContent so updateAttachList can rebuild the attachment panel once
	 * pictures arrive.
	 */
	private MessageAttachmentListVO msgAttachmentList = null;
	/**
	 * Maps a group name, or "nogroup", to its downloaded pictures; while it is null,
	 * updateAttachListUI renders attachments without pictures.
	 */
	Map<String, PictureFromUrlVO> picContentMap = null;
	private TextView titleTextView;
	/**
	 * True only from the action tap until the next error reply; it selects which exception class
	 * the error branches cast to and stops them from calling updateUI.
	 */
	private boolean isMsgSubTpeExep = false;
	/**
	 * Passed with the written file to getAttachmentIntent to choose how the attachment is opened.
	 */
	String filetype = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before any provider, because each provider is handed this instance to post its
		// result.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				Map map;
				switch (msg.what) {
				// A network failure replaces the content area with the no-data view.
				case -10: // network error
					toastMsg(R.string.network_error);
					progressDlg.dismiss();
					showNoDataView();
					break;
				case 0:
					map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
				case 1:
					map = (Map)msg.obj;
					updateSubType(map);
					progressDlg.dismiss();
					break;
				case 2:
					map = (Map) msg.obj;
					getAttachmentActivity(map);
					progressDlg.dismiss();
					break;
				case 4:
					Map mapforerror = (Map) msg.obj;
					// Two unrelated exception classes share this simple name; the sub-type request
					// and the detail request report errors with different ones.
					if(isMsgSubTpeExep){
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforerror
							.get("exception");
					toastMsg(exflge.getFlagmessageList().get(0).toString());
					}else{
						wa.android.libs.commonform.data.ExceptionEncapsulationVO exflge = (wa.android.libs.commonform.data.ExceptionEncapsulationVO)mapforerror.get("exception");
						toastMsg(exflge.getFlagmessageList().get(0).toString());
					}
					// For a detail request error, the error map is also passed to updateUI, which
					// shows the no-data view when it carries no "rmsgDetail".
					if (!isMsgSubTpeExep) {
						updateUI(mapforerror);
					}
					// Reset so that the next error is treated as a detail-request error again.
					isMsgSubTpeExep = false;
					progressDlg.dismiss();
					break;
				case 5:
					Map mapforflag = (Map) msg.obj;
					// Same split as the branch above, but the exception is stored under
					// "flagexception".
					if(isMsgSubTpeExep){
					ExceptionEncapsulationVO exflge = (ExceptionEncapsulationVO) mapforflag
							.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0).toString());
					}else{
					wa.android.libs.commonform.data.ExceptionEncapsulationVO exflge = (wa.android.libs.commonform.data.ExceptionEncapsulationVO)mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0).toString());
					}
					if (!isMsgSubTpeExep) {
						updateUI(mapforflag);
					}
					isMsgSubTpeExep = false;
					progressDlg.dismiss();
					break;
				case 10:
					// One picture group's download result; the attachment panel itself is added
					// only after all pending groups are in.
					Map picContent = (Map)msg.obj;
					updateAttachList(picContent);
					progress.dismiss();
					break;
				}
			}
		};

		// Every request made by this screen goes to this one endpoint.
		url = Constants.getServerAddress(this) + CommonServers.SERVER_SERVLET_WA;
		// Views must exist before initialData, because it shows progressDlg.
		initialViews();
		initialData();
	}

	private void initialViews() {
		setContentView(R.layout.activity_msg_alertornotify);

		progressDlg = new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		// Not cancelable, so it stays until a handler branch dismisses it.
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		detailContentscrollView = (LinearLayout) findViewById(R.id.messagedetail_detailContentScrollView);
		backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
		TextView title = (TextView) findViewById(R.id.titlepanel_title);
		title.setText(getResources().getString(R.string.messageDetail));
		noDataView = findViewById(R.id.messagemain_nodataPanel);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Reads the message id and type id from the intent and requests the detail; the reply comes
	 * back as what 0, or as -10, 4 or 5 on failure.
	 */
	private void initialData() {
		Intent intent = getIntent();
		String msgId = intent.getStringExtra("msgid");
		String typeid = intent.getStringExtra("typeid");
		// The local variable shadows the field, so it is stored explicitly for back().
		this.typeid = typeid;
		progressDlg.show();
		ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(
				this, handler);
		msgDetailP.getReceiveMessageDetail(url, msgId, typeid);
	}
	/**
	 * Returns null only for a null list; otherwise it returns a panel, which may be empty. Grouped
	 * attachments win, and the flat list is used only when the grouped map is null or empty, under
	 * the picture key "nogroup" that getPictureContent also uses. Example: {A: two files, B:
	 * empty} gives one row for A, and B is skipped.
	 */
	private WAMessageInfoPanelView updateAttachListUI(MessageAttachmentListVO attachmentList){
		WAMessageInfoPanelView groupViewAttList = null;
		if (attachmentList != null) {
			groupViewAttList = new WAMessageInfoPanelView(this);
			
			if(attachmentList.getYyattachmentlist() == null || attachmentList.getYyattachmentlist().size() == 0){
				List<AttachmentVO> attachmentlist = attachmentList
						.getAttachmentlist();
				if (attachmentlist != null && attachmentlist.size() > 0) {
					sendMiniMail.setAttachmentlist(attachmentlist);
					YYAttachmentView yyatt = new YYAttachmentView(this);
					if (picContentMap != null) {
						yyatt.setPictureFromUrlVO(picContentMap.get("nogroup"));
					}
					yyatt.setData(null, attachmentlist, handler);
					groupViewAttList.addRow(yyatt);
				}
			}else{
				
				HashMap<String, List<AttachmentVO>> yyattachmentlist = attachmentList
						.getYyattachmentlist();
				
				if (yyattachmentlist != null && yyattachmentlist.size() > 0) {
					sendMiniMail.setYyattachmentlist(yyattachmentlist);
					Set<String> keySet = yyattachmentlist.keySet();
					
					// The keys come from a HashMap, so the order of the group rows is not fixed.
					for (String s : keySet) {
						if (yyattachmentlist.get(s) == null
								|| yyattachmentlist.get(s).size() <= 0) {
							continue;
						}
						
						YYAttachmentView yyatt = new YYAttachmentView(this);
						if (picContentMap != null) {
							yyatt.setPictureFromUrlVO(picContentMap.get(s));
						}
						yyatt.setData(s, yyattachmentlist.get(s), handler);
						groupViewAttList.addRow(yyatt);
					}
				}
			
		}
		}
		return groupViewAttList;
	}
	/**
	 * Decodes the Base64 attachment content, writes it into a fixed directory under external
	 * storage and opens it with an external app. The outer catch turns decode failures and
	 * canonical-path errors into the att_load_error toast.
	 */
	private void getAttachmentActivity(Map map) {
		Attachment attachment = (Attachment) map.get("attachmentdetail");
		if (attachment != null) {
			try {
				byte[] data = Base64.decode(attachment.getAttachmentcontent(),
						Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory()
						.getPath();
				File dirFile = new File(sdPath + File.separator + "com"
						+ File.separator + "galnovex");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				// The file name comes from server data and may contain path segments, which is why
				// it is checked against the directory next.
				File file = new File(dirFile, attachmentTemp.getFilename());
				// A name that resolves outside the directory, such as "../x", is refused before
				// anything is written.
				if (!isWithinDir(dirFile, file)) {
					toastMsg(R.string.att_load_error);
					return;
				}
				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					// The stream is closed before the viewer starts, so the viewer sees the
					// complete file.
					fos.close();
					startActivity(OnAttachmentOpenedActions.getAttachmentIntent(
							file, filetype));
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

	/**
	 * Compares canonical paths, which resolves ".." and symbolic links. Example: with dir
	 * /sd/com/d, the name "../e" resolves to /sd/com/e, which does not start with "/sd/com/d/", so
	 * the result is false.
	 */
	private static boolean isWithinDir(File dir, File file) throws IOException {
		// The separator is appended so a sibling such as ".../galnovex2/f" does not pass a plain
		// prefix test against ".../galnovex".
		String dirPath = dir.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(dirPath);
	}

	/**
	 * Error maps come through here too; with no "rmsgDetail" the no-data view is shown. Otherwise
	 * it stacks, in order, the header info group, an optional content group, rows chosen by style,
	 * and the attachments.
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
			// The server detail is stamped with the message id from the intent.
			dataforother.setMsgid(msgId);
			
			// Runs first so the title-bar action button is set up even if building the rows later
			// fails.
			handleAction(data);
			detailView = new WAPanelView(this);
			WAGroupView groupView = new WAGroupView(this);
			WAMessageInfoPanelView messageInfoPanelView = new WAMessageInfoPanelView(this);
			MessageInfoView caption = new MessageInfoView(this);
			TextView text = new TextView(this);
			text.setPadding(30, 0, 0, 0);
			text.setTextColor(getResources().getColor(R.color.msg_content_1));
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			// The title falls back to the intent's "title" extra when the server title is null or
			// empty.
			if(data.getTitle()!= null && !data.getTitle().equals("")){
				text.setText(data.getTitle());
			}else{
				text.setText(getIntent().getStringExtra("title"));
			}
			messageInfoPanelView.addRow(text);
			if (data.getSendername() != null && !data.getSendername().equals("")) {
				MessageInfoView row = new MessageInfoView(this);
				row.setValue(getResources().getString(R.string.senderName), data.getSendername());
				messageInfoPanelView.addRow(row);
				
			}
			{
				MessageInfoView row = new MessageInfoView(this);
				String typeValue = "";
				// Receiver names are joined with commas and no trailing comma: [A, B, C] gives
				// "A,B,C".
				String receivers = "";
				if (data.getReceivers() != null) {

					for (int i = 0; i < data.getReceivers().size(); i++) {
						PersonVO p = data.getReceivers().get(i);
						if (i == data.getReceivers().size() - 1) {
							receivers = receivers + p.getName();
						} else {
							receivers = receivers + p.getName() + ",";
						}
					}

				}
				// The type row is added only when the intent carries a non-empty "typename".
				if (intent.getStringExtra("typename") != null && !intent.getStringExtra("typename").equals("")) {
					typeValue = intent.getStringExtra("typename");
					row.setValue(getResources().getString(R.string.msgType), typeValue);
					messageInfoPanelView.addRow(row);
				}
			}
		
		{
			MessageInfoView row = new MessageInfoView(this);
			
			if (data.getSendtime() != null && !data.getSendtime().equals("")) {
				row.setValue(getResources().getString(R.string.senderDate), data.getSendtime());
				messageInfoPanelView.addRow(row);
			}
			 
		}
			
			detailView.addGroup(messageInfoPanelView);

			// A content group is added only when the data exists and its content is non-empty.
			if(data.getData() != null && !TextUtils.isEmpty(data.getData().getContent())){
				handleContent(data);
			}
		
			// A null or non-numeric style, or missing row data, throws here. The catch skips only
			// the rows, so the view is still shown and attachments are still handled below.
			try {
			int style = Integer.parseInt(data.getStyle());
			switch (style) {
			// Style 1 is a single group showing each row's first item value. Values are numbered
			// only when there are more than two rows: three rows give "1、v1", "2、v2", "3、v3",
			// while two rows show bare values.
			case 1: {
					int size = data.getData().getRow().size();
					groupView = new WAGroupView(this);
					groupView.setTitle(getResources().getString(R.string.totalRowCount)+"、"+ data.getRowcnt());
				
					int i = 1;
					for (final RowVO rowvo : data.getData().getRow()) {
					// i starts at 1, so at most 50 rows are shown.
					if(i > 50){
						break;
					}
					WARow4ValueIcon item = new WARow4ValueIcon(this);
					if (size <= 2) {
						item.setValue(rowvo.getItem().get(0).getValue().toString());
					} else {
							item.setValue(i+"、"+rowvo.getItem().get(0).getValue());
							
						
					}
					
					groupView.addRow(item);
					i++;
				}
			// The tip row depends on the total row count received, not on the number shown: with
			// 60 rows, 50 are listed plus the tip.
			if(size > 50){
				TextView tiprow = new TextView(this);
				tiprow.setText(R.string.topcf);
				groupView.addRow(tiprow);
			}
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				params.gravity = Gravity.CENTER_VERTICAL;
				groupView.setLayoutParams(params);
				detailView.addGroup(groupView);
				break;
			}
			// Style 2 with two rows or fewer gives each row its own group of name/value pairs
			// built from its child rows. With more rows it shows one numbered list whose entries
			// open the child details.
			case 2:
				int size = data.getData().getRow().size();
				if (size <= 2) {
					boolean isFirstGroup = true;
					for (RowVO rowvo : data.getData().getRow()) {
						groupView = new WAGroupView(this);
						
						for (ChildRowVO vo : rowvo.getChild()) {
							List<ItemVO> listItem = vo.getItem();
							NameValueView item = new NameValueView(this);
							// Each child row needs at least two items, the first used as name and
							// the second as value.
							item.setValue(listItem.get(0).getValue().get(0),
									listItem.get(1).getValue().get(0));
							groupView.addRow(item);
						}
						// Only the first group carries the row-count title.
						if(isFirstGroup){
							groupView
							.setTitle(getResources().getString(R.string.totalRowCount)+"、"+ data.getRowcnt());
							}
						isFirstGroup = false;
						detailView.addGroup(groupView);
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(groupView.getLayoutParams());
						// A 20dp top margin separates consecutive row groups.
						layoutParams.setMargins(0, dpToPx(20), 0, 0);
						groupView.setLayoutParams(layoutParams);

					}
				} else {
					groupView = new WAGroupView(this);
					groupView
							.setTitle(getResources().getString(R.string.totalRowCount)+"、"+ data.getRowcnt(), true);
					int i=1;
						for (final RowVO rowvo : data.getData().getRow()) {
							if(i > 50){
								break;
							}
							// Rows without items are skipped without using a number, because i
							// only advances at the end of the loop: [a, empty, b] gives "1、a",
							// "2、b".
							if (rowvo.getItem() == null || rowvo.getItem().size()<=0) {continue;}
							// A row with one item uses a single-value view; with more items, the
							// first values of the first two items are shown side by side.
							if (rowvo.getItem().size() == 1) {
								WARow4ValueIcon item = new WARow4ValueIcon(this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
								item.setMinimumHeight(dpToPx(46));
								item.setLayoutParams(params);
								item.setValue(i+"、"+rowvo.getItem().get(0).getValue());
								
									item.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													AlertNotifyMsgDetailActivity.this,
													MsgChildDetailActivity.class);
											// The cast requires getChild to return an ArrayList at
											// runtime; any other List type throws here when the
											// row is tapped.
											intent.putExtra("childlist",(ArrayList<ChildRowVO>)rowvo.getChild());
										
											startActivity(intent);
										}
									});
									
							
								groupView.addRow(item);
							} else {
								WARow2ValueIcon item = new WARow2ValueIcon(
										this);
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
								item.setMinimumHeight(dpToPx(46));
								item.setLayoutParams(params);
									item.setValue(i+"、"+rowvo.getItem().get(0).getValue().get(0),rowvo.getItem().get(1).getValue().get(0));
								
									item.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											Intent intent = new Intent();
											intent.setClass(
													AlertNotifyMsgDetailActivity.this,
													MsgChildDetailActivity.class);
											intent.putExtra("childlist",(ArrayList<ChildRowVO>)rowvo.getChild());
										
											startActivity(intent);
										}
									});

								groupView.addRow(item);
							}
							i++;
						}
						if(size > 50){
							TextView tiprow = new TextView(this);
							tiprow.setText(R.string.topcf);
							groupView.addRow(tiprow);
						}
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					params.gravity = Gravity.CENTER_VERTICAL;
					groupView.setLayoutParams(params);
					detailView.addGroup(groupView);
				}
				break;

			default:
				break;
			}
			}catch(Exception e){
				e.printStackTrace();
			}

			// Clears any earlier content before showing the newly built panel.
			detailContentscrollView.removeAllViews();
			detailContentscrollView.addView(detailView);
			// On "intranet", the attachment panel is built later by updateAttachList once pictures
			// have downloaded; otherwise it is built now without pictures.
			if ("intranet".equals(PreferencesUtil.readPreference(this,
					"fileserver"))) {
				if (map.get("attachlist") != null) {
					getPictureContent((MessageAttachmentListVO) map.get("attachlist"));
				}

			} else {
				WAMessageInfoPanelView groupViewAttList = updateAttachListUI((MessageAttachmentListVO) map.get("attachlist"));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				params.gravity = Gravity.CENTER_VERTICAL;
				if (groupViewAttList != null) {
					groupViewAttList.setLayoutParams(params);
					detailView.addGroup(groupViewAttList);
				}
				
			}
		}
	}
	/**
	 * Only the first action is used, and only the type "transferBO" does anything when tapped.
	 */
	private void handleAction(final ReceiveMessageDetailVO detail) {
			if (detail != null && detail.getData()!=null) {
				final List<ActionVO> actions = detail.getData().getAction();
				if (actions != null && actions.size() > 0) {
					Button btn = (Button)findViewById(R.id.titlepanel_rightText);
					btn.setVisibility(View.VISIBLE);
					btn.setText(actions.get(0).getActionname());
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if ("transferBO".equals(actions.get(0).getType())) {
							
								bnsFunInfo = new FunInfoVO();
								// Looks for the function with code "CA211010" in the "main_list"
								// functions; if none matches, bnsFunInfo keeps its empty fields.
								ArrayList<FuncVO> funcList = FuncVO.getFuncList("main_list", AlertNotifyMsgDetailActivity.this);
								for (FuncVO func : funcList) {
									if (!"CA211010".equals(func.getCode())) {
										continue;
									}
									String orgid = wa.android.libs.commonform.util.Constants.getOrgId(AlertNotifyMsgDetailActivity.this);
									bnsFunInfo.setName(func.getName());
									bnsFunInfo.setBnstype(func.getBnstype());
									bnsFunInfo.setFuncode(func.getCode());
									bnsFunInfo.setOrgid(orgid);
									bnsFunInfo.setWinid(func.getwInid());
									break;
								}
								// Set before the request so that an error reply is cast to the
								// sub-type exception class in the handler.
								isMsgSubTpeExep = true;
								SubBnsTypeProvider subProvider = new SubBnsTypeProvider(AlertNotifyMsgDetailActivity.this,handler);
								subProvider.getSubBnsType(bnsFunInfo.getOrgid(), bnsFunInfo.getFuncode(), bnsFunInfo.getBnstype(), bnsFunInfo.getWinid(),
										"Bnsopportunity");
							}
						}
					});
				}
			}
	}
	/**
	 * A single sub type goes straight to transferBO, several are offered in a chooser dialog, and
	 * a null or empty list does nothing.
	 */
	private void updateSubType(Map map){
		SubBnsTypeListVO mlbv = (SubBnsTypeListVO) map.get("subbnstypelist");
		if (mlbv != null && mlbv.getList()!=null && mlbv.getList().size() > 0) {

			final List<SubBnsTypeVO> list = mlbv.getList();
			int size = list.size();
			// Example: a list with one entry sets its id at once; three entries show three names,
			// and tapping index 2 uses the third entry's id.
			if (size == 1) {
				String subbnstype = list.get(0).getId();
				bnsFunInfo.setSubbnstype(subbnstype);
				transferBO();
			} else {
				String[] arr = new String[size];
				for (int i = 0; i < size; i++) {
					arr[i] = list.get(i).getName();
				}
				new AlertDialog.Builder(this)
						.setTitle(R.string.pub_obj_subbnstype)
						.setItems(arr, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								String subbnstype = list.get(which).getId();
								bnsFunInfo.setSubbnstype(subbnstype);
								transferBO();
							}
						})
						.setNegativeButton(getString(R.string.cancel), null)
						.show();
			}
		}
	}
	
	/**
	 * Builds a template with two actions in this order, getTemplate and then getBOObjectInitData,
	 * both given the same bnsFunInfo, and opens the new-form screen with the message data
	 * attached.
	 */
	private void transferBO() {
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getTemplate");
		ta.setObjecttype("Bnsopportunity");
		ta.setFunInfo(bnsFunInfo);
		bnsFunInfo.setTemplateType("1");
		templatevo.addAction(ta);
		
		TemplateActionVO ia = new TemplateActionVO();
		ia.setFunInfo(bnsFunInfo);
		ia.setId("");
		ia.setActionType("getBOObjectInitData");
		templatevo.addAction(ia);
		
		Intent intent = new Intent();
		intent.putExtra("templatevo", templatevo);
		intent.putExtra("titleStr", getString(R.string.crm_opportunity));
		intent.putExtra("isedit", false);
		intent.putExtra("objectType","4");
		intent.putExtra("objectid", "");
		intent.putExtra("fromMsg", dataforother.getData());
		intent.setClass(this, CustomerNewFormActivity.class);
		startActivityForResult(intent, 8);
	}
	
	/**
	 * Adds the message body as its own group with a 20dp top margin, placed after the header
	 * group.
	 */
	private void handleContent(ReceiveMessageDetailVO data) {
		WAMessageInfoPanelView messageInfoPanelView = new WAMessageInfoPanelView(this);
		WARow4Text content = new WARow4Text(this);
		content.setValue(null, data.getData().getContent());
		messageInfoPanelView.addRow(content);
		detailView.addGroup(messageInfoPanelView);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, dpToPx(20), 0, 0);
		params.gravity = Gravity.CENTER_VERTICAL;
		messageInfoPanelView.setLayoutParams(params);
	}

	/**
	 * Resets the picture state and starts one picture request per non-empty group, or one request
	 * under "nogroup" for the flat list. Each reply arrives as what == 10, and groupNames tracks
	 * which replies are still outstanding.
	 */
	private void getPictureContent(MessageAttachmentListVO attachmentList) {
		msgAttachmentList = attachmentList;
		groupNames = new ArrayList<String>();
		picContentMap = new HashMap<String, PictureFromUrlVO>();
		
		if(attachmentList.getYyattachmentlist() == null || attachmentList.getYyattachmentlist().size() == 0){
			List<AttachmentVO> attachmentlist = attachmentList.getAttachmentlist();
			if (attachmentlist != null && attachmentlist.size() > 0) {
				List<String> urlList = getUrlList(attachmentlist);
				groupNames.add("nogroup");
				ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(this, handler,100);
				// With the flat list, the request is sent even when no attachment is jpg or png,
				// so urlList may be empty.
				msgDetailP.getPictureByURL(url, urlList,"nogroup");
			}
		}else{
			HashMap<String, List<AttachmentVO>> yyattachmentlist = attachmentList
					.getYyattachmentlist();

			if (yyattachmentlist != null && yyattachmentlist.size() > 0) {
				Set<String> keySet = yyattachmentlist.keySet();
				
				for (String s : keySet) {
					if (yyattachmentlist.get(s) == null
							|| yyattachmentlist.get(s).size() <= 0) {
						continue;
					}
					
					List<AttachmentVO> list = yyattachmentlist.get(s);
					List<String> urlList = getUrlList(list);
					groupNames.add(s);
					ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(this, handler,100);
					msgDetailP.getPictureByURL(url, urlList,s);
					// The progress dialog is shown once per grouped request.
					progressDlg.show();
				}
			}
		}
		
		
	}

	/**
	 * With one pending group, the matching reply stores its pictures and builds the panel right
	 * away. Otherwise each reply stores its pictures and removes its name, and the panel is built
	 * when none remain. Example: pending [A, B]; the reply for A leaves [B] and adds nothing, and
	 * the reply for B leaves [] and adds the panel.
	 */
	private void updateAttachList(Map picContent) {
		WAMessageInfoPanelView waGroupView = null;
		String groupname = (String)picContent.get("groupname");
		if(groupNames.size() == 1 && groupname.equals(groupNames.get(0))){
			picContentMap.put(groupname, (PictureFromUrlVO)picContent.get("picturefromurl"));
			waGroupView = updateAttachListUI(msgAttachmentList);
			if (waGroupView != null) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				params.gravity = Gravity.CENTER_VERTICAL;
				waGroupView.setLayoutParams(params);
				detailView.addView(waGroupView);
			} 
		}else{
			picContentMap.put(groupname, (PictureFromUrlVO)picContent.get("picturefromurl"));
			groupNames.remove(groupname);
			if(groupNames.size() == 0){
				waGroupView = updateAttachListUI(msgAttachmentList);
				if (waGroupView != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, 0, 0);
					params.gravity = Gravity.CENTER_VERTICAL;
					waGroupView.setLayoutParams(params);
					detailView.addView(waGroupView);
				} 
			}
		}

	}
	
	/**
	 * Keeps the URLs of attachments whose file type is jpg or png, ignoring case: "JPG" is kept
	 * and "gif" is dropped. Order follows the input list.
	 */
	public List<String> getUrlList(List<AttachmentVO> list) {
		List<String> pics = new ArrayList<String>();
		for (AttachmentVO a : list) {
			if (!("jpg".equalsIgnoreCase(a.getFiletype()) || "png".equalsIgnoreCase(a.getFiletype()))) {
				continue;
			}
			String url = a.getUrl();
			
			pics.add(url);
		}
		return pics;
	}

	/**
	 * Type id "2" returns result code 1 and "3" returns 3; for any other value, including null, no
	 * result is set before finishing.
	 */
	private void back() {
		Intent i = new Intent();
		if (typeid != null && typeid.equals("2")) {
			setResult(1, i);
		}else if (typeid != null && typeid.equals("3")){
			setResult(3, i);
		}
		finish();
	}

	/**
	 * Hides the content area and shows the no-data panel instead.
	 */
	private void showNoDataView() {
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}

	/**
	 * The system back key takes the same path as the title-bar button, so the result code is set
	 * either way.
	 */
	public void onBackPressed() {
		back();
	}
	/**
	 * The product is truncated, not rounded: 46dp at density 2.75 is 126.5, which gives 126.
	 */
	public int dpToPx(int dp) {
	    float density = getResources().getDisplayMetrics().density;
	    return (int) (dp * density);
	}

}
