/*
 * Provides a multiple-choice list with a select-all toggle, an OK button and a cancel button, all
 * taken from an inflated layout. setData builds the adapter, whose SparseBooleanArray holds each
 * row's checked state by position. Item clicks and the select-all button both update icount and
 * curWillCheckAll, which decide the select-all button's background. OK hands the adapter's map to
 * the selected listener, and cancel calls the cancel listener. Until setData is called there is no
 * adapter, so OK does nothing and select-all changes nothing.
 */
package wa.android.nc631.message.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.adapter.NewMutipleChoiceAdapter;

/**
 * 多选listView自定义view
 */
public class NewCustomMultipleChoiceView extends LinearLayout {

	private ListView lv;
	ImageView bt_selectall;
	private NewMutipleChoiceAdapter mAdapter;
	private String[] data;
	private onSelectedListener onSelectedListener;
	/**
	 * True means the next press of select-all checks every row and the button shows
	 * popup_btn_norm. False means the next press clears every row and the button shows
	 * popup_btn_sel.
	 */
	private boolean curWillCheckAll=true;//当前点击全选的时候，是选中
	private int count;//总数据条数
	/**
	 * Counts checked rows as item clicks and the select-all button report them. setData does not
	 * seed it from its isSelected argument.
	 */
	private int icount=0;//选中记录条数
	private TextView title;
	private onCancelListener onCancelListener;
	
	public NewCustomMultipleChoiceView(Context context) {
		super(context);
		initView();
	}

	public NewCustomMultipleChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		
		View view = inflater.inflate(R.layout.new_custom_mutiplechoice_view, null);
		lv = (ListView) view.findViewById(R.id.mutiplechoice_listview);
		
		
		bt_selectall = (ImageView) view.findViewById(R.id.mutiplechoice_selectall_btn);
		TextView bt_ok = (TextView) view.findViewById(R.id.mutiplechoice_ok_btn);
		TextView bt_cancel = (TextView) view.findViewById(R.id.mutiplechoice_cancel_btn);
		title=(TextView)view.findViewById(R.id.mutiplechoice_title);
		// The flag is always true at this point, so construction always applies the norm
		// background.
		if(curWillCheckAll){
			bt_selectall.setBackgroundResource(R.drawable.popup_btn_norm);
		}else{
			bt_selectall.setBackgroundResource(R.drawable.popup_btn_sel);
		}
		 
		MyClickListener l = new MyClickListener();
		bt_selectall.setOnClickListener(l);
		bt_ok.setOnClickListener(l);
		bt_cancel.setOnClickListener(l);
		//点击item监听,选中/取消选中事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The holder is read from the row view's tag. The checkbox is toggled first and
				// its new state is then written to the adapter's map, so the map matches what is
				// on screen.
				NewMutipleChoiceAdapter.ViewHolder holder = (NewMutipleChoiceAdapter.ViewHolder) view.getTag();
				holder.cb.toggle();
				mAdapter.getIsSelected().put(position, holder.cb.isChecked());
				//选中记录条数
				if(holder.cb.isChecked()){
					icount++;
					// Example: with count 3 and two rows checked, checking the third makes icount
					// 3, so the button switches to its selected look and the next press deselects
					// all.
					if(icount==count){
						curWillCheckAll=false;
						bt_selectall.setBackgroundResource(R.drawable.popup_btn_sel);
					}
				}else{//不选中
					icount--;
					// Unchecking any row while everything was selected puts the button back into
					// select-all mode.
					if(!curWillCheckAll){
						curWillCheckAll=true;
						bt_selectall.setBackgroundResource(R.drawable.popup_btn_norm);
					}
				}
			}
		});
		
		addView(view);
		
	}
	/**
	 * 
	 * @param data 必要参数，数据源
	 * @param isSelected 选择初始数据，若为null，则忽略该参数
	 */
	public void setData(String[] data,boolean[] isSelected){
		// A null data array is rejected. A non-null isSelected must have exactly data.length
		// entries or an IllegalArgumentException is thrown before the adapter is set.
		if(data==null)
			throw new IllegalArgumentException("data is null");
		this.data=data;
		mAdapter = new NewMutipleChoiceAdapter(data, getContext());
		//总条数
		count=mAdapter.getCount();
		if(isSelected!=null){
			if(isSelected.length!=data.length)
				throw new IllegalArgumentException("data's length not equal the isSelected's length");
			//初始化数据
			for (int i = 0; i < isSelected.length; i++) {
				// Only positions listed in isSelected are written, so a null isSelected leaves the
				// new adapter's map as the adapter built it.
				mAdapter.getIsSelected().put(i, isSelected[i]);
			}
		}
		//设置适配器
		lv.setAdapter(mAdapter);
	}
	public void setTitle(String text){
		if(title!=null){
			title.setText(text);
		}
	}
	public void setOnSelectedListener(onSelectedListener listener){
		this.onSelectedListener=listener;
	}
	
	public onCancelListener getOnCancelListener() {
		return onCancelListener;
	}
	public void setOnCancelListener(onCancelListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}
	/**
	 * selectAll, deselectAll and reverseSelect only rewrite the adapter map and refresh the list.
	 * They leave icount and curWillCheckAll alone, and do nothing before setData.
	 */
	public void selectAll(){
		if(data!=null){
			for (int i = 0; i < data.length; i++) {
				mAdapter.getIsSelected().put(i, true);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	public void deselectAll(){
		if(data!=null){
			for (int i = 0; i < data.length; i++) {
				mAdapter.getIsSelected().put(i, false);
			}
			mAdapter.notifyDataSetChanged();
		}
	}
	public void reverseSelect(){
		if(data!=null){
			for (int i = 0; i < data.length; i++) {
				// SparseBooleanArray.get returns false for a key never put, so rows with no stored
				// state become selected.
				mAdapter.getIsSelected().put(i, !mAdapter.getIsSelected().get(i));
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	public interface onSelectedListener{
		public void onSelected(SparseBooleanArray booleanArray);
	}
	
	private class MyClickListener implements OnClickListener{
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			if (id == R.id.mutiplechoice_selectall_btn) {
				//全选或取消全选
				if(data!=null){
					// icount is set to count or 0 to match the rewrite that follows, then the
					// background and the flag flip together. Example: with the flag true, a press
					// sets icount to count, selects all, shows popup_btn_sel and leaves the flag
					// false.
					if(curWillCheckAll){//全选
						icount=count;
						selectAll();
					}else{//取消全选
						icount=0;
						deselectAll();
					}
					if(curWillCheckAll){
						((ImageView)v).setBackgroundResource(R.drawable.popup_btn_sel);
					}else{
						((ImageView)v).setBackgroundResource(R.drawable.popup_btn_norm);
					}
					curWillCheckAll=!curWillCheckAll;
				}
				
			} else if (id == R.id.mutiplechoice_ok_btn) {
				if(onSelectedListener!=null&&mAdapter!=null){
					// The listener gets the adapter's own map, keyed by row position, not a copy
					// made here.
					onSelectedListener.onSelected(mAdapter.getIsSelected());
				}
				
			} else if (id == R.id.mutiplechoice_cancel_btn) {
				if(onCancelListener!=null){
					onCancelListener.OnCancel();
				}
				
			} 
			
		}
		
	}

	/**
	 * 点击取消按钮事件监听
	 */
	public interface onCancelListener{
		/**
		 * Called with no arguments when the cancel button is pressed and a listener has been set.
		 */
		public void OnCancel();
	}

}
