/*
 * Shows the adapter's person chips as children of a RelativeLayout, wrapping them onto new rows
 * like flowing text. setBtnFieldViewAdapter links the adapter and the view in both directions and
 * calls requestLayout0. requestLayout0 rebuilds every child from the adapter and sets toRedraw.
 * The next onDraw posts message 1, and the handler then places each child by its margins from the
 * running pX/pY cursor. Tapping a chip between the label and the add icon asks for confirmation;
 * confirming removes that person, rebuilds the row and tells the hosting NewTransactionActivity.
 */
package wa.android.transaction.view;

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

import wa.android.app.transaction.R;
import wa.android.transaction.activity.NewTransactionActivity;
import wa.android.transaction.data.Person;

@SuppressLint("NewApi")
public class MiniEmailBtnFieldView extends RelativeLayout{
	private ImageView addRecevers;
	private Context context = null;
	MiniEmailBtnFieldViewAdapter<?> adapter = null;

	
	Handler h = new Handler(){
		public void handleMessage(Message msg) {
		if(msg.what == 1){
			// Runs from a posted message after a draw pass, so each child's getWidth and getHeight
			// are already measured.
			final int cc = getChildCount();
			for (int i = 0; i < cc; i++) {
				View view = getChildAt(i);
			
				if(view instanceof Button){
					Log.d("requestLayout", "Width:"+view.getWidth());
					Log.d("requestLayout", "Height:"+view.getHeight());
					Log.d("requestLayout", "pX:"+pX);
					Log.d("requestLayout", "pY:"+pY);
					Log.d("requestLayout", "=====================");
				}else{
					// Ends the whole loop at the first child that is not a Button, so the
					// adapter's trailing ImageView is never placed here.
					return;
				}
					int tempX = pX;
					// 超出宽度时换行
					if (tempX  + view.getWidth() + 70 > getWidth()-35 ) {
						pX = 0;
						// dpToPx(-10) is negative, so rows overlap by 10 dp: height 96 at density
						// 2 moves pY down by 76.
						pY =pY + (view.getHeight() + dpToPx(-10));
					} 
					
					LayoutParams lm = (LayoutParams) view.getLayoutParams();
					// Every chip after the first gets a 2 dp gap, and pX then grows by the width
					// alone, without the gap.
					if(i!=0)
						lm.setMargins(pX+dpToPx(2), pY, 0, 0);
					else
						lm.setMargins(pX, pY, 0, 0);
					view.setLayoutParams(lm);
					pX += view.getWidth();
				}

			}else if(msg.what == 2){
			}

		}
	};
	
	
	public MiniEmailBtnFieldView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public void setEnd(ImageView view){
		
	}

	/**
	 * Lets each rebuild position its chips only once; requestLayout0 sets it again.
	 */
	private boolean toRedraw = true;
	/**
	 * Cursor in pixels for the next chip's top-left corner; clear resets it to 0.
	 */
	private int pX = 0, pY = 0;

@Override
protected void onDraw(Canvas canvas) {
	super.onDraw(canvas);

	// 重绘
	if (toRedraw) {
		// Posting the message defers placement until after this draw pass.
		h.sendEmptyMessage(1);
		toRedraw = false;

	}
}
	/**
	 * 清空所有元素
	 */
	private void clear(){
		pX = 0;
		pY = 0;
		removeAllViews();
	}
		
	/**
	 * 重新设置元素位置
	 */
	private void requestLayout0(){
		clear();
		toRedraw = true;
		// adapter must already be set, or this line throws a NullPointerException.
		final int cc = adapter.getCount();
		for (int i = 0; i < cc; i++) {
			final View view = adapter.getView(i, null, null);
			// Two items means only the label and the add icon, with no persons, so a grey hint
			// button goes before the icon.
			if(cc == 2 && i == 1){//如果是第二个元素且只有两个元素
				Button hint = new Button(context);
				hint.setText(R.string.receiver_hint);
				hint.setTextColor(Color.rgb(176, 176, 176));
				hint.setSingleLine();
				hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
				hint.setBackgroundDrawable(null);
				this.addView(hint);
			}
			// Only persons get a delete listener; the label at 0 and the icon at cc - 1 do not.
			if(i != 0 && i != cc - 1 ){
				// The listener holds the Person object, not its index, so remove(obj) still finds
				// it after earlier removals shift the list.
				OnItemClickListener l = new OnItemClickListener(adapter, this.adapter.arrayList.get(i));
				view.setOnClickListener(l);
			}
			this.addView(view);
			
		}
		
	}
	
	public void notifyDataSetChanged(){
		requestLayout0();
	}

	// 进行长度单位转换
	public int dpToPx(int dp) {
		return (int) (dp * getResources().getDisplayMetrics().density);
	}	
	

	class OnItemClickListener implements OnClickListener{
		Object obj = null;
		MiniEmailBtnFieldViewAdapter adapter = null;
		OnItemClickListener(MiniEmailBtnFieldViewAdapter adapter, Object obj){
			this.adapter = adapter;
			this.obj = obj;
		}
		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				switch (arg1) {
				case DialogInterface.BUTTON_POSITIVE:  //确定
					adapter.arrayList.remove(obj);
					// Calls back into this view's notifyDataSetChanged, which rebuilds every chip.
					adapter.notifyDataSetChanged();
					// The view's context must be a NewTransactionActivity, or this cast throws
					// ClassCastException.
					NewTransactionActivity c = (NewTransactionActivity)context;
					c.addPlusIconAndDelId((Person)obj);
					// 继续执行关闭对话框
				case DialogInterface.BUTTON_NEGATIVE://取消
					// The positive case has no break, so it falls through here and the dialog
					// closes after a delete.
					arg0.dismiss();
					break;
				default:
					break;
				}
				
			}
		};


		@Override
		public void onClick(View v) {
			Person person = (Person)this.obj;
			AlertDialog alert = new AlertDialog.Builder(context).create();
			alert.setTitle(context.getString(R.string.confirm_delete) + person.getName());
			alert.setCancelable(true);
			alert.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.delete), clicklistener);
			alert.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), clicklistener);
			alert.show();
		}
		
	}
	
	public void setBtnFieldViewAdapter(MiniEmailBtnFieldViewAdapter<?> adapter){
		this.adapter = adapter;
		adapter.btnFieldView = this;
		notifyDataSetChanged();
	}
	
	interface BtnFieldViewListener{
		void onBtnDeletedAction(int position);
	}
}
