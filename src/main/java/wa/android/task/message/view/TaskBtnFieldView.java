/*
 * Lays out a wrapping group of name chips supplied by TaskBtnFieldViewAdapter and lets the user
 * delete a person by tapping a chip. Linking an adapter makes the adapter call back into this
 * view. Each data change removes all children, re-adds one view per adapter item, and arms a
 * one-shot pass that positions the children row by row with left and top margins. That pass runs
 * after the next draw, when child widths are known. Item 0 is the adapter's label and gets no
 * delete handler. Tapping any later chip opens a confirm dialog whose delete button removes that
 * person from the adapter list and informs the hosting activity.
 */
package wa.android.task.message.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import wa.android.module.v63task.R;
import wa.android.task.activity.V63TaskCopyToPersonActivity;
import wa.android.task.vo.TaskUserVO;

public class TaskBtnFieldView extends RelativeLayout {
	/**
	 * Running position for the next child in setButtonLayoyt; only clear resets it, so placement
	 * happens once per data change.
	 */
	private int pX = 0;
	private int pY = 0;
	private Context context = null;
	TaskBtnFieldViewAdapter adapter = null;
	private boolean toRedraw = true;

	class OnItemClickListener implements OnClickListener{
		Object obj = null;
		TaskBtnFieldViewAdapter adapter = null;
		OnItemClickListener(TaskBtnFieldViewAdapter adapter,Object obj ) {
			this.adapter = adapter;
			this.obj = obj;
		}
		
		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON1:// "删除"按钮删除该人员
					// Removal rebuilds the field through the adapter, and the context must be a
					// V63TaskCopyToPersonActivity for the cast below.
					OnItemClickListener.this.adapter.arrayList.remove(OnItemClickListener.this.obj);
					adapter.notifyDataSetChanged();
					V63TaskCopyToPersonActivity bf = (V63TaskCopyToPersonActivity)context ;
					bf.DelTaskUserVO((TaskUserVO)OnItemClickListener.this.obj);
					// 删除后继续关闭对话框
				case AlertDialog.BUTTON2:// "取消"第二个按钮取消对话框
					dialog.dismiss();
					break;
				default:
					break;
				}
			}
		};

		@Override
		public void onClick(View v) {
			TaskUserVO userVO = (TaskUserVO)obj;
			AlertDialog Builder = new AlertDialog.Builder(context).create();
			Builder.setTitle(context.getResources().getText(R.string.isdelete_shenpi)+userVO.getPsnName());
			Builder.setCancelable(true);
			Builder.setButton(AlertDialog.BUTTON1,
					context.getResources().getText(R.string.delete),
							clicklistener);
			Builder.setButton(AlertDialog.BUTTON2,
					context.getResources().getText(R.string.cancel),
							clicklistener);
			Builder.show();
		}
	}
	
	interface BtnFieldViewListener{
		void onBtnDeletedAction(int position);
	}
	
	public TaskBtnFieldView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
	
	private void setButtonLayoyt() {
		int itemCount = getChildCount();
		for(int i=0;i<itemCount;i++)
		{
			View view = getChildAt(i);
			Log.d("requestLayout","Width:"+view.getWidth());
			Log.d("requestLayout","Height:"+view.getHeight());
			Log.d("requestLayout","pX:"+pX);
			Log.d("requestLayout","pY:"+pY);
			Log.d("requestLayout","=====================");
			// Wraps when the child would pass the right edge; the next row starts one child height
			// lower minus 8dp, so rows overlap slightly.
			if(pX+view.getWidth()>getWidth())
			{
				pX = 0;
				pY = pY + view.getHeight() + dpToPx(-8);
			}
			android.widget.RelativeLayout.LayoutParams llp = (android.widget.RelativeLayout.LayoutParams)view.getLayoutParams();
			llp.setMargins(pX, pY, 0,0);
			view.setLayoutParams(llp);
			pX = pX+view.getWidth();
		}
		
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Placement needs measured widths, so it runs after drawing. The flag limits it to one
		// pass, because pX and pY are not reset here and the layout param changes trigger further
		// draws.
		if(toRedraw){
			setButtonLayoyt();
			toRedraw = false;
		}
	}
	private void clear(){
		pX = 0;
		// The first row starts 8dp below the top.
		pY = dpToPx(8);
		removeAllViews();
	}
	
	private void requestLayout0(){
		clear();
		toRedraw = true;
		int itemCount = adapter.getCount();
		for(int i=0;i<itemCount;i++)
		{
			View v = adapter.getView(i, null, null);
			addView(v);
			// With only the label present, a right-aligned grey hint is added as an extra child.
			if(itemCount == 1) {
				if(i == 0) {
					TextView tv = new TextView(context);
					tv.setBackgroundResource(Color.TRANSPARENT);
					LayoutParams lp = new LayoutParams
							(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					tv.setLayoutParams(lp);
					tv.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
					tv.setText(R.string.selectcctarget);
					tv.setTextColor(Color.rgb(176, 176, 176));
					tv.setSingleLine();
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					addView(tv);
				}
			}
				
			if(i!=0) {
				OnItemClickListener listener = new OnItemClickListener(adapter,adapter.arrayList.get(i));
				v.setOnClickListener(listener);
			}
		}
	}
	protected void notifyDataSetChanged() {
		
		requestLayout0();
		
	}
	
	// dp转px
		public int dpToPx(int dp) {
			float density = getResources().getDisplayMetrics().density;
			return (int) (dp * density);
		}
	
	public void setBtnFieldViewAdapter(TaskBtnFieldViewAdapter adapter){
		this.adapter = adapter;
		adapter.btnFieldView = this;
		notifyDataSetChanged();
	}
}
