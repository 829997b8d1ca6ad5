/*
 * Lets the user choose, with a checkbox list, which functions appear in the display list, and
 * writes the choice back when the screen leaves the foreground. onResume loads the "show_list" and
 * "remove_list" lists into the shared show and removed fields, then builds one flat list with each
 * parent followed by its children. The adapter only flips each FuncVO's removed flag. onPause then
 * reconciles the two lists, saves both under the same keys, and sets "sp_key_listchanged" to "1"
 * if anything moved. initDatas must have run before onPause, because onPause reads the fields it
 * fills.
 */
package wa.android.crm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.common.activity.BaseActivity;
import wa.android.common.utils.PreferencesUtil;
import wa.android.libs.commonform.data.FuncVO;
import wa.android.yonyoucrm.R;

public class SetFuncActivity extends BaseActivity {

	/**
	 * Display slots, which can hold blank placeholders, so an entry's position counts.
	 */
	private ArrayList<FuncVO> show;
	private ArrayList<FuncVO> removed;

	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setfunc);
		this.initViews();
	}

	@Override
	protected void onResume() {
		this.initDatas();
		super.onResume();
	}

	/**
	 * 退出之前处理
	 * 
	 * 1、跳过show末尾的空位 2、取消显示的功能移入remove，删除二级功能 3、勾选的功能移除remove
	 * 
	 */
	@Override
	protected void onPause() {
		boolean changed = false;

		// Finds the slot after the last non-blank entry, so new entries fill trailing blanks
		// before the list grows. For example, [A, blank, blank] gives i = 1, and an all-blank list
		// gives 0.
		int i = this.show.size() - 1;
		for (; i >= 0; i--) {
			if (!(show.get(i).isBlank())) {
				break;
			}
		}
		i += 1;

		// Unchecked entries become blanks rather than being deleted, so later indexes stay valid.
		// Children are not put in removed because they are reached through their parent's child
		// list.
		for (int j = 0; j < i; j++) {
			FuncVO funcShow = show.get(j);
			if (funcShow.isRemoved()) {
				changed = true;
				if (!funcShow.isSon()) {
					removed.add(funcShow);
				}
				removeShowVO(j);
			}
		}
		// Entries still unchecked keep their place, and only their children are reconciled. A
		// checked child that is shown stays, and an unchecked one is blanked; a checked child that
		// is not shown is placed at slot i. This mirrors the rules for top-level entries.
		for (int j = 0; j < removed.size(); j++) {
			FuncVO funcVO = removed.get(j);
			if (funcVO.isRemoved()) {
				ArrayList<FuncVO> childs = funcVO.getChildList();
				if (childs != null && childs.size() > 0) {
					for (FuncVO child : childs) {
						int indexOf = show.indexOf(child);
						if (indexOf >= 0) {
							if (child.isRemoved()) {
								changed = true;
								this.removeShowVO(indexOf);
							}
						} else {
							if (!child.isRemoved()) {
								changed = true;
								this.addShowVO(i, child);
								i++;
							}
						}
					}
				}
			} else {
				// The entry was re-checked, so it moves to slot i. The j-- keeps the element that
				// shifts into position j from being skipped.
				changed = true;
				this.addShowVO(i, funcVO);
				i++;
				removed.remove(j);
				j--;
				ArrayList<FuncVO> childs = funcVO.getChildList();
				if (childs != null && childs.size() > 0) {
					for (FuncVO child : childs) {
						int indexOf = show.indexOf(child);
						if (indexOf >= 0) {
							this.removeShowVO(indexOf);
						}
					}
				}
			}
		}
		FuncVO.saveFuncList(show, "show_list", this);
		FuncVO.saveFuncList(removed, "remove_list", this);

		if (changed) {
			PreferencesUtil.writePreference(this,
					"sp_key_listchanged", "1");
		}

		super.onPause();
	}

	/**
	 * Swaps in a blank instead of shrinking the list, so the other entries keep their indexes.
	 */
	private void removeShowVO(int indexOf) {
		this.show.remove(indexOf);
		FuncVO blank = new FuncVO();
		blank.setBlank(true);
		this.show.add(indexOf, blank);
	}

	/**
	 * Every slot from i onward is a blank or past the end, so overwriting only replaces a
	 * placeholder.
	 */
	private void addShowVO(int i, FuncVO funcVO) {
		if (i == this.show.size()) {
			this.show.add(funcVO);
		} else {
			this.show.remove(i);
			this.show.add(i, funcVO);
		}
	}

	private void initViews() {
		// 标题初始化
		TextView title = (TextView) this
				.findViewById(com.galnovex.utils.R.id.common_title_crm_title);
		title.setText(R.string.settings_addFunc);

		View backBtn = this
				.findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		list = (ListView) this.findViewById(com.galnovex.utils.R.id.list);
	}

	private void initDatas() {
		this.removed = FuncVO.getFuncList("remove_list", this);
		this.show = FuncVO.getFuncList("show_list", this);

		ArrayList<FuncVO> showWithoutBlank = new ArrayList<FuncVO>();
		ArrayList<FuncVO> removedShow = new ArrayList<FuncVO>();

		int i = 0;
		for (; i < this.show.size(); i++) {
			FuncVO funcVO = this.show.get(i);

			// Blanks, the entry coded "M03", and entries already flagged as children are left out.
			// Each child is then listed right after its parent, flagged as a child so it is
			// indented.
			if (funcVO.isBlank()) {
				continue;
			}
			if (funcVO.getCode().equals("M03")) {
				continue;
			}
			if(funcVO.isSon()){
				continue;
			}

			showWithoutBlank.add(funcVO);

			ArrayList<FuncVO> childs = funcVO.getChildList();
			if (childs != null && childs.size() > 0) {
				for (FuncVO son : childs) {
					son.setSon(true);
					showWithoutBlank.add(son);
				}
			}
		}

		for (i = 0; i < this.removed.size(); i++) {
			FuncVO funcVO = this.removed.get(i);
			removedShow.add(funcVO);

			ArrayList<FuncVO> childs = funcVO.getChildList();
			if (childs != null && childs.size() > 0) {
				for (FuncVO son : childs) {
					son.setSon(true);
					removedShow.add(son);
				}
			}
		}

		// Unchecked entries come first in the list, then the shown ones.
		AddFuncAdapter adapter = new AddFuncAdapter(this, removedShow,
				showWithoutBlank);
		list.setAdapter(adapter);
	}

	/**
	 * Treats two lists as one, with removed first. For example, with 2 removed entries, position 3
	 * maps to show[1].
	 */
	private static class AddFuncAdapter extends BaseAdapter {

		private ArrayList<FuncVO> removed;
		private ArrayList<FuncVO> show;

		private Context context;

		public AddFuncAdapter(Context context, ArrayList<FuncVO> removed,
				ArrayList<FuncVO> show) {
			this.context = context;
			this.removed = removed;
			this.show = show;
		}

		@Override
		public int getCount() {
			return removed.size() + show.size();
		}

		@Override
		public Object getItem(int position) {
			int removedSize = removed.size();
			if (position < removedSize) {
				return removed.get(position);
			} else {
				return show.get(position - removedSize);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (null == convertView) {
				LayoutInflater lf = LayoutInflater.from(context);
				convertView = lf.inflate(
						R.layout.layout_item_settings_addfunc, null);

				Tag tag = new Tag();
				tag.icon = (ImageView) convertView
						.findViewById(com.galnovex.utils.R.id.options_icon);
				tag.name = (TextView) convertView
						.findViewById(com.galnovex.utils.R.id.options_name);
				tag.check = (CheckBox) convertView
						.findViewById(R.id.check);

				convertView.setTag(tag);
			}

			Tag tag = (Tag) convertView.getTag();

			int removedSize = removed.size();

			final FuncVO func;
			if (position < removedSize) {
				func = removed.get(position);
			} else {
				func = show.get(position - removedSize);
			}
			
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tag.icon.getLayoutParams();
			if(func.isSon()){
				// Density is cast to int before multiplying, so on a 1.5 density screen the indent
				// is 24 px, not 36.
				lp.leftMargin = (int) context.getResources().getDisplayMetrics().density * 24;
			}else{
				lp.leftMargin = (int) context.getResources().getDisplayMetrics().density * 8;
			}
			tag.icon.setImageDrawable(func.getPic(context));
			tag.name.setText(func.getName());
			// The new listener must be in place before setChecked. Otherwise a recycled row's old
			// listener would change the removed flag of the item the row showed before.
			tag.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					func.setRemoved(!isChecked);
				}
			});
			tag.check.setChecked(!func.isRemoved());

			return convertView;
		}

	}

	/**
	 * Holds one row's views in the row's tag, so a recycled row needs no findViewById lookups.
	 */
	private static class Tag {
		public CheckBox check;
		public ImageView icon;
		public TextView name;
	}

}
