/*
 * Wraps a person list for MiniEmailBtnFieldView, adding a label entry named from R.string.receiver
 * at index 0 and a blank Person at the end that stands for the add icon. getCount is therefore the
 * number of persons plus 2. getView builds a new Button for the label and for each person, and
 * returns the image for the last index with addpersonListener attached. notifyDataSetChanged only
 * forwards to the linked field view, which rebuilds its children; observers registered with
 * BaseAdapter are not notified.
 */
package wa.android.transaction.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import wa.android.app.transaction.R;
import wa.android.transaction.data.Person;

public class MiniEmailBtnFieldViewAdapter<T> extends BaseAdapter {

	/**
	 * A list owned by this adapter; MiniEmailBtnFieldView removes people from it directly.
	 */
	protected List<Person> arrayList = null;
	/**
	 * Set by MiniEmailBtnFieldView.setBtnFieldViewAdapter; while it is null, notifyDataSetChanged
	 * does nothing.
	 */
	protected MiniEmailBtnFieldView btnFieldView = null;
	protected Context context = null;
	protected ImageView image = null;
	protected View.OnClickListener addpersonListener;
	/**
	 * A Button that shows the given text on a single line; used for the label and for each person.
	 */
	public class EditText2 extends Button{
		public EditText2(Context context,String content){
			super(context);
			this.setText(content);
			this.setSingleLine();
		}
	}


	
	
	public View.OnClickListener getAddpersonListener() {
		return addpersonListener;
	}


	public void setAddpersonListener(View.OnClickListener addpersonListener) {
		this.addpersonListener = addpersonListener;
	}


	public MiniEmailBtnFieldViewAdapter(Context context,List<Person> arrayList){
		this.context = context;
		this.arrayList = new ArrayList<Person>();

		Person p=new Person();
		p.setName(context.getResources().getString(R.string.receiver));
		this.arrayList.add(p);
		
		 // Copies the caller's list, so later changes to that list don't show here; a null list
		 // throws a NullPointerException.
		 this.arrayList.addAll(arrayList);
		 
		 this.arrayList.add(new Person());
		 // addpersonListener stays null, so the icon gets no click action until
		 // setAddpersonListener is called.
		 this.image = new ImageView(context);
		
	}
	
	public MiniEmailBtnFieldViewAdapter(Context context,List<Person> arrayList, ImageView image,View.OnClickListener addperson){
		this.context = context;
		this.arrayList = new ArrayList<Person>();
		this.addpersonListener = addperson;
		Person p=new Person();
		p.setName(context.getResources().getString(R.string.receiver));
		 this.arrayList.add(p);
		this.arrayList.addAll(arrayList);
		 
		 this.arrayList.add(new Person());
		 this.image = image;
		
	}
	
	@Override
	public int getCount() {
		// After either constructor the list holds at least the two placeholders, so this is never
		// below 2.
		return this.arrayList == null ? 0 : this.arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null past the end, instead of throwing.
		return this.arrayList == null || position >= this.arrayList.size() ?null : this.arrayList.get(position);
	}
	
	public Object getAllItem() {
		return this.arrayList == null ?null : this.arrayList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent) {
		//需要根据数据的类型定义
		Person user = this.arrayList.get(position);
		//创建一个视图
		
		if(position == (0)){//收件人标签
			EditText2 et2 = new EditText2(context, user.getName());
			 et2.setBackgroundDrawable(null);
			 // The label is black; person chips below are blue.
			 et2.setTextColor(context.getResources().getColor(R.color.list_text_black));
			 et2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			 return et2;	
		}else if(position == (getCount() - 1)){//添加联系人图标
			 // The last position always returns the same ImageView instance. It is an empty
			 // ImageView when the two-argument constructor was used.
			 image.setOnClickListener(addpersonListener);
			 return image;
		}else{

			EditText2 et2 = new EditText2(context, user.getName());
			 et2.setBackgroundDrawable(null);
			 et2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
			 et2.setTextColor(context.getResources().getColor(R.color.list_text_blue));
			 return et2;
		
		}
		 
	}

	@Override
	public int getViewTypeCount() {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isEmpty() {
		// The two placeholders keep this false once either constructor has run.
		return this.arrayList == null ? false : this.arrayList.isEmpty();
	}

	@Override
	public void notifyDataSetChanged() {
		if(this.btnFieldView != null){
			this.btnFieldView.notifyDataSetChanged();
		}
	}


}
