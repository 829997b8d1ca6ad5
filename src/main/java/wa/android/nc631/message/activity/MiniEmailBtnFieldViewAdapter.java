/*
 * Feeds the recipient row shown by MiniEmailBtnFieldView. Each constructor copies the given
 * recipients into a new list framed by a head entry named with the receiver string and an empty
 * tail entry. getView renders position 0 as a fixed-width label, the last position as an image
 * that opens PersonListActivity for a result, and every position between as a single-line button
 * with the person's name. Views are built anew on each call and convertView is ignored.
 * notifyDataSetChanged forwards to btnFieldView instead of BaseAdapter's observers.
 */
package wa.android.nc631.message.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.data.PersonVO;
import wa.android.nc631.message.view.MiniEmailBtnFieldView;

/**
 * 
 * 消息 收件人 button栏的适配器类，首项为标题，末项为添加收件人的按钮.
 * 
 */

public class MiniEmailBtnFieldViewAdapter<T> extends BaseAdapter {

    /**
     * After construction the list holds the head entry at index 0 and the tail entry at the last
     * index, so real recipients sit at 1..size-2; outside code editing this public list must keep
     * that framing.
     */
    public List<PersonVO> arrayList = null;

    protected Context context = null;

    /**
     * Assigned from outside; while it is null, notifyDataSetChanged does nothing.
     */
    public MiniEmailBtnFieldView btnFieldView = null;

    // 添加收件人的按钮
    protected ImageView image = null;

    /**
     * With an empty recipient list the count is 2: just the label and the add button.
     */
    public MiniEmailBtnFieldViewAdapter(Context context, List<PersonVO> arrayList) {
        this.context = context;
        this.arrayList = new ArrayList<PersonVO>();
        PersonVO headPersonVO = new PersonVO();
        headPersonVO.setName(context.getResources().getString(R.string.receiver));
        this.arrayList.add(headPersonVO);
        this.arrayList.addAll(arrayList);
        PersonVO endPersonVO = new PersonVO();
        this.arrayList.add(endPersonVO);
    }

    /**
     * Same framing as the other constructor, but the caller's ImageView becomes the add button
     * instead of one created in getView.
     */
    public MiniEmailBtnFieldViewAdapter(Context context, List<PersonVO> arrayList, ImageView image) {
        this.context = context;
        this.arrayList = new ArrayList<PersonVO>();
        PersonVO headPersonVO = new PersonVO();
        headPersonVO.setName(context.getResources().getString(R.string.receiver));
        this.arrayList.add(headPersonVO);
        this.arrayList.addAll(arrayList);
        PersonVO endPersonVO = new PersonVO();
        this.arrayList.add(endPersonVO);
        this.image = image;
        
    }

    @Override
    public int getCount() {
        return arrayList == null ? 0 : arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end yields null instead of throwing.
        return arrayList != null && position < arrayList.size() ? arrayList.get(position) : null;
    }

    /**
     * Returns the live framed list, head and tail entries included, not a copy.
     */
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
        // Example: with three recipients the count is 5, position 0 is the label, 4 is the add
        // image and 1 to 3 are name buttons.
        PersonVO pvo = arrayList.get(position);
        View convertView_extends = null;
        if (position == 0) {
            EditText2 textView = new EditText2(context, pvo.getName());
            textView.setBackgroundDrawable(null);
            textView.setTextColor(context.getResources().getColor(R.color.msg_detail_title));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // Fixed 80dp width; at density 2.0 dpToPx gives 160px.
            textView.setWidth(dpToPx(80));
            textView.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(dpToPx(9), 0, 0, 0);
            textView.setLayoutParams(params);
            convertView_extends = textView;
        } else if (position == getCount() - 1) {
            // The image is created once and kept in the field, so later calls for the last
            // position reuse the same view and just reset its listener.
            if (image == null) {
                image = new ImageView(context);
            }
            // The click casts context to Activity, so the adapter must be built with an Activity;
            // the result of PersonListActivity comes back to that Activity under request code 20.
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("frommail", true);
                      intent.putExtra("user", false);
                      intent.setClass(context,
                      wa.android.nc631.message.activity.PersonListActivity.class);
                      intent.putExtra("persontype", "renyuan_person");
                      ((Activity)context).startActivityForResult(intent,
                              20);
                }
            });
            convertView_extends = image;

        } else {
            EditText2 textView = new EditText2(context, pvo.getName());
            textView.setBackgroundDrawable(null);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTextColor(context.getResources().getColor(R.color.msg_list_item_1));
            convertView_extends = textView;
        }
        return convertView_extends;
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
        // The list always has at least the head and tail entries after construction, so this
        // reports false even when no recipients were passed.
        return arrayList == null ? false : arrayList.isEmpty();
    }

    @Override
    public void notifyDataSetChanged() {
        if (btnFieldView != null)
            btnFieldView.notifyDataSetChanged();
    }

    /**
     * The cast truncates toward zero: 9dp at density 1.5 is 13.5, giving 13px.
     */
    public int dpToPx(int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * A Button subclass showing fixed text on one line; used for the header label and for each
     * recipient name.
     */
    public class EditText2 extends Button {
        public EditText2(Context context, String content) {
            super(context);
            this.setText(content);
            this.setSingleLine();
        }
    }

}
