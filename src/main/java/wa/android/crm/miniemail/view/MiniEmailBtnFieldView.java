/*
 * Lays out recipient chips in wrapping rows from an adapter that supplies a title view, one button
 * per recipient and a trailing add view. requestLayout0 rebuilds the children. The next onDraw
 * then posts message 1, and the handler places each child by setting its top and left margins from
 * a running cursor kept in pX and pY. Tapping a recipient opens a confirmation dialog. Its delete
 * action removes the entry from the adapter's list, which rebuilds this view.
 */
package wa.android.crm.miniemail.view;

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

import wa.android.crm.miniemail.activity.NewMailActivity;
import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;

public class MiniEmailBtnFieldView extends RelativeLayout
{

	private Context context = null;

	MiniEmailBtnFieldViewAdapter<?> adapter = null;

	private ImageView addRecevers;

	/**
	 * Message 1 is handled after a draw, once the children have measured widths and heights to
	 * place them by.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if((msg.what) == 1)
			{
				int itemCount = getChildCount();
				for(int i = 0; i < itemCount; i++)
				{

					View view = getChildAt(i);

					// Placement stops at the first child that is not a Button, so that child and
					// any after it keep the layout params they were added with.
					if(view instanceof Button == false)
						return;

					Log.d("requestLayout", "Width:" + view.getWidth());
					Log.d("requestLayout", "Height:" + view.getHeight());
					Log.d("requestLayout", "pX:" + pX);
					Log.d("requestLayout", "pY:" + pY);
					Log.d("requestLayout", "=====================");

					// A row wraps when the cursor plus the child width plus 70 px passes the view
					// width minus 35 px. For example, in a 720 px view with pX 500 and a 200 px
					// child, 770 > 685, so the child starts a new row. The new row is one child
					// height lower minus 10 dp, so a 120 px child at density 2 steps down 100 px.
					int left = pX;

					// 一行的宽度已经超过控件宽度，换行
					if(left + view.getWidth() + 70 > getWidth() - 35)
					{
						pX = 0;

						pY = pY + view.getHeight() + dpToPx(-10);
					}

					// 第一个子项没有额外间距
					RelativeLayout.LayoutParams lm = (RelativeLayout.LayoutParams) view.getLayoutParams();

					// Later children get an extra 2 dp gap, but pX advances only by the child
					// width, so the gap is not added to the cursor.
					if(i != 0)
						lm.setMargins(pX + dpToPx(2), pY, 0, 0);
					else
						lm.setMargins(pX, pY, 0, 0);
					// 布局view
					view.setLayoutParams(lm);
					// 保存上次排布的位置
					pX = pX + view.getWidth();
				}
			}
			else if((msg.what) == 2)
			{

			}
		}

	};

	public MiniEmailBtnFieldView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public void setEnd(ImageView end)
	{
	}


	/**
	 * Each rebuild sets this and the first draw clears it, so placement runs once per rebuild
	 * rather than on every frame.
	 */
	private boolean toRedraw = true;

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		if(toRedraw)
		{
			handler.sendEmptyMessage(1);
			toRedraw = false;
		}
	}

	// 当前位置
	private int pX = 0;
	private int pY = 0;

	/**
	 * Resets the cursor along with the children, so placement after a rebuild starts at the
	 * top-left.
	 */
	private void clear()
	{
		pX = 0;
		pY = 0;
		removeAllViews();
	}

	/**
	 * Requires an adapter. With exactly two items (title and add view, no recipients), a grey hint
	 * button is inserted between them. Only middle items get the delete listener.
	 */
	private void requestLayout0()
	{
		clear();

		this.toRedraw = true;

		int itemCount = adapter.getCount();

		for(int i = 0; i < itemCount; i++)
		{
			{
				View view = adapter.getView(i, null, null);
				if(itemCount == 2 && i == 1)
				{
					Button hint = new Button(context);
					hint.setText(R.string.receiver_hint);
					hint.setTextColor(Color.rgb(176, 176, 176));
					hint.setSingleLine();
					hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					hint.setBackgroundDrawable(null);

					addView(hint);
				}
				if(i != 0 && i != (itemCount - 1))
				{
					OnItemClickListener listener1 = new OnItemClickListener(adapter, adapter.arrayList.get(i));
					view.setOnClickListener(listener1);
				}
				addView(view);

			}

		}
	}

	/**
	 * 通知数据发生改变
	 */
	protected void notifyDataSetChanged()
	{
		requestLayout0();
	}

	public int dpToPx(int dp)
	{
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * The positive action removes obj from the adapter list by equality, rebuilds the field, then
	 * passes the PersonVO to the host, which must be a NewMailActivity or the cast fails.
	 */
	class OnItemClickListener implements View.OnClickListener
	{

		Object obj = null;
		MiniEmailBtnFieldViewAdapter adapter = null;

		OnItemClickListener(MiniEmailBtnFieldViewAdapter adapter, Object obj)
		{
			this.adapter = adapter;
			this.obj = obj;
		}

		DialogInterface.OnClickListener clicklistener = new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				switch(which)
				{
					case AlertDialog.BUTTON_POSITIVE: // "OK"

						adapter.arrayList.remove(obj);
						adapter.notifyDataSetChanged();
						NewMailActivity c = (NewMailActivity) context;
						c.addPlusIconAndDelId((PersonVO) obj);
						// 删除后继续关闭对话框
					case AlertDialog.BUTTON_NEGATIVE: // "NO"
						dialog.dismiss();
						break;
				}
			}

		};

		public void onClick(View v)
		{
			final PersonVO person = (PersonVO) obj;
			AlertDialog dlg = new AlertDialog.Builder(context).create();
			dlg.setTitle(context.getResources().getString(R.string.confirm_delete) + person.getName());
			dlg.setCancelable(true);
			dlg.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(com.galnovex.utils.R.string.delete), clicklistener);
			dlg.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(com.galnovex.utils.R.string.cancel), clicklistener);
			dlg.show();

		}
	};

	/**
	 * The back-reference lets the adapter's notifyDataSetChanged reach this view; the first
	 * rebuild runs immediately.
	 */
	public void setBtnFieldViewAdapter(MiniEmailBtnFieldViewAdapter<?> adapter)
	{
		this.adapter = adapter;
		this.adapter.btnFieldView = this;
		notifyDataSetChanged();
	}

	interface BtnFieldViewListener
	{
		void onBtnDeletedAction(int pos);
	}

}
