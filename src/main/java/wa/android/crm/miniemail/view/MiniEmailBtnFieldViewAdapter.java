/*
 * Adapts a recipient list for the chip field. The constructors wrap the given PersonVO list
 * between a title entry and an empty trailing entry, so positions 0 and count-1 are placeholders
 * and the recipients sit between them. getView builds a fresh view for each position, and
 * notifyDataSetChanged forwards to the attached field view, which rebuilds its children through
 * getView.
 */
package wa.android.crm.miniemail.view;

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

import wa.android.crm.miniemail.activity.PersonListActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class MiniEmailBtnFieldViewAdapter<T> extends BaseAdapter
{

	/**
	 * After construction this holds the two placeholders, so the count is the recipient count plus
	 * 2. The given list's elements go into a new list, so later changes to the caller's list are
	 * not seen.
	 */
	protected List<PersonVO> arrayList = null;

	protected MiniEmailBtnFieldView btnFieldView = null;

	protected Context context = null;
	protected ImageView image = null;

	public class EditText2 extends Button
	{
		public EditText2(Context context, String content)
		{
			super(context);
			setText(content);
			setSingleLine();
		}

	}
	/**
	 * list must not be null, since addAll dereferences it.
	 */
	public MiniEmailBtnFieldViewAdapter(Context context, List<PersonVO> list)
	{
		this.context = context;
		this.arrayList = new ArrayList<PersonVO>();
		PersonVO personTitle = new PersonVO();
		personTitle.setName(context.getResources().getString(R.string.receiver));
		this.arrayList.add(personTitle);
		this.arrayList.addAll(list);
		PersonVO end = new PersonVO();
		this.arrayList.add(end);

	}

	//Email: 最末尾的 添加按钮
	public MiniEmailBtnFieldViewAdapter(Context context, List<PersonVO> list, ImageView image)
	{
		this.context = context;
		this.arrayList = new ArrayList<PersonVO>();
		PersonVO personTitle = new PersonVO();
		personTitle.setName(context.getResources().getString(R.string.receiver));
		this.arrayList.add(personTitle);
		this.arrayList.addAll(list);
		PersonVO end = new PersonVO();
		this.arrayList.add(end);
		this.image = image;

	}

	@Override
	public int getCount()
	{
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return arrayList == null ? null : position < arrayList.size() ? arrayList.get(position) : null;
	}
	public Object getAllItem()
	{
		return arrayList==null ? null : arrayList;
	}
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public int getItemViewType(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView and parent are ignored and each call creates a new view. The last position
		// reuses the stored image and replaces its click listener.
		PersonVO person = arrayList.get(position);
		View c = null;

		if(position == 0)
		{
			EditText2 receiverTitle = new EditText2(context, person.getName());
			c = receiverTitle;
			receiverTitle.setBackgroundDrawable(null);
			receiverTitle.setTextColor(context.getResources().getColor(com.galnovex.utils.R.color.list_text_black));
			// TypedValue.COMPLEX_UNIT_SP:2
			receiverTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		else if(position == this.getCount() - 1)
		{
			// Uses the stored image; with the two-argument constructor a plain ImageView is
			// created here.
			if(image == null)
				image = new ImageView(context);
			// The context must be an Activity; the add view starts PersonListActivity for a result
			// with request code 20.
			image.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					//添加联系人
						intent.setClass(context, PersonListActivity.class);
						((Activity) context).startActivityForResult(intent, 20);
				}
			});
			c = image;
		}
		else
		{
			EditText2 edittext = new EditText2(context, person.getName());
			c = edittext;
			edittext.setBackgroundDrawable(null);
			edittext.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

			edittext.setTextColor(context.getResources().getColor(com.galnovex.utils.R.color.list_text_blue));
		}

		return c;
	}

	@Override
	public int getViewTypeCount()
	{
		return 0;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isEmpty()
	{
		// The list always holds the two placeholders, so this returns false even when there are no
		// recipients.
		return arrayList == null ? false : arrayList.isEmpty();
	}

	@Override
	public void notifyDataSetChanged()
	{
		// This does not call the BaseAdapter implementation, so registered observers are not
		// notified. Before setBtnFieldViewAdapter has run, it does nothing.
		if(btnFieldView != null)
			btnFieldView.notifyDataSetChanged();
	}
}
