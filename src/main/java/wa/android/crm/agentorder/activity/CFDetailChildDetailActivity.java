/*
 * Shows a swipeable detail view of child rows passed in the launching intent, one page per RowVO,
 * with a title and an "n/total" page counter. onCreate runs initialViews first, which sets the
 * layout, title, back button and the ViewPager field, then updateView, which reads the rows and
 * fills the pager. Each ChildRowVO becomes a NameValueView label/value line through
 * processItemTypeB. Lines typed email, phone or link open WAActionSendActivity on tap, percent
 * values get a "%" suffix, and a non-empty value can be long-pressed to see it in a dialog.
 */
package wa.android.crm.agentorder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.agentorder.adapter.ViewPagerAdapter;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.activity.CommitBaseActivity;
import wa.android.libs.commonform.data.ChildRowVO;
import wa.android.libs.commonform.data.ItemVO;
import wa.android.libs.commonform.data.RowVO;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.salesorder.R;

public class CFDetailChildDetailActivity extends CommitBaseActivity {

	private ViewPager viewPager;
	private List<View> Views;
	private ViewPagerAdapter vpAdapter;
	private List<RowVO> list=new ArrayList<RowVO>();
	private Button backBtn;
	private TextView titleview;
	/**
	 * Stays empty when the intent has no "titleStr" extra, so the title is blank rather than null.
	 */
	private String titleStr="";
	/**
	 * Zero-based page to open first, from the "index" extra (default 0); it drives both the pager
	 * and the initial counter.
	 */
	private int index=0;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run after initialViews, because updateView uses viewPager and the layout that
		// initialViews sets up.
		initialViews();
		updateView();
	}
	private void initialViews(){
		setContentView(R.layout.lib_activity_msg_childdetail);
		Intent i=getIntent();
		if(i.getStringExtra("titleStr")!=null)
			titleStr=i.getStringExtra("titleStr");
		index=i.getIntExtra("index", 0);
		viewPager=(ViewPager)findViewById(R.id.orderViewPager); 
		titleview=(TextView) findViewById(R.id.childtitle);
		titleview.setText(titleStr);
		backBtn=(Button)findViewById(R.id.messagechilddetail_backBtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CFDetailChildDetailActivity.this.finish();
			}
		});
	}
	
	private void updateView(){
		Intent intent=getIntent();
		
		list=(List<RowVO>) intent.getSerializableExtra("childlist");
	    Views= new ArrayList<View>();
	    final TextView dotGroupTextView=(TextView)findViewById(R.id.dotGroupTextview);
	    // The counter is one-based, so index 0 with 5 rows shows "1/5".
	    dotGroupTextView.setText(index+1+"/"+list.size());
	    // one scrollable page per row
	    for(RowVO rowVO : list){	
	    	List<ChildRowVO> childlist = rowVO.getChild();
	    	WAPanelView detailView = new WAPanelView(this);
	    	WAGroupView groupView = new WAGroupView(this);
	    	ScrollView scrollView=new ScrollView(this);
	    	ViewGroup.LayoutParams lParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    	scrollView.setLayoutParams(lParams);
	    	scrollView.setBackgroundColor(getResources().getColor(R.color.listpress));
	    	for(ChildRowVO vo : childlist){
	    		List<ItemVO> listItem = vo.getItem();
				NameValueView itemView = new NameValueView(this);
				// If one line fails to build, the error is printed and the row is still added, so
				// the other lines on the page still appear.
				try {
					processItemTypeB(itemView, listItem);
				} catch (Exception e) {
					e.printStackTrace();
				}
				groupView.addRow(itemView);
				}
	    	detailView.addGroup(groupView);
	    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) groupView.getLayoutParams();
            // Margins of 8, 12, 8 and 8 dp are turned into pixels through the screen density; at
            // density 2.0 they become 16, 24, 16 and 16 px. The layout params are read only after
            // addGroup has attached groupView.
            lp.setMargins((int) (8*getResources().getDisplayMetrics().density),(int) (12*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density), (int) (8*getResources().getDisplayMetrics().density));
	    	scrollView.addView(detailView);
	    	Views.add(scrollView);
		}
		vpAdapter =new ViewPagerAdapter(Views);   
		viewPager.setAdapter(vpAdapter);
		// Called after setAdapter so the requested page exists in the adapter.
		viewPager.setCurrentItem(index);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

		    public void onPageSelected(int arg0) {
		    	// arg0 is the zero-based selected page, so selecting the third page shows
		    	// "3/total".
		    	dotGroupTextView.setText(arg0+1+"/"+list.size());
		    }    

		    public void onPageScrolled(int arg0, float arg1, int arg2) {   

		    }
		    public void onPageScrollStateChanged(int arg0) {   

		    }
		});
	}
	/**
	 * The first ItemVO holds the label and the second holds the value; the type comes from the
	 * second item's mode, falls back to the first item's mode, then to "". For example, modes null
	 * and "phone" give "phone".
	 */
	private void processItemTypeB(NameValueView item, List<ItemVO> listItem) {
		if (listItem != null) {
			String type0 = listItem.get(0).getMode();
			String type = listItem.get(1).getMode();
			if (type == null || type.equals("")) {
				type = type0 == null ? "" : type0;
			}
			// Only the first string of the value item's value list is shown.
			String value = listItem.get(1).getValue().get(0);
			final String message=value;
			// The long-press dialog is attached only when the value is non-empty, and it shows the
			// value captured here, before any "%" is added.
			if(message!=null&&!"".equals(message)){
			item.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					AlertDialog.Builder dBuilder=new AlertDialog.Builder(CFDetailChildDetailActivity.this);
					dBuilder.setMessage(message).show();
					return true;
				}
			});}		
			
			// The list-item type is mapped to the action type that ItemOnClickListener
			// understands: email to MAIL, phone to CELLPHONE, link to WEBADDRESS.
			if (type.equals("email")) { // 邮件
				TextView t = item.getSizeTextView();
				item.setOnClickListener(new ItemOnClickListener("MAIL", t));
			} else if (type.equals("phone")) { // 电话
				TextView t = item.getSizeTextView();
				item.setOnClickListener(new ItemOnClickListener("CELLPHONE", t));
			} else if (type.equals("link")) { // 链接
				TextView t = item.getSizeTextView();
				item.setOnClickListener(new ItemOnClickListener("WEBADDRESS",
						t));
			} else if (type.equals("email")) { // 邮件
				TextView t = item.getSizeTextView();
				item.setOnClickListener(new ItemOnClickListener("MAIL", t));
			}else if (type.equals("percent")) { // 百分比
				// A percent value "12.5" is displayed as "12.5%"; other types keep the value
				// unchanged and get no click action.
				value = value + "%";
			}
			item.setValue(listItem.get(0).getValue().get(0), value);
		}
	}
/**
 * An inner, non-static class, so it can use the enclosing activity to start WAActionSendActivity.
 */
class ItemOnClickListener implements View.OnClickListener {
		private String type;
		private TextView t;

		public ItemOnClickListener(String type, TextView t) {
			this.type = type;
			this.t = t;
		}

		@Override
		public void onClick(View v) {
			start();
		}

		private void start() {
			Intent i = new Intent();
			i.putExtra("type", type);
			// Reads the text view at click time, so the action uses whatever the NameValueView
			// shows then; an empty text starts nothing.
			String url = (String) t.getText();
			if (url != null && !url.equals("")) {
				// Each type passes the text under its own extra key ("html", "mail" or "phone")
				// besides "type"; any other type starts no activity.
				if (type.equals("WEBADDRESS")) { //网址
					i.putExtra("html", url);
					i.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
					startActivity(i);
				} else if (type.equals("MAIL")) { //邮件
					i.putExtra("mail", url);
					i.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
					startActivity(i);
				} else if (type.equals("CELLPHONE")) { //电话
					i.putExtra("phone", url);
					i.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
					startActivity(i);
				}
			}
		}
	}
}
