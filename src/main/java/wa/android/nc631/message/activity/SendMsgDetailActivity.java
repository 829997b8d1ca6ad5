/*
 * Shows the details of a sent or received message and lets the user open its attachments. onCreate
 * sets the server address, the views and a handler, then initialData asks
 * ReceiveMessageDetailVOProvider for the detail. Each reply comes back through the handler, keyed
 * by msg.what, and goes to updateUI or getAttachmentActivity. When the "fileserver" preference is
 * "intranet", picture attachments are fetched per group first: getPictureContent sends the
 * requests and records the pending group names, updateAttachList stores each reply in
 * picContentMap, and updateAttachListUI builds the attachment rows once the pending groups are
 * answered. In any other mode the attachment rows are built as soon as the detail arrives.
 */
package wa.android.nc631.message.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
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
import wa.android.libs.contacts.R;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAMessageInfoPanelView;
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
import wa.android.nc631.message.dataprovider.ReceiveMessageDetailVOProvider;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.nc631.message.view.YYAttachmentView;
import wa.android.transaction.view.MessageInfoView;

/**
 * 
 * Description: 发件详细
 *
 */
public class SendMsgDetailActivity extends V631BaseActivity {

	private Button backBtn;
	
	/**
	 * Servlet endpoint used for every provider request; onCreate sets it before initialData sends
	 * the first one.
	 */
	private String url;
	private LoadingDialog progressDlg;
	private WAPanelView detailView;
	private LinearLayout detailContentscrollView;
	/**
	 * Supplies the filename under which a downloaded attachment is saved.
	 */
	private AttachmentVO attachmentTemp;
	/**
	 * Attachment size limit read from the ATTSIZE preference, or 2048 when that value is missing
	 * or not a number.
	 */
	private int attSize;
	private Handler handler;
	private View noDataView;
	
	// attachment picture fileserver=intranet : get message content and attachment list once at first time ,and then get 
	// message attachment URL's content
	private List<String> groupNames = null;	
	/**
	 * Attachment list kept from updateUI so that updateAttachList can build the rows after the
	 * pictures arrive.
	 */
	private MessageAttachmentListVO msgAttachmentList = null;
	/**
	 * Picture content per group name, or under "nogroup" for an ungrouped list; while it is null,
	 * updateAttachListUI sets no pictures.
	 */
	Map<String,PictureFromUrlVO> picContentMap = null;
	/**
	 * Type passed together with the saved file when building the intent that opens it.
	 */
	String filetype = "";
	 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each provider reply lands here on the main thread; every handled case dismisses a
		// loading dialog after acting on msg.obj.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				Map picContent;
				switch (msg.what) {
				// Detail loaded: the map carries "smsdetail" and may carry "attachlist".
				case 0:
					Map map = (Map) msg.obj;
					updateUI(map);
					progressDlg.dismiss();
					break;
				// Attachment content downloaded under "attachmentdetail"; it is saved to storage
				// and then opened.
				case 2:
				
					Map attachmentMap = (Map) msg.obj;
					getAttachmentActivity(attachmentMap);
					progressDlg.dismiss();
					break;
				case -10:
					toastMsg(R.string.network_error);
					progressDlg.dismiss();
					break;
				// Server exception: its first message is shown, and the map is still rendered so
				// any detail it holds appears.
				case 4: 
					Map mapforerror = (Map) msg.obj;
					ExceptionEncapsulationVO ex=(ExceptionEncapsulationVO)mapforerror.get("exception");
					toastMsg(ex.getMessageList().get(0));
					updateUI(mapforerror);
					progressDlg.dismiss();
				break;
				// Works like case 4 but for a flag exception, whose first flag message is shown.
				case 5: 
					Map mapforflag = (Map) msg.obj;
					ExceptionEncapsulationVO exflge=(ExceptionEncapsulationVO)mapforflag.get("flagexception");
					toastMsg(exflge.getFlagmessageList().get(0));
					updateUI(mapforflag);
					progressDlg.dismiss();
				break;
				// One group's picture content arrived from a request sent by getPictureContent.
				case 10:
					picContent = (Map) msg.obj;					
					updateAttachList(picContent);
					progress.dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		// The address must be ready before initialData sends the first request.
		url = Constants.getServerAddress(SendMsgDetailActivity.this)+CommonServers.SERVER_SERVLET_WA;
		initialViews();
		initialData();
	}		

	private void initialViews() {
		setContentView(R.layout.activity_msg_senddetail2);				
		progressDlg= new LoadingDialog(this);
		progressDlg.setMessage(getResources().getString(R.string.dataLoading));
		progressDlg.setCancelable(false);
		progressDlg.setIndeterminate(true);
		detailContentscrollView=(LinearLayout)findViewById(R.id.messagedetail_detailContentScrollView);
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

	private void initialData() {
		String attsize=PreferencesUtil.readPreference(this, "ATTSIZE");
		try {
			// Integer.valueOf throws on a missing (null) or non-numeric preference, so both cases
			// fall back to 2048.
			attSize=Integer.valueOf(attsize);
		} catch (Exception e) {
			attSize=2048;
			e.printStackTrace();
		}
		Intent intent=getIntent();
		String msgId=intent.getStringExtra("msgid");	
		String typeid=intent.getStringExtra("typeid");
		// The dialog stays up until the handler receives the reply.
		progressDlg.show();
		ReceiveMessageDetailVOProvider msgDetailP;
		msgDetailP = new ReceiveMessageDetailVOProvider(SendMsgDetailActivity.this, handler);
		// A typeid in the intent selects the received-message request; without one, the message is
		// loaded as a sent message.
		if(typeid!=null){
			msgDetailP.getReceiveMessageDetail(url,msgId,typeid);
		}else{
			msgDetailP.getSendMessageDetail(url,msgId);
		}
		
	}/**
	 * 
	 * 
	 * Description:构建attachment显示内容
	 *
	 * @param attachmentList
	 * @return
	 */
	private WAMessageInfoPanelView updateAttachListUI(MessageAttachmentListVO attachmentList){
		// Returns null when the list is null, or when it has neither grouped nor ungrouped
		// attachments, so callers add nothing.
		WAMessageInfoPanelView groupViewAttList = null;
		if (attachmentList != null) {
			groupViewAttList = new WAMessageInfoPanelView(this);
			if (attachmentList.getYyattachmentlist() != null && attachmentList.getYyattachmentlist().size() != 0) {
				HashMap<String,List<AttachmentVO>> yyattachmentlist=attachmentList.getYyattachmentlist();
				Set<String> keySet= yyattachmentlist.keySet();
				// Builds one YYAttachmentView per group, with that group's cached pictures when
				// picture fetching has run; each view also receives the activity handler.
				for(String s:keySet){
					YYAttachmentView yyatt=new YYAttachmentView(this);
					if(picContentMap != null){
						yyatt.setPictureFromUrlVO(picContentMap.get(s));
					}					
					yyatt.setData(s,yyattachmentlist.get(s),handler);
					groupViewAttList.addRow(yyatt);
				}	
			}		
			else{
				List<AttachmentVO> attachmentlist = attachmentList.getAttachmentlist();
				if(attachmentlist == null){
					groupViewAttList = null;
				}else{
					// An ungrouped list is shown as a single view keyed "nogroup", the same name
					// getPictureContent uses for its request.
					YYAttachmentView yyatt=new YYAttachmentView(this);
					if(picContentMap != null){
						yyatt.setPictureFromUrlVO(picContentMap.get("nogroup"));
					}					
					yyatt.setData(null, attachmentlist,handler);
					groupViewAttList.addRow(yyatt);
				}																
			}
		}
		return groupViewAttList;
	}
	
	private void getAttachmentActivity(Map map){
		Attachment attachment=(Attachment)map.get("attachmentdetail");
		
		if (attachment != null) {
			try {
				// The attachment arrives as Base64 text and is decoded to raw bytes.
				byte[] data=Base64.decode(attachment.getAttachmentcontent(), Base64.DEFAULT);
				String sdPath = Environment.getExternalStorageDirectory().getPath();
				// Files go under com/galnovex on external storage; mkdirs creates any folders that
				// are missing.
				File dirFile = new File(sdPath + File.separator
						+ "com" + File.separator + "galnovex");
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(dirFile, attachmentTemp.getFilename());
				// The canonical path must stay inside the folder. A filename such as "../x"
				// resolves outside it, and the IOException thrown here is caught by the outer
				// catch, which shows the att_load_error message.
				if (!file.getCanonicalPath().startsWith(dirFile.getCanonicalPath() + File.separator)) {
					throw new IOException("Attachment path outside download folder");
				}
				try {
					FileOutputStream fos = new FileOutputStream(file);
					fos.write(data, 0, data.length);
					fos.flush();
					fos.close();
					String filetype;
					
					filetype=this.filetype;
					// If no installed app handles the intent, the ActivityNotFoundException is
					// caught below and the typetopc message is shown.
					startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file,filetype));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}catch (ActivityNotFoundException e) {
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
	 * 
	 * @Title:  updateUI
	 * @Description:    跟新界面
	 * @param: @param map    
	 * @return: void
	 */
	private void updateUI(Map map) {
		// When the map has no "smsdetail", nothing is drawn and the scroll view stays empty.
		SendMessageDetailVO data=(SendMessageDetailVO)map.get("smsdetail");
		
		if (data != null) {
		
			String recordid=getIntent().getStringExtra("msgid");
			detailView = new WAPanelView(this);

			WAGroupView groupView01 = new WAGroupView(this);
			WAMessageInfoPanelView groupView02 = new WAMessageInfoPanelView(this);
			
			MessageInfoView userVi = new MessageInfoView(this);
			
			MessageInfoView userVi1 = new MessageInfoView(this);
			// Receiver names are joined with commas and no trailing comma, so A, B, C gives
			// "A,B,C"; a null list leaves the field empty.
			String receivers = "";
			if (data.getReceivers() != null) {
				for (int i = 0; i < data.getReceivers().size(); i++) {
					PersonVO p = data.getReceivers().get(i);
					if (i == data.getReceivers().size() - 1) {
						receivers += p.getName();
					} else {
						receivers += p.getName() + ",";
					}
				}
			}
			userVi.setValue(getResources().getString(R.string.msg_detail_receiver), receivers);
			groupView02.addRow(userVi);
			userVi1.setValue(getResources().getString(R.string.senderDate), data.getSendtime());
			groupView02.addRow(userVi1);

			detailView.addGroup(groupView02);
			if (data.getContent() != null&& !"".equals(data.getContent())) {
				WAMessageInfoPanelView groupView=new WAMessageInfoPanelView(this);
				WARow4Text wert=new WARow4Text(this);
				wert.setValue("", data.getContent());
				groupView.addRow(wert);
				detailView.addGroup(groupView);
				// The content group gets a 50 px top margin, which sets it apart from the receiver
				// and date rows.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 50, 0, 0);
				params.gravity=Gravity.CENTER_VERTICAL;
				groupView.setLayoutParams(params);
			}
			
			// handle download attachment picture
			String isBigFile=PreferencesUtil.readPreference(SendMsgDetailActivity.this, "fileserver");
			// Intranet mode holds back the attachment rows until the pictures are fetched; they
			// are then added to detailView while it is already on screen.
			if("intranet".equals(isBigFile)){
				if (map.get("attachlist") != null) {
					getPictureContent((MessageAttachmentListVO)map.get("attachlist"));
				}
			}				
			else{
				WAMessageInfoPanelView groupViewAttList = null;
				groupViewAttList = updateAttachListUI((MessageAttachmentListVO) map.get("attachlist"));
				if (groupViewAttList != null) {
					detailView.addGroup(groupViewAttList);
				}
			}
			// detailView is attached here once; attachment rows that updateAttachList builds later
			// appear inside it.
			detailContentscrollView.addView(detailView);
		}
	}
	
	private void getPictureContent(MessageAttachmentListVO attachmentList){
		// Resets the pending names and the picture map, and keeps the list for the later build in
		// updateAttachList.
		msgAttachmentList = attachmentList;
		groupNames = new ArrayList<String>();
		picContentMap = new HashMap<String,PictureFromUrlVO>();
		if (attachmentList.getYyattachmentlist() != null && attachmentList.getYyattachmentlist().size() != 0) {
			HashMap<String,List<AttachmentVO>> yyattachmentlist=attachmentList.getYyattachmentlist();
	
			if(yyattachmentlist!=null&&yyattachmentlist.size()>0){
				List<AttachmentVO> list = null;
				List<String> urlList = null;
				Set<String> keySet= yyattachmentlist.keySet();
				for(String groupName:keySet){
					// Empty groups send no request and are not waited for.
					if(yyattachmentlist.get(groupName)==null||yyattachmentlist.get(groupName).size()==0){
						continue;
					}
						list = yyattachmentlist.get(groupName);
						urlList = getUrlList(list);
						// Only groups that send a picture request are recorded; updateAttachList counts
						// these down to know when every group has answered.
						if(urlList.size()>0){
							groupNames.add(groupName);
							ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(SendMsgDetailActivity.this, handler,100);
							msgDetailP.getPictureByURL(url,urlList,groupName);										
							progressDlg.show();	
						}
				}
				// When no group sends a picture request, the attachment UI is built once here.
				if(groupNames.size()==0){
					WAMessageInfoPanelView waGroupView = updateAttachListUI(attachmentList);
					if (waGroupView != null) {
						detailView.addView(waGroupView);
					}
				}			
			}
		}
		else{
			// An ungrouped list is tracked under the single name "nogroup"; if it holds no jpg or
			// png file, it is drawn at once instead of fetched.
			List<String> urlList = null;			
			List<AttachmentVO> attachmentlist = attachmentList.getAttachmentlist();
			if(attachmentlist != null && attachmentlist.size()>0){
				urlList = getUrlList(attachmentlist);
				groupNames.add("nogroup");
				if(urlList.size()>0){
					ReceiveMessageDetailVOProvider msgDetailP = new ReceiveMessageDetailVOProvider(SendMsgDetailActivity.this, handler,100);
					msgDetailP.getPictureByURL(url,urlList,"nogroup");
					progressDlg.show();						
				} else{
					WAMessageInfoPanelView waGroupView = updateAttachListUI(attachmentList);
					if (waGroupView != null) {
						detailView.addView(waGroupView);
					}
				}																
			}
		}
	}
	
	private void updateAttachList(Map picContent){
		
		String groupname =(String)picContent.get("groupname");
		// Example with pending ["a","b"]: reply "b" takes the else branch, is stored and removed,
		// leaving ["a"]. Reply "a" then matches the single remaining name, and the rows are built
		// here with both pictures.
		if(groupNames.size() == 1 && groupname.equals(groupNames.get(0))){
			picContentMap.put(groupname, (PictureFromUrlVO)picContent.get("picturefromurl"));
			WAMessageInfoPanelView waGroupView = updateAttachListUI(msgAttachmentList);
			if (waGroupView != null) {
				detailView.addView(waGroupView);
			}
		}else{
			picContentMap.put(groupname, (PictureFromUrlVO)picContent.get("picturefromurl"));
			groupNames.remove(groupname);
			// build the attachment list once every group's pictures have arrived
			if(groupNames.size() == 0){
				WAMessageInfoPanelView waGroupView = updateAttachListUI(msgAttachmentList);
				if (waGroupView != null) {
					detailView.addView(waGroupView);
				}
			}
		}
		
	}
	
	public List<String> getUrlList(List<AttachmentVO> list){
		
		// Keeps the URLs of jpg and png attachments, ignoring case and keeping list order: types
		// JPG and png are kept, while jpeg and pdf are not.
		List<String> pics = new ArrayList<String>();
		for(AttachmentVO vo : list){
			if("jpg".equalsIgnoreCase(vo.getFiletype())||"png".equalsIgnoreCase(vo.getFiletype())){
				pics.add(vo.getUrl());
			}
		}
		return pics;
		
	}
	
	/**
	 * Reports result code 2 with an empty intent to the caller, then finishes.
	 */
	private void back() {
		Intent intent = new Intent();
		this.setResult(2, intent);
		finish();
	}		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so that the same result code is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			super.onKeyDown(keyCode, event);
			back();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Free space in whole megabytes: 1,000,000 free blocks of 4096 bytes is 4,096,000,000 bytes,
	 * which integer division turns into 3906 MB.
	 */
	private long getSDFreeSize(){  
		  // 取得SD卡文件路径    
		  File path = Environment.getExternalStorageDirectory();   
		  StatFs sf = new StatFs(path.getPath());   
		  // 获取单个数据块的大小(Byte)    
		  long blockSize = sf.getBlockSize();    
		  // 空闲的数据块的数量    
		  long freeBlocks = sf.getAvailableBlocks();   
		   // 返回SD卡空闲大小    
		  return (freeBlocks * blockSize)/1024 /1024; //单位MB  
	   }
	
	/**
	 * Swaps the content area for the empty-state panel.
	 */
	private void showNoDataView(){
		noDataView.setVisibility(View.VISIBLE);
		detailContentscrollView.setVisibility(View.GONE);
	}
	/**
	 * 
	 * Description:把dp单位转换为px
	 * @return px
	 *
	 */
	public int dpToPx(int dp) {
	    // Multiplies by the screen density and truncates: at density 1.5, 10 dp gives 15 px and 3
	    // dp gives 4 px.
	    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
	    return (int) (dp * displayMetrics.density);
	}
	
}
