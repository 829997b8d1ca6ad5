/*
 * Supplies the chip views for TaskBtnFieldView from a list of users. Slot 0 is always a label
 * entry holding the R.string.ccto text plus a colon, and the real users follow it. The label chip
 * has a fixed 80dp width and black text. User chips wrap their name in blue and are cut short to
 * fit the screen width. Data changes go only to the linked field view, which rebuilds all its
 * children from getView.
 */
package wa.android.task.message.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.module.v63task.R;
import wa.android.task.vo.TaskUserVO;

public class TaskBtnFieldViewAdapter extends BaseAdapter {
	protected Context context = null;
	protected List<TaskUserVO> arrayList = null;
	protected TaskBtnFieldView btnFieldView = null;

	public TaskBtnFieldViewAdapter(Context context, List<TaskUserVO> arrayList) {
		super();
		this.context = context;
		// Copies the given users into a new list behind a placeholder, so position 0 is never a
		// real user.
		this.arrayList = new ArrayList<TaskUserVO>();
		TaskUserVO   userholder = new TaskUserVO();
		userholder.setPsnName(context.getResources().getString(R.string.ccto)+"：");
		this.arrayList.add(userholder);
		this.arrayList.addAll(arrayList);
	}

	@Override
	public int getCount() {
		return arrayList == null ? 0 : arrayList.size();
	}

	@Override
	public Object getItem(int position) {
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
		// A new view is built on every call; convertView is not reused.
		TaskUserVO userVO = arrayList.get(position);
		View view = null;
		if (position != 0) {
			view = new CcButton(context,userVO.getPsnName());
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					dpToPx(32)));

			// The extra 16dp of right padding leaves a gap between neighbouring chips, and the 7dp
			// of top padding lowers the text within the 32dp height.
			view.setPadding(
					view.getPaddingLeft(),
					view.getPaddingTop() + dpToPx(7),
	                view.getPaddingRight() + dpToPx(16),
	                view.getPaddingBottom());
			((CcButton)view).setBackgroundDrawable(null);
			((CcButton)view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	      //计算宽度
			WindowManager mWinMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
			int mWidth = mWinMgr.getDefaultDisplay().getWidth();
			int widthDp = mWidth - dpToPx(48);
			String ccString = userVO.getPsnName();
			// Measures growing prefixes and cuts at the first one wider than the limit. For
			// example, if the first 20 characters measure 305px against a 300px limit, m is 20 and
			// the text keeps the first 19, the longest prefix that fit.
			for(int m=0;m<ccString.length();m++){
				float ccwidth = ((CcButton)view).getPaint().measureText(ccString,0,m);
				if(ccwidth>widthDp){
					ccString = ccString.substring(0, m-1);
					((CcButton)view).setText(ccString);
					((CcButton)view).setEllipsize(TextUtils.TruncateAt.MARQUEE);
					break;
				}
			}
			((CcButton)view).setTextColor(context.getResources().getColor(R.color.list_text_blue));
		}else{
			view = new CcButton(context,userVO.getPsnName());
			((CcButton)view).setBackgroundDrawable(null);
			((CcButton)view).setTextColor(context.getResources().getColor(R.color.list_text_black));
			((CcButton)view).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			view.setPadding(
					view.getPaddingLeft(),
					view.getPaddingTop() + dpToPx(7),
	                view.getPaddingRight(),
	                view.getPaddingBottom());
			view.setLayoutParams(new RelativeLayout.LayoutParams(
					dpToPx(80),
					dpToPx(32)));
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

	/**
	 * Does not call the superclass, so only the linked field view is rebuilt and registered data
	 * set observers are not told.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (btnFieldView != null) {
			btnFieldView.notifyDataSetChanged();
		}
	}

	public class CcButton extends TextView{
		public CcButton(Context context,String name) {
			super(context);
			setText(name);
			setSingleLine();
			setClickable(true);
			setFocusable(true);
		}
	}

	public void changeDatas(ArrayList<TaskUserVO> userarrayList)
	{
		// Replaces the list with a fresh one and re-inserts the placeholder, so positions keep
		// matching the field view's children.
		arrayList = new ArrayList<TaskUserVO>();
		TaskUserVO userholder = new TaskUserVO();
		userholder.setPsnName(context.getResources().getString(R.string.ccto)+"：");
		arrayList.add(userholder);
		arrayList.addAll(userarrayList);
		notifyDataSetChanged();
	}
	
	// dp转px
	public int dpToPx(int dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}
	
}
