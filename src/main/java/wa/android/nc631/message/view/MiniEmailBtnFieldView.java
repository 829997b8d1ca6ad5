/*
 * Shows the recipients of a new mail as a flowing row of buttons built from a
 * MiniEmailBtnFieldViewAdapter. Setting the adapter or calling notifyDataSetChanged clears the
 * view and re-adds one child per adapter item. The next onDraw then posts a message whose handler
 * repositions the buttons by margin, wrapping to a new line when a row is full. Tapping an inner
 * recipient asks for confirmation, removes that person from the adapter's list and reports it to
 * the hosting NewMailActivity, which must be the view's context.
 */
package wa.android.nc631.message.view;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import wa.android.libs.contacts.R;
import wa.android.nc631.message.activity.MiniEmailBtnFieldViewAdapter;
import wa.android.nc631.message.activity.NewMailActivity;
import wa.android.nc631.message.data.PersonVO;

/**
 * 收件人视图
 */
@SuppressLint("HandlerLeak")
public class MiniEmailBtnFieldView extends RelativeLayout {
	private Context context = null;
	MiniEmailBtnFieldViewAdapter<?> adapter = null;
	private ImageView addRecevers;

	public MiniEmailBtnFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setEnd(ImageView end) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// toRedraw limits the reflow to once per rebuild. Posting the reflow from onDraw lets it
		// run after the children are laid out, when getWidth() returns their real sizes.
		if (toRedraw) {
			handler.sendEmptyMessage(1);
			toRedraw = false;
		}
	}

	/**
	 * Resets the running position along with the children, so each rebuild starts placing from the
	 * top-left again.
	 */
	private void clear() {
		pX = 0;
		pY = 0;
		removeAllViews();
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// 按宽度重新排列子视图，超出时换行
				int count =   getChildCount();
				int titlewidth = 0;
				for (int i = 0; i < count; i++) {
					View convertView = getChildAt(i);
					RelativeLayout.LayoutParams lp = (LayoutParams) convertView
							.getLayoutParams();
					if (convertView instanceof Button) {

						Log.d("requestLayout",
								"Width:" + convertView.getWidth());
						Log.d("requestLayout",
								"Height:" + convertView.getHeight());
						Log.d("requestLayout", "pX:" + pX);
						Log.d("requestLayout", "pY:" + pY);
						Log.d("requestLayout", "=====================");
						// A button wraps when it plus 70 px would pass the width less 35. In a 720
						// px view with pX at 500, a 200 px button gives 770 > 685, so it moves
						// down by one button height less 10 dp and back to titlewidth.
						int space = 35 + 35;
						if (pX + convertView.getWidth() + space > getWidth()
								- space / 2) {
							// Continuation lines start at the right edge of the first child, not
							// at zero, so the first item acts as a label column.
							pX = titlewidth;
							pY += convertView.getHeight() + dpToPx(-10);
						}

						if (i != 0) {
							lp.setMargins(pX + dpToPx(2), pY + dpToPx(8), 0, 0);

						} else {
							lp.setMargins(pX, pY + dpToPx(8), 0, 0);
						}
						convertView.setLayoutParams(lp);
						pX += convertView.getWidth();
						if (i == 0) { // 换行后从第一项的右侧开始排列
							titlewidth = pX;
						}
					} else {
						// The first non-Button child is placed at half the current height plus 8
						// dp. The loop ends there, leaving any later children where they are.
						lp.topMargin = pY / 2 + dpToPx(8);
						convertView.setLayoutParams(lp);
						return;
					}

				}
			} else if (msg.what == 2) {
			}
		}
	};

	private void requestLayout0() {
		clear();
		toRedraw = true;
		// Children are added in adapter order. The first and last items get no delete listener,
		// and with exactly two items a grey hint button goes between them.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View convertView = adapter.getView(i, null, null);
			if (count == 2 && i == 1){
				Button hint = new Button(context);
				hint.setText(R.string.receiver_hint);
				hint.setTextColor(Color.rgb(176, 176, 176));
				hint.setSingleLine();
				hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				hint.setBackgroundDrawable(null);
				addView(hint);
			}
			if(i != 0 && i != count -1){
				OnItemClickListener itemClickListener = new OnItemClickListener(
						adapter, adapter.arrayList.get(i));
				convertView.setOnClickListener(itemClickListener);
			}
			addView(convertView);

		}	
	}

	class OnItemClickListener implements OnClickListener {
		Object obj = null;
		MiniEmailBtnFieldViewAdapter adapter = null;

		OnItemClickListener(MiniEmailBtnFieldViewAdapter adapter, Object obj) {
			this.adapter = adapter;
			this.obj = obj;
		}

		public void onClick(View v) {
			// Assumes each list entry is a PersonVO.
			PersonVO p = (PersonVO) obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			AlertDialog dialog = builder.create();
			dialog.setTitle(context.getString(R.string.isdelete)
					+ p.getName());
			dialog.setCancelable(true);
			dialog.setButton(DialogInterface.BUTTON_POSITIVE,
					context.getString(R.string.delete), clicklistener);
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					context.getString(R.string.cancel), clicklistener);
			dialog.show();
		}

		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				// The positive case falls through to the dismiss in the negative case, so both
				// buttons close the dialog. Delete first removes the entry, notifies the adapter
				// and passes the removed person to the activity's addPlusIconAndDelId.
				case DialogInterface.BUTTON_POSITIVE:
					adapter.arrayList.remove(obj);
					adapter.notifyDataSetChanged();
					NewMailActivity mailActivity = (NewMailActivity) context;
					mailActivity.addPlusIconAndDelId((PersonVO) obj);
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				}
			}
		};

	}

	public void notifyDataSetChanged() {
		requestLayout0();
	}

	/**
	 * Truncates toward zero: at density 1.5, 8 dp gives 12 px and -10 dp gives -15 px.
	 */
	public int dpToPx(int dp) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dp * scale);
	}

	public void setBtnFieldViewAdapter(
			MiniEmailBtnFieldViewAdapter<?> btnFieldViewAdapter) {
		this.adapter = btnFieldViewAdapter;
		// Links the adapter back to this view before the first build.
		btnFieldViewAdapter.btnFieldView = this;
		notifyDataSetChanged();
	}

	private boolean toRedraw = true;
	private int pX = 0;
	private int pY = 0;

	interface BtnFieldViewListener {
		void onBtnDeletedAction(int position);
	}

}
