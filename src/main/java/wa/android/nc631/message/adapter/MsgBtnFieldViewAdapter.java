/*
 * Backs a row of recipient buttons for MsgBtnFieldView. The constructor wraps the given people
 * between a leading entry labelled with the receiver string and a trailing empty entry. getView
 * renders the leading entry as a black label, each person as a blue single-line button, and the
 * trailing slot as a "+" button (or the supplied ImageView) that opens PersonListActivity for a
 * result. notifyDataSetChanged is redirected to the attached MsgBtnFieldView, which must be
 * assigned to btnFieldView for refreshes to reach the screen.
 */
package wa.android.nc631.message.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.activity.PersonListActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.view.MsgBtnFieldView;

/**
 * 主要给按钮选择控件MsgBtnFieldView类使用，@MsgBtnFieldView
 */
public class MsgBtnFieldViewAdapter<T> extends BaseAdapter {

	/**
	 * Position 0 and the last position are the placeholder entries added by the constructor;
	 * getView treats them specially, so code editing this public list keeps people between them.
	 */
	public List<PersonVO> arrayList = null;
	/**
	 * Assigned from outside; while it is null, notifyDataSetChanged does nothing.
	 */
	public MsgBtnFieldView btnFieldView = null;
	protected Context context = null;
	protected ImageView image = null;

	public MsgBtnFieldViewAdapter(Context context, List< PersonVO> arrayList) {
		
		this.context = context;
		this.arrayList = new ArrayList<PersonVO>();
		PersonVO person = new PersonVO();
		person.setName(context.getResources().getString(R.string.msg_receiver));
		this.arrayList.add(person);
		// A null list throws NullPointerException from addAll.
		this.arrayList.addAll(arrayList);
		// The empty trailing entry makes the count people plus two: with 3 people, getCount is 5,
		// positions 1 to 3 are names and position 4 is "+".
		this.arrayList.add(new PersonVO());
	}

	public MsgBtnFieldViewAdapter(Context context, List<PersonVO> arrayList, ImageView image) {
		
		this.context = context;
		this.arrayList = new ArrayList<PersonVO>();
		PersonVO person = new PersonVO();
		person.setName(context.getResources().getString(R.string.msg_receiver));
		this.arrayList.add(person);
		this.arrayList.addAll(arrayList);
		this.arrayList.add(new PersonVO());
		this.image = image;
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return arrayList == null || position >= arrayList.size() ? null
				: arrayList.get(position);
	}

	public Object getAllItem() {
		return arrayList == null ? null : arrayList;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		PersonVO user = this.arrayList.get(position);
		// Each call builds a new view, and convertView is never reused.
		if (position == 0) {
			// 第一个显示The receiver：文字
			view = new EditText2(context, user.getName());

			((EditText2) view).setBackgroundDrawable(null);
			((EditText2) view).setTextColor(context.getResources().getColor(
					R.color.list_text_black));
			((EditText2) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		} else if (position == getCount() - 1) {
			// 最后一个显示"+"号
			View addView = image != null ? image : new EditText2(context, "+");
			// The listener is attached on each getView call, replacing the previous one. The
			// context must be an Activity, or the cast throws ClassCastException. The picked
			// result returns to that activity's onActivityResult with request code 20.
			addView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 跳到PersonListActivity
					Intent intent = new Intent();
					intent.setClass(context, PersonListActivity.class);
					((Activity) context).startActivityForResult(intent, 20);
				}
			});
			view = addView;
		} else {
			view = new EditText2(context, user.getName());
			((EditText2) view).setBackgroundDrawable(null);

			((EditText2) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			((EditText2) view).setTextColor(context.getResources().getColor(
					R.color.list_text_blue));
		}
		return view;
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
		return arrayList == null ? false : arrayList.isEmpty();
	}

	/**更新数据源*/
	@Override
	public void notifyDataSetChanged() {
		// Does not call super, so ordinary adapter observers are not told; only btnFieldView
		// refreshes.
		if(btnFieldView != null)
		{
			btnFieldView.notifyDataSetChanged();
		}
	}

	public class EditText2 extends Button {

		/**
		 * A Button that shows the given text on a single line.
		 */
		public EditText2(Context context, String content) {
			super(context);

			this.setText(content);
			this.setSingleLine(); // 不能多行显示
		}
	}
}
