/*
 * Holds a hint label followed by share-target buttons in a wrapping row group, and keeps a
 * SaveShareToVO for each button. The hint is always child 0, so the button at list index i is
 * child i+1. btnlist and shareList must stay in step with those children, which addBtn, removeBtn
 * and removeAllBtns handle together. A global layout listener sets the minimum height to 64dp plus
 * 32dp for each row that getRow reports.
 */
package wa.android.crm.schedule.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.schedule.data.SaveShareToVO;
import wa.android.crm.schedule.data.ShareToShowVO;
import wa.android.crm.schedule.data.ShareToVO;
import wa.android.yonyoucrm.R;

/**
 * 默认宽度满屏 最小高度64dp，按钮行数增加时随之增高
 */
public class ScreenSortPickerView extends LineWrapGroupView {
	private TextView shareToText;
	
	/**
	 * Base minimum height in dp before any extra rows.
	 */
	private final int HEIGHT = 64;
	private List<View> btnlist = new ArrayList<View>();
	private List<SaveShareToVO> shareList = new ArrayList<SaveShareToVO>();

	public ScreenSortPickerView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setMinimumHeight(dp2px(HEIGHT));
		setLayoutParams(lp);
		setBackgroundColor(Color.WHITE);
		shareToText = new TextView(getContext());
		shareToText.setText(getResources().getString(R.string.share_to_hint));
		shareToText.setTextColor(getResources().getColor(com.galnovex.utils.R.color.list_text_black));
		shareToText.setGravity(Gravity.CENTER_VERTICAL);
		shareToText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				dp2px(32));
		shareToText.setLayoutParams(lp1);
		shareToText.setPadding(shareToText.getPaddingLeft(), shareToText.getPaddingTop(), dp2px(8), shareToText.getPaddingBottom());
		addView(shareToText);
		viewChangeWithHeight();
	}

	private void viewChangeWithHeight() {
		// The listener runs on every global layout pass; it sets the height only when the rows
		// change it, as a new layout pass follows each change.
		this.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Skips when the height already matches 64dp plus 32dp per row and the
						// params are already LinearLayout ones; at density 2 with two rows the
						// target is 128 + 128 = 256px.
						if (getMinimumHeight() == dp2px(HEIGHT) + dp2px(getRow() * 32)
								&& getLayoutParams() instanceof LinearLayout.LayoutParams) {
							return;
						}
						// The first pass always reaches this point, because initView set plain
						// ViewGroup params.
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						setMinimumHeight(dp2px(HEIGHT) + dp2px(getRow() * 32));
						setLayoutParams(lp);
						setBackgroundColor(Color.WHITE);
					}
				});
	}

	public List<View> getBtnlist() {
		return btnlist;
	}

	/**
	 * Adds the views but leaves shareList untouched, so the caller must keep the two lists in
	 * step.
	 */
	public void setBtnlist(List<View> btnlist) {
		this.btnlist = btnlist;
		for (View v : btnlist) {
			addView(v);
		}
	}

	/**
	 * The addBtn forms differ only in where the ids come from; this one takes the id from a
	 * ShareToVO and the group id from the argument.
	 */
	public void addBtn(View btn,ShareToVO sharevo,String sharetogroupid) {
		SaveShareToVO savevo = new SaveShareToVO();
		savevo.setSharetogroupid(sharetogroupid);
		savevo.setSharetoid(sharevo.getSharetoid());
		shareList.add(savevo);
		btnlist.add(btn);
		addView(btn);
	}
	
	/**
	 * Both the id and the group id come from the ShareToShowVO.
	 */
	public void addBtn(View btn,ShareToShowVO sharevo) {
		SaveShareToVO savevo = new SaveShareToVO();
		savevo.setSharetogroupid(sharevo.getSharegroupid());
		savevo.setSharetoid(sharevo.getSharetoid());
		shareList.add(savevo);
		btnlist.add(btn);
		addView(btn);
	}

	public void removeBtn(int position) {
		shareList.remove(position);
		btnlist.remove(position);
		// The plus one skips the hint label at child 0.
		removeViewAt(position + 1);
	}
	
	public void removeBtnByID(String id) {
		for(int i=0;i<shareList.size();i++){
			SaveShareToVO vo = shareList.get(i);
			// Throws NullPointerException when a stored sharetoid is null.
			if(vo.getSharetoid().equals(id)){
				shareList.remove(i);
				btnlist.remove(i);
				removeViewAt(i + 1);
			}
		}	
	}

	public void removeAllBtns() {
		shareList.clear();
		btnlist.clear();
		// This also removes the hint, so it is added back as child 0.
		removeAllViews();
		addView(shareToText);
	}

	public List<SaveShareToVO> getShareList() {
		return shareList;
	}

	/**
	 * Replaces the list without touching the views, so its size must match the buttons shown.
	 */
	public void setShareList(List<SaveShareToVO> shareList) {
		this.shareList = shareList;
	}

	/**
	 * Takes the id from the ShareToShowVO but the group id from the argument.
	 */
	public void addBtn(View btn, ShareToShowVO sharevo, String sharegroupid) {
		SaveShareToVO savevo = new SaveShareToVO();
		savevo.setSharetogroupid(sharegroupid);
		savevo.setSharetoid(sharevo.getSharetoid());
		shareList.add(savevo);
		btnlist.add(btn);
		addView(btn);
	}
	
	private int dp2px(int values) {
		float scale = getResources().getDisplayMetrics().density;
		return (int) (scale * values);
	}
}
