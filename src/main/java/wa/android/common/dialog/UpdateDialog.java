/*
 * Prompts the user to install an app update and starts the download through the Baidu auto-update
 * SDK. init inflates the prompt layout. Before the user taps, the caller must supply the update
 * info through setAppUpdateInfo and fill the text view returned by getUpdateContentTextView. On
 * Wi-Fi, tapping update downloads at once; otherwise the same dialog swaps its content to a
 * two-option list (continue or cancel) with a submit button. onClick handles all three buttons,
 * and each download gets a new UpdateDownloadCallback that reports progress in a notification.
 */
package wa.android.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.network.R;
import wa.android.common.util.ConnectionStatusUtil;
import wa.android.common.view.ChoiceView;

public class UpdateDialog extends Dialog implements View.OnClickListener{
	
	private Context context;
	private TextView updateContentTextView;
	private TextView cancelText;
	private Button updateNowButton;
	
	private AppUpdateInfo appUpdateInfo;

	public UpdateDialog(Context context) {
		super(context, R.style.updateDialog);
		this.context = context;
		init();
	}
	
	public UpdateDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		init();
	}
	
	/**
	 * Unlike the other constructors, this one does not call init, so the content view and button
	 * fields stay unset.
	 */
	protected UpdateDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	private void init(){
		LayoutInflater inflater=LayoutInflater.from(context);
		View v=inflater.inflate(R.layout.dialog_update, null);
		updateContentTextView=(TextView)v.findViewById(R.id.updateContent);
		// 设置让TextView滚动，非常重要
		updateContentTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
		cancelText=(TextView)v.findViewById(R.id.update_later);
		cancelText.setOnClickListener(this);
		updateNowButton=(Button)v.findViewById(R.id.update_now);
		updateNowButton.setOnClickListener(this);
		
		setContentView(v);
		
		// The cast requires an Activity context; the width is set to 80% of the default display,
		// so 720 pixels becomes 576.
		WindowManager windowManager=((Activity)context).getWindowManager();
		Display display=windowManager.getDefaultDisplay();
		WindowManager.LayoutParams params=getWindow().getAttributes();
		params.width=(int)(display.getWidth()*0.8);
		getWindow().setAttributes(params);
	
	}

	/**
	 * Dispatches on view id because this dialog is the single listener for update-now,
	 * update-later and, after the content swap, submit.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.update_now) {
			// On Wi-Fi the download starts without a further question and the dialog closes.
			if(ConnectionStatusUtil.isWifiConnection(context)){
				// download
				BDAutoUpdateSDK.cpUpdateDownload(context, appUpdateInfo, new UpdateDownloadCallback(context,appUpdateInfo));
				dismiss();
			}else{
				// The order of these two strings fixes their positions: 0 means continue and 1
				// means cancel, which the submit branch relies on.
				List<String> data=new ArrayList<>();
				data.add(this.context.getString(R.string.continueDownload));
				data.add(this.context.getString(R.string.cancelDownload));
				
				LayoutInflater inflater=LayoutInflater.from(context);
				View view=inflater.inflate(R.layout.dialog_update_wifi_confirm, null);
				checkedListView=(ListView)view.findViewById(R.id.checkedListView);
				// A transparent selector hides the list's default press highlight.
				checkedListView.setSelector(new ColorDrawable(Color.TRANSPARENT)); 
				checkedListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				updateChoiceAdapter=new UpdateChoiceAdapter(context,data);
				checkedListView.setAdapter(updateChoiceAdapter);
				// Because position 0 is pre-checked, pressing submit without touching the list
				// continues the download.
				checkedListView.setItemChecked(0, true);
				
				submit=(Button)view.findViewById(R.id.submit);
				submit.setOnClickListener(this);
				// Replacing the content view keeps the same dialog and window open, and the
				// earlier update buttons are no longer shown.
				setContentView(view);
			}
		} else if (id == R.id.update_later) {
			this.dismiss();
		} else if (id == R.id.submit) {
			// Only position 0 starts the download; position 1, or no checked item (-1), just
			// closes the dialog.
			if(checkedListView.getCheckedItemPosition()==0){
				BDAutoUpdateSDK.cpUpdateDownload(context, appUpdateInfo, new UpdateDownloadCallback(context,appUpdateInfo));
			}
			this.dismiss();
		}
	}

	/**
	 * Must be called before the user taps update, because both download paths pass this object to
	 * the SDK and to the callback.
	 */
	public void setAppUpdateInfo(AppUpdateInfo appUpdateInfo) {
		this.appUpdateInfo = appUpdateInfo;
	}

	public TextView getUpdateContentTextView() {
		return updateContentTextView;
	}
	
	
	/**
	 * Supplies the two choice strings to the confirmation list and reuses a ChoiceView for each
	 * row.
	 */
	class UpdateChoiceAdapter extends BaseAdapter{
		private Context context;
		private List<String> list;
		public UpdateChoiceAdapter(Context context,List<String> listItems) {
			this.context=context;
			this.list=listItems;
		}
		public List<String> getList(){
			return list;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public Object getItem(int position) {
			return list.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ChoiceView view;
			if(convertView==null){
				view=new ChoiceView(context);
			}else{
				// A recycled row view is reused, and this cast assumes the list only ever holds
				// ChoiceView rows from this adapter.
				view=(ChoiceView)convertView;
			}
			view.setText((String)getItem(position));
			return view;
		}
	}

	/**
	 * These fields are set only when the non-Wi-Fi branch builds the confirmation view; since
	 * submit clicks can only come from that view, checkedListView is always set when the submit
	 * branch reads it.
	 */
	private ListView checkedListView;
	
	UpdateChoiceAdapter updateChoiceAdapter;
	
	private Button submit;
}
