/*
 * Shows a list of locally stored attachment files passed in through the launching intent's
 * "attList" extra. The user can open, email, share or delete each file, or inspect the record it
 * belongs to. Each LocalAttchmentVO is wrapped in a MutiData holder with a checked flag, and the
 * activity and MutiChoiceAdapter hold the same ArrayList, so removals made by the activity appear
 * after notifyDataSetChanged. A per-row context menu drives the single-file actions, while the
 * title bar's right button toggles a multi-select mode in which row taps flip check boxes and a
 * second press deletes every checked file. The choiceMode flag lives on both the activity and the
 * adapter, and choiceModel and normalModel set them together.
 */
package wa.android.crm.attachment;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.action.activity.ActionDetailActivity;
import wa.android.crm.attachment.view.OnAttachmentOpenedActions;
import wa.android.crm.comstants.ActionTypes;
import wa.android.crm.contact.activity.ContactDetailActivity;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customerform.activity.CustomerFormDetailActivity;
import wa.android.crm.lead.activity.LeadDetailActivity;
import wa.android.crm.opportunity.activity.BODetailActivity;
import wa.android.crm.receipt.activity.ReceiptDetailActivity;
import wa.android.crm.serviceorder.activity.ServiceOrderDetailActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.util.Constants;
import wa.android.libs.wx.WxShareUtil;
import wa.android.yonyoucrm.R;

/**
 * @ClassName: LocalAttMoreActivity
 * @Description: 本地文件列表
 */
public class LocalAttMoreActivity<E> extends BaseActivity implements
		View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Menu item ids added in onCreateContextMenu and matched in onContextItemSelected; they only
	 * need to differ from each other.
	 */
	public static final int MENU_SHANR_MM = 1;
	public static final int MENU_INSPECT_OBJ = 3;
	public static final int MENU_SEND_MAIL = 2;
	public static final int MENU_DELETE = 4;
	private ListView list;
	private View backBtn;
	private Button rtbtn, lbtn;
	private MutiChoiceAdapter adapter;
	/**
	 * True while multi-select is on; decides whether the right button enters select mode or asks
	 * to delete, and whether a row tap toggles a check or opens the file.
	 */
	private boolean choiceMode;
	/**
	 * Backing list shared with the adapter; list positions index straight into it.
	 */
	private ArrayList<MutiData> data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attlist_crm);
		initViews();
		initData();
	}

	/**
	 * Binds the title-bar views; the title text comes from the "objType" extra. The right button
	 * starts as edit and the left as cancel, and both are routed to onClick by id.
	 */
	private void initViews() {
		list = (ListView) findViewById(R.id.listView);
		((TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title)).setText(getIntent()
				.getStringExtra("objType"));
		backBtn = findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		rtbtn = (Button) findViewById(com.galnovex.utils.R.id.common_title_crm_rightbtn);
		lbtn = (Button) findViewById(com.galnovex.utils.R.id.common_title_crm_leftbtn);

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		rtbtn.setText(com.galnovex.utils.R.string.edit);
		rtbtn.setOnClickListener(this);

		lbtn.setText(com.galnovex.utils.R.string.cancel);
		lbtn.setOnClickListener(this);
		list.setOnItemClickListener(this);

	}

	@SuppressWarnings("unchecked")
	private void initData() {
		// A missing extra yields an empty list, so the screen shows no rows instead of failing in
		// the loop.
		ArrayList<LocalAttchmentVO> list = (ArrayList<LocalAttchmentVO>) getIntent()
				.getSerializableExtra("attList");
		if (list == null) list = new ArrayList<LocalAttchmentVO>();
		data = new ArrayList<MutiData>();
		// Every file starts unchecked, and the incoming order becomes the row order.
		for (LocalAttchmentVO attVO : list) {
			MutiData mutiData = new MutiData();
			mutiData.attVO = attVO;
			mutiData.checked = false;
			data.add(mutiData);
		}
		adapter = new MutiChoiceAdapter(this, data);
		this.list.setAdapter(adapter);
		// A long-press on a row opens the menu built in onCreateContextMenu.
		registerForContextMenu(this.list);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// The menu info carries the long-pressed row's position, which selects the file whose name
		// becomes the header.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		LocalAttchmentVO att =adapter.getItem(info.position);
		menu.setHeaderTitle(att.getFile().getName());
		// Group and order values keep the four entries in the order mail, share, inspect, delete.
		menu.add(Menu.FIRST,MENU_SEND_MAIL, 1, R.string.att_send_mail);
		menu.add(Menu.FIRST+1,MENU_SHANR_MM,2, R.string.share_mm);
		menu.add(Menu.FIRST+2,MENU_INSPECT_OBJ,3, R.string.inspect_obj);
		menu.add(Menu.FIRST+3,MENU_DELETE,4, com.galnovex.utils.R.string.delete);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Always returns true, so the selection counts as handled even for unknown ids.
		super.onContextItemSelected(item);
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// info and att are final so the delete dialog's callback, which runs later, removes the
		// same row and file.
		final LocalAttchmentVO att = adapter.getItem(info.position);
		Intent intent;
		switch (item.getItemId()) {
		case MENU_SEND_MAIL:
			emailExecuteAction(att);
			break;
		case MENU_SHANR_MM:
			File attFile = att.getFile();
			WxShareUtil instance = WxShareUtil.getInstance(getApplication());
			// Shares by absolute path; the description joins the file-tip string with the related
			// object's name.
			instance.shareFile(attFile.getAbsolutePath() ,getResources().getString(R.string.shareFile),getResources().getString(R.string.fileTip)+att.getObjName());
			break;
		case MENU_INSPECT_OBJ:
			intent = new Intent();
			final LocalAttchmentVO attIn =  att;
			// The object type string picks the detail screen: each matched code sets one activity,
			// a title, an action type and an objectType number (1 to 5, 7 or 8). Any unmatched
			// type falls to the custom-form screen with objectType 6.
			String type = attIn.getObjType();
			if(type.equals("CA330002")){
		    	intent.setClass(this, CustomerDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getCustomerInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(1));
				intent.putExtra("objectType", "1");
		    }else if(type.equals("CA210002")){
		    	intent.setClass(this, LeadDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getLeadInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(2));
				intent.putExtra("objectType", "2");
		    }else if(type.equals("CA330200")){
		    	intent.setClass(this, ContactDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getContactInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(3));
				intent.putExtra("objectType", "3");
		    }else if(type.equals("CA211010")){
		    	intent.setClass(this, BODetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getOpportunityInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(4));
				intent.putExtra("objectType", "4");
		    }else if(type.equals("CA010008")){
		    	intent.setClass(this, ActionDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getActionInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(5));
				intent.putExtra("objectType", "5");
		    }else if(type.equals("CA402000")){
		    	intent.setClass(this, ServiceOrderDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getServiceOrderInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(7));
				intent.putExtra("objectType", "7");
		    }else if(type.equals("CA213000")){
		    	intent.setClass(this, ReceiptDetailActivity.class);
		    	intent.putExtra("titleStr", Constants.getReceiptInfo(this).getName());
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(8));
				intent.putExtra("objectType", "8");
		    }else{
		    	intent.setClass(this, CustomerFormDetailActivity.class);
		    	intent.putExtra("titleStr",getString(R.string.relateObject));
		    	intent.putExtra("actiontype", ActionTypes.getObjDetailActionTypeByObjectType(6));
				intent.putExtra("objectType", "6");
		    }
			// Extras shared by every branch: the related record's id and name, flags marking the
			// launch as coming from attachments, and a one-element FunInfoVO list built from the
			// same object type.
			intent.putExtra("id",attIn.getObjId());
			intent.putExtra("isFunl", true);
			ArrayList<FunInfoVO> flist = new ArrayList<FunInfoVO>();
			FunInfoVO vo = Constants.getInfoInstance(this, attIn.getObjType());
			flist.add(vo);
			intent.putExtra("funinfo", flist);
			intent.putExtra("from_att", true);
			intent.putExtra("name", attIn.getObjName());
			startActivity(intent);
			break;
		case MENU_DELETE:
			// Confirmation dialog; only the "certain" button deletes, while "cancel" just closes
			// it.
			AlertDialog.Builder builder = new AlertDialog.Builder(LocalAttMoreActivity.this);
			builder.setMessage(getString(R.string.sureDelete))
			.setPositiveButton(com.galnovex.utils.R.string.cancel, null)
			.setNegativeButton(com.galnovex.utils.R.string.certain, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Deletes the file itself through AttchmentUtils before the row is dropped.
					AttchmentUtils.deleteAttchment(LocalAttMoreActivity.this, att.getFile());
					// Removal is by position from the shared list, so notifying the adapter is
					// enough to drop the row.
					data.remove(info.position);
					adapter.notifyDataSetChanged();
				}
			});
			builder.show();
			break;

		default:
			break;
		}
		return true;
	}

	// Offers only mail apps (package contains "gm" or activity name contains "mail") for sending the file
	private void emailExecuteAction(LocalAttchmentVO att) {
		// Finds every activity that accepts a send of any MIME type, then builds a package-bound
		// copy of the send intent for each mail-like match.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("*/*");
		List<ResolveInfo> resInfo = getPackageManager().queryIntentActivities(intent, 0);
		if (!resInfo.isEmpty()) {
			List<Intent> targetedShareIntents = new ArrayList<Intent>();
			for (ResolveInfo infor : resInfo) {
				Intent targeted = new Intent(Intent.ACTION_SEND);
				ActivityInfo activityInfo = infor.activityInfo;
				// Example: an activity whose package contains "gm" is kept even if its name lacks
				// "mail"; one failing both tests is skipped.
				if (!activityInfo.packageName.contains("gm") && !activityInfo.name.contains("mail")) {
					continue;
				}
				targeted.setType("*/*");
				targeted.putExtra(Intent.EXTRA_SUBJECT,
						getResources().getString(R.string.fileTip) + att.getFile().getName());
				// Attaches the file as a file Uri; the subject is the file-tip string plus the
				// file name.
				targeted.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(att.getFile()));
				targeted.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fromNCCRM));
				targeted.setPackage(activityInfo.packageName);
				targetedShareIntents.add(targeted);
			}
			// If no resolver passes the mail filter, a toast is shown and nothing is launched.
			if (targetedShareIntents.isEmpty()) {
				toastMsg(wa.android.common.R.string.no_email_app);
				return;
			}
			// The first targeted intent becomes the chooser's main target and is taken out of the
			// list, and the rest go in as initial intents. With three mail apps, the chooser still
			// lists all three.
			Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
					"Select app to share");
			if (chooserIntent == null) {
				toastMsg(wa.android.common.R.string.no_email_app);
			}
			chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
					targetedShareIntents.toArray(new Parcelable[0]));
			// A missing target is caught and logged instead of crashing the activity.
			try {
				startActivity(chooserIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		// Right button: in select mode it asks for confirmation and then deletes the checked rows;
		// otherwise it enters select mode. The left button always leaves select mode without
		// deleting.
		switch (v.getId()) {
		case com.galnovex.utils.R.id.common_title_crm_rightbtn:
			if (choiceMode) {
				AlertDialog.Builder builder = new AlertDialog.Builder(LocalAttMoreActivity.this);
				builder.setMessage(getResources().getString(R.string.dele_arrtment))
				.setNegativeButton(getString(com.galnovex.utils.R.string.submit), new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mutiDelete();
					}
				})
				.setPositiveButton(getString(com.galnovex.utils.R.string.cancel), null).show();
			} else choiceModel();
			break;
		case com.galnovex.utils.R.id.common_title_crm_leftbtn:
			normalModel();
			break;

		}
	}

	/**
	 * Walks the list with a manual index: after a removal the next item shifts into index i, so i
	 * grows only when an item is kept. Example: flags [true, true, false] remove index 0 twice,
	 * leaving one item.
	 */
	private void mutiDelete() {
		for (int i = 0; i < data.size();) {
			MutiData mutiData = data.get(i);
			if (mutiData.checked) {
				data.remove(i);
				AttchmentUtils.deleteAttchment(this, mutiData.attVO.getFile());
			} else i++;
		}
		// normalModel calls adapter.setChoiceMode, which notifies the adapter, so the removed rows
		// disappear without a separate refresh.
		normalModel();
	}

	/**
	 * The right button becomes delete, cancel appears, and back is hidden with INVISIBLE, which
	 * keeps its layout space.
	 */
	private void choiceModel() {
		choiceMode = true;
		rtbtn.setText(com.galnovex.utils.R.string.delete);
		rtbtn.setTextColor(0xFFFF5001);
		adapter.setChoiceMode(true);
		lbtn.setVisibility(View.VISIBLE);
		backBtn.setVisibility(View.INVISIBLE);
	}

	/**
	 * Restores the edit and back buttons; the checked flags in data are left unchanged.
	 */
	private void normalModel() {
		adapter.setChoiceMode(false);
		rtbtn.setText(com.galnovex.utils.R.string.edit);
		rtbtn.setTextColor(0xFF686868);
		lbtn.setVisibility(View.INVISIBLE);
		backBtn.setVisibility(View.VISIBLE);
		choiceMode = false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (choiceMode) {
			// The row's Tag holds its check box. The box is not clickable itself, so it is toggled
			// here and the state is copied into data so it survives view recycling.
			Tag tag = (Tag) view.getTag();
			tag.check.setChecked(!tag.check.isChecked());
			data.get(position).checked = tag.check.isChecked();
		} else{
			File file = data.get(position).attVO.getFile();
			// The text after the last dot serves as the extension used to pick how to open the
			// file, e.g. "report.v2.pdf" gives "pdf".
			String [] split = file.getName().split("\\.");
			startActivity(OnAttachmentOpenedActions.getAttachmentIntent(file,split[split.length-1]));
		}
	}

	/**
	 * Pairs one attachment with its selection state.
	 */
	private static class MutiData {
		public LocalAttchmentVO attVO;
		public boolean checked;
	}

	/**
	 * View holder cached on each row view so getView skips repeated findViewById calls.
	 */
	private static class Tag {
		public CheckBox check;
		public TextView main, sec, third;
	}

	/**
	 * Reads the activity's list directly rather than a copy; setChoiceMode redraws the rows to
	 * show or hide the check boxes.
	 */
	private static class MutiChoiceAdapter extends BaseAdapter {
		private Context mContext;
		private ArrayList<MutiData> mData;
		private boolean choiceMode;

		public MutiChoiceAdapter(Context context, ArrayList<MutiData> data) {
			mContext = context;
			mData = data;
		}

		public void setChoiceMode(boolean choice) {
			this.choiceMode = choice;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public LocalAttchmentVO getItem(int position) {
			return mData.get(position).attVO;
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so a row's id changes when earlier rows are deleted.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Tag tag;
			// Inflates and wires a row only when no recycled view is passed in; reused views keep
			// their Tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.layout_attchment_item_crm, null);
				tag = new Tag();
				tag.check = (CheckBox) convertView.findViewById(R.id.check);
				tag.main = (TextView) convertView.findViewById(R.id.mainText);
				tag.sec = (TextView) convertView.findViewById(R.id.secText);
				tag.third = (TextView) convertView.findViewById(R.id.thirdText);
				tag.check.setClickable(false);
				convertView
						.setBackgroundResource(com.galnovex.utils.R.drawable.common_row_mid_bg);
				LayoutTransition t = new LayoutTransition();
				((ViewGroup) convertView).setLayoutTransition(t);
				convertView.setTag(tag);
			}
			MutiData mutiData = mData.get(position);
			tag = (Tag) convertView.getTag();
			// In select mode the check box reflects the stored flag; otherwise it is GONE and
			// takes no space.
			if (choiceMode) {
				tag.check.setVisibility(View.VISIBLE);
				tag.check.setChecked(mutiData.checked);
			} else
				tag.check.setVisibility(View.GONE);
			tag.main.setText(mutiData.attVO.getObjName());
			File file = mutiData.attVO.getFile();
			tag.sec.setText(file.getName());
			// Size is shown in whole KB by shifting right 10 bits (dividing by 1024 and
			// truncating), and anything under 1024 bytes shows as 1KB. For example, 3000 bytes
			// gives 2KB.
			long size = file.length() >> 10;
			if (size == 0) size = 1;
			tag.third.setText(size + "KB");
			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}
}
