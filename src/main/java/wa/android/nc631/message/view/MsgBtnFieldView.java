/*
 * Lays out one button view per adapter item in rows, and offers a delete confirmation for every
 * item except the first and last. setBtnFieldViewAdapter links the adapter and this view both
 * ways. notifyDataSetChanged then rebuilds the children and arms toRedraw. The next onDraw posts
 * message 1 to the handler, which positions the buttons from the pX and pY cursor fields and their
 * current widths and heights.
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
import wa.android.nc631.message.activity.NewMailActivity;
import wa.android.nc631.message.adapter.MsgBtnFieldViewAdapter;
import wa.android.nc631.message.data.PersonVO;

/**
 * 徽标消息内容控件
 */
public class MsgBtnFieldView extends RelativeLayout {

	private ImageView addRecevers;
	private Context context = null;
	MsgBtnFieldViewAdapter<?> adapter = null;

	// 按行依次排列子按钮，超出宽度时换行
	@SuppressLint("HandlerLeak")
	Handler h = new Handler() {
		@SuppressLint("HandlerLeak")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				int itemCount = MsgBtnFieldView.this.getChildCount();
				for (int vP = 0; vP < itemCount; vP++) {
					final View view = MsgBtnFieldView.this.getChildAt(vP);
					if (view instanceof Button) {
						Button btn = (Button) view;

						Log.d("requestLayout", "Width:" + btn.getWidth());
						Log.d("requestLayout", "Height:" + btn.getHeight());
						Log.d("requestLayout", "pX:" + pX);
						Log.d("requestLayout", "pY:" + pY);
						Log.d("requestLayout", "=====================");
						int x = pX;
						// Wrap test in pixels: in a 300 px wide view, a 60 px button moves to a
						// new row once x passes 135, because 136 + 60 + 70 = 266 exceeds 300 - 35
						// = 265.
						if (x + btn.getWidth() + 70 > MsgBtnFieldView.this.getWidth() - 35) {
							pX = 0;
							// The negative offset pulls each new row up slightly; at density 2,
							// dpToPx(-10) is -20, so the row starts the button height minus 20 px
							// lower.
							pY = pY + btn.getHeight() + dpToPx(-10);
						}
						RelativeLayout.LayoutParams lm = (RelativeLayout.LayoutParams) btn.getLayoutParams();

						
						// The first child sits exactly at the cursor; later ones get a 2 dp left
						// margin on top of it.
						if(vP == 0){
							lm.setMargins(pX, pY, 0, 0);
						}else{
							lm.setMargins(pX + dpToPx(2), pY, 0, 0);
						}
						btn.setLayoutParams(lm);
						// pX advances by the width alone, so the 2 dp shift does not add up along
						// a row.
						pX = pX + btn.getWidth();

					} else {
						// Positioning stops at the first child that is not a Button, and the
						// children after it keep their margins.
						return;
					}

				}
			} else if (msg.what == 2) {

			}
		};
	};

	public MsgBtnFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setEnd(ImageView im) {
	}

	/**
	 * Set by requestLayout0 and cleared by onDraw, so each rebuild triggers only one positioning
	 * pass.
	 */
	private boolean toRedraw = true;
	/**
	 * Positioning cursor in pixels; only clear() resets it to the top left.
	 */
	private int pX = 0;
	private int pY = 0;

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (toRedraw) {
			// Positioning runs in a later message rather than during the draw.
			h.sendEmptyMessage(1);
			toRedraw = false;
		}
	}

	private void clear() {
		pX = 0;
		pY = 0;
		removeAllViews();
	}

	/**
	 * Removes all children, then adds one view per adapter item in order; adapter must already be
	 * set, or this throws NullPointerException.
	 */
	private void requestLayout0() {
		clear();
		toRedraw = true;

		int itemCount = adapter.getCount();
		for (int i = 0; i < itemCount; i++) {
			View convertView = adapter.getView(i, null, null);

			// With exactly two items, a grey single-line hint button is added just before the
			// second item's view.
			if (itemCount == 2 && i == 1) {
				Button btn = new Button(context);
				btn.setText(R.string.msg_receiver_hint);
				btn.setTextColor(Color.rgb(176, 176, 176));
				btn.setSingleLine();
				btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
				btn.setBackgroundDrawable(null);
				this.addView(btn);
			}
			// Only middle items get the delete listener, bound to the item at the same index in
			// adapter.arrayList.
			if(i != 0 && i != itemCount - 1)
			{
				OnItemClickListener d = new OnItemClickListener(adapter, adapter.arrayList.get(i));
				convertView.setOnClickListener(d);
						
			}
			this.addView(convertView);			
		}		
	}
	
	/**
	 * 删除条目的接口
	 */
	interface BtnFieldViewListener{
		
		/**
		 * 删除指定 position的条目
		 * @param position
		 */
		void onBtnDeletedAction(int position);
	}
	

	public void notifyDataSetChanged() {
		requestLayout0();
	}

	/**
	 * Multiplies by the screen density and truncates toward zero, e.g. 3 dp at density 1.5 gives 4
	 * px.
	 */
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	public void setBtnFieldViewAdapter(MsgBtnFieldViewAdapter<?> ada) {
		this.adapter = ada;
		// Stores the back-reference before rebuilding, so the adapter can reach this view.
		ada.btnFieldView = this;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Keeps the adapter and one item, and shows a delete/cancel dialog titled with the person's
	 * name.
	 */
	class OnItemClickListener implements OnClickListener{
		Object obj = null;
		MsgBtnFieldViewAdapter ada = null;
		OnItemClickListener(MsgBtnFieldViewAdapter ada, Object obj){
			this.ada = ada;
			this.obj = obj;
		}
		@Override
		public void onClick(View arg0) {
			PersonVO person = (PersonVO) obj;
			AlertDialog alertDialog = new AlertDialog.Builder(context).create();
			alertDialog.setTitle(context.getString(R.string.isdelete) + person.getName());			
			alertDialog.setCancelable(true);
			alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,context.getString(R.string.delete), clicklistener);
			alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,context.getString(R.string.cancel), clicklistener);
			alertDialog.show();
			
			
		}
		
		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				//删除
				case DialogInterface.BUTTON_POSITIVE:
					// The context must be a NewMailActivity, or the cast below throws
					// ClassCastException.
					ada.arrayList.remove(obj);
					ada.notifyDataSetChanged();
					NewMailActivity c = (NewMailActivity) context;
					c.addPlusIconAndDelId((PersonVO)obj);
				//取消
				case DialogInterface.BUTTON_NEGATIVE:
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};
	}
}
