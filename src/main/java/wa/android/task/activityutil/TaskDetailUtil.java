/*
 * Builds the views of a task's detail screen from task data: a bill's body tables as groups of
 * rows, a flow-chart entry, and task content shown as a web page, a picture pager or an attachment
 * row. A body table is drawn one of two ways: each body row's fields as name/value rows, or one
 * summary row of up to four fields per header entry, which can open TaskDetailBodyActivity on tap.
 * The multi-body path sends each BodyContent, by its style, to one of three builders. Collapsible
 * title rows hide or show the other rows of their group, or of two groups. Every method is static
 * and keeps no state; views go into the panel or group passed in, or into a group the caller must
 * add.
 */
package wa.android.task.activityutil;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.ShowAttributeVO;
import nc.vo.wa.component.taskcenter.RestPic;
import nc.vo.wa.component.taskcenter.TaskContentVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.vo.adapter.VOAdapter;
import wa.android.libs.clickFillScreen.FillScreenActivity;
import wa.android.libs.groupview.OnAttachmentOpenedActions;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4NameValue;
import wa.android.libs.groupview.WARowAttachment;
import wa.android.libs.row4itemview.WARow4ItemIcon;
import wa.android.module.task.R;
import wa.android.task.activity.TaskDetailBodyActivity;
import wa.android.task.activity.TaskFlowChartActivity;
import wa.android.task.adapter.PicContentPagerAdapter;
import wa.android.task.util.ColorTranslation;
import wa.android.task.view.TaskDetailViewPager;
import wa.android.task.view.TaskDetailWebView;
import wa.android.task.view.TaskRow4TitleExpandable;
import wa.android.task.view.TaskRow4ValueIcon;
import wa.android.task.vo.BodyContent;
import wa.android.task.vo.PicUnit;
import wa.android.task.vo.ShowAttributeVOLocal;
import wa.android.task.vo.TaskDetailVO;

/**
 * Has no fields; every view built here is owned by the group or panel it is added to or returned
 * in.
 */
public class TaskDetailUtil {
	/**
	 * Adds one numbered summary row per header entry, then the over-50 tip row and the total
	 * title, and sets an empty foot. bodyRowGetValue reads the header list and the attribute list
	 * at the same index, so both must have an entry for every i.
	 */
	public static WAGroupView handleBodyGroupStyle1(final TaskDetailVO data,
			final Context context) {
		WAGroupView group = new WAGroupView(context);
		group = new WAGroupView(context);
		List<String[]> bodyHeaderData = data.getBodyHeaderList();
		List<ShowAttributeVO[]> bodyShowAttributeVOs = data
				.getBodyShowAttributeVOs();
		WARow4ItemIcon row = null;

		for (int i = 0; i < bodyHeaderData.size(); i++) {
			row = new WARow4ItemIcon(context);
			bodyRowGetValue(bodyHeaderData, bodyShowAttributeVOs, row, i);
			// Row numbers start at 1: header entry 0 is shown as row 1.
			row.setRowNum(i+1);
			group.addRow(row);
		}

		bodyTitleAndRowCount(data, group, context);

		group.setFoot("", true);
		return group;

	}

	/**
	 * Picks the layout by the number of body rows. With at most two, body row 0's fields become
	 * name/value rows in group1, which is titled and added to detailPanel here, and body row 1's
	 * fields go into group, which is returned. With three or more, the returned group holds
	 * tappable summary rows (type 1). The caller must add the returned group itself. Example: 3
	 * body rows take the else branch and give summary rows numbered 1 to 3.
	 */
	public static WAGroupView handleSingleBody(final TaskDetailVO data,
			final Context context, WAPanelView detailPanel) {
		WAGroupView group = new WAGroupView(context);
		WAGroupView group1 = new WAGroupView(context);
		List<String[]> groupData = null;
		List<ShowAttributeVO[]> showAttributeList = null;
		List<List<String[]>> bodyData = data.getBodyList();
		if (bodyData.size() <= 2) {
			group1.setTitle(context.getResources().getString(R.string.totalnum)
					+ ":" + data.getRowCount());
			for (int i = 0; i < bodyData.size(); i++) {
				groupData = bodyData.get(i);
				// The attribute list is read at the same index as the body list, so it needs an
				// entry for each body row.
				showAttributeList = data.getBodyShowAttributeVOList().get(i);
				if (i == 0) {
					expandBodyRow(groupData, showAttributeList, group1, 0,
							context);

				} else {
					expandBodyRow(groupData, showAttributeList, group, 0,
							context);
				}
			}
			bodyTitleAndRowCount(data, group1, context);
			// group1 goes to the panel here and is not returned; the caller only receives group.
			detailPanel.addGroup(group1);
		} else {
			group = new WAGroupView(context);
			List<String[]> bodyHeaderData = data.getBodyHeaderList();
			List<ShowAttributeVO[]> bodyShowAttributeVOs = data
					.getBodyShowAttributeVOs();
			// Type 1 attaches a click handler to each row that opens TaskDetailBodyActivity.
			unExpandBodyRow(data, bodyHeaderData, bodyShowAttributeVOs, group,
					1, context);
			bodyTitleAndRowCount(data, group, context);

		}

		// In the short branch the returned group holds only body row 1's fields, so it has no rows
		// when there is just one body row.
		group.setFoot("", true);
		return group;

	}

	/**
	 * Adds one group per body content, in list order. Style 0 gives a text row, style 1 numbered
	 * summary rows without tap handling, and style 2 the name/value or tappable layout. An empty
	 * list adds nothing.
	 */
	public static void muiltiBodyContent(WAPanelView detailPanel,
			TaskDetailVO taskBill, Context context) {

		if (taskBill.getBodyContentList().size() > 0) {
			for (int i = 0; i < taskBill.getBodyContentList().size(); i++) {
				BodyContent bodyContent = taskBill.getBodyContentList().get(i);
				// Style values other than 0, 1 and 2 add no group.
				switch (bodyContent.getStyle()) {
				case 0:
					detailPanel.addGroup(handleBodyGroupMultiBodyStyle0(
							bodyContent, detailPanel, context));
					break;
				case 1:
					detailPanel.addGroup(handleBodyGroupMultiBodyStyle1(
							bodyContent, detailPanel, context));
					break;
				case 2:
					detailPanel.addGroup(handleBodyGroupMultiBody(bodyContent,
							detailPanel, context));
					break;
				}
			}
		}
	}

	/**
	 * Adds a collapsible title row and then one text row with the content text, shown as an empty
	 * string when it is null. Long-pressing the text opens FillScreenActivity with the same text
	 * under the key "checkText".
	 */
	public static WAGroupView handleBodyGroupMultiBodyStyle0(
			final BodyContent bodyContent, WAPanelView detailPanel,
			final Context context) {
		WAGroupView group = null;
		group = new WAGroupView(context);
		addExpandRow(group, bodyContent, context);
		TextView bodyTitle = new TextView(context);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Sizes are in dp, converted to pixels by the display density: at density 2.0 this gives
		// 32 px side margins and a 96 px minimum height, with fractions dropped by the int cast.
		params1.setMargins((int) (16 * context.getResources()
				.getDisplayMetrics().density), 0, (int) (16 * context
				.getResources().getDisplayMetrics().density), 0);
		bodyTitle.setGravity(Gravity.CENTER_VERTICAL);
		bodyTitle.setMinHeight((int) (48 * context.getResources()
				.getDisplayMetrics().density));
		bodyTitle.setLayoutParams(params1);
		bodyTitle
				.setText(bodyContent.getContent() == null ? "" : bodyContent
						.getContent());
		bodyTitle.setOnLongClickListener(new View.OnLongClickListener() {

			public boolean onLongClick(View v) {
				Intent i = new Intent();
				i.setClass(context, FillScreenActivity.class);
				i.putExtra("checkText",
						bodyContent.getContent() == null ? "" : bodyContent
								.getContent());
				context.startActivity(i);
				// Returning false leaves the long click unconsumed for the framework.
				return false;
			}
		});
		group.addRow(bodyTitle);
		return group;
	}

	/**
	 * The title row goes first so that tapping it can hide the summary rows added after it. These
	 * rows get no click handler, unlike the style 2 path.
	 */
	public static WAGroupView handleBodyGroupMultiBodyStyle1(
			final BodyContent bodyContent, WAPanelView detailPanel,
			final Context context) {
		WAGroupView group = null;
		group = new WAGroupView(context);
		addExpandRow(group, bodyContent, context);
		List<String[]> bodyHeaderData = bodyContent.getBodyHeaderList();
		List<ShowAttributeVO[]> bodyShowAttributeVOs = bodyContent
				.getBodyShowAttributeVOs();
		WARow4ItemIcon row = null;
		for (int i = 0; i < bodyHeaderData.size(); i++) {
			row = new WARow4ItemIcon(context);
			bodyRowGetValue(bodyHeaderData, bodyShowAttributeVOs, row, i);
			row.setRowNum(i+1);
			group.addRow(row);
		}   
        // The row count is a string that may be wrapped in parentheses. Stripping them before
        // parsing turns "(51)" into 51, which adds the tip row, while "(50)" adds none. A null or
        // non-numeric count throws out of this method.
        if(Integer.parseInt(bodyContent.getRowCount().replace("(", "").replace(")", ""))>50){
			TextView tiprow=new TextView(context);
			tiprow.setText(context.getString(R.string.tasklineover50));
			group.addRow(tiprow);
		}
		return group;

	}

	/**
	 * When the header list has at most two entries, each body row's fields become name/value rows.
	 * Row 0's go into group1, which gets the title and is added to detailPanel here, and later
	 * rows' go into group, which is returned and is collapsed together with group1. Otherwise the
	 * returned group holds the title and numbered summary rows that open TaskDetailBodyActivity.
	 */
	public static WAGroupView handleBodyGroupMultiBody(
			final BodyContent bodyContent, WAPanelView detailPanel,
			final Context context) {
		WAGroupView group = null;
		WAGroupView group1 = null;
		List<String[]> groupData = null;
		List<ShowAttributeVO[]> showAttributeList = null;
		List<List<String[]>> bodyData = bodyContent.getBodyList();
		// The branch is chosen by header count, but the loop below walks getBodyList() and indexes
		// the attribute list with the same i and j, so the nested attribute lists must be at least
		// as long as the body data.
		if (bodyContent.getBodyHeaderList().size() <= 2) {
			group1 = new WAGroupView(context);
			group = new WAGroupView(context);
			addExpandRow1(bodyContent, group1, group, context);
			for (int i = 0; i < bodyData.size(); i++) {
				groupData = bodyData.get(i);
				showAttributeList = bodyContent.getBodyShowAttributeVOList()
						.get(i);

				for (int j = 0; j < groupData.size(); j++) {
					String[] rowData = groupData.get(j);
					ShowAttributeVO[] showAttributeVOs = showAttributeList
							.get(j);
					WARow4NameValue row = new WARow4NameValue(context);
					row.setValue(rowData[0], rowData[1]);
					// A name or value colour is applied only when its attribute is non-null and
					// its colour string is non-empty; otherwise the view keeps its default colour.
					if (showAttributeVOs[0] != null
							&& !showAttributeVOs[0].getColor().equals(""))
						row.getNameTextView().setTextColor(
								ColorTranslation.getColor(showAttributeVOs[0]
										.getColor()));
					if (showAttributeVOs[1] != null
							&& !showAttributeVOs[1].getColor().equals(""))
						row.getValueTextView().setTextColor(
								ColorTranslation.getColor(showAttributeVOs[1]
										.getColor()));
					if (i == 0) {
						group1.addRow(row);
					} else {
						group.addRow(row);
					}
				}

			}

			detailPanel.addGroup(group1);

		} else {
			group = new WAGroupView(context);

			addExpandRow(group, bodyContent, context);

			List<String[]> bodyHeaderData = bodyContent.getBodyHeaderList();
			List<ShowAttributeVO[]> bodyShowAttributeVOs = bodyContent
					.getBodyShowAttributeVOs();
			WARow4ItemIcon row = null;

			for (int i = 0; i < bodyHeaderData.size(); i++) {
				row = new WARow4ItemIcon(context);
				bodyRowGetValue(bodyHeaderData, bodyShowAttributeVOs, row, i);
				int index = i;
				// New lists for each row: setBodyRowEvent fills them with the whole body, so every
				// row carries all child rows and only the index it sends differs.
				ArrayList<ArrayList<String[]>> body = new ArrayList<ArrayList<String[]>>();
				ArrayList<ArrayList<ShowAttributeVOLocal[]>> showAttributeVOForChild = new ArrayList<ArrayList<ShowAttributeVOLocal[]>>();
				setBodyRowEvent(row, index, body, showAttributeVOForChild, bodyData,
						bodyContent.getBodyShowAttributeVOList(), context);
				row.setRowNum(i+1);
				group.addRow(row);
			}                    
			// Same check as in the style 1 builder: "(51)" parses to 51 and adds the tip after the
			// last summary row.
			if(Integer.parseInt(bodyContent.getRowCount().replace("(", "").replace(")", ""))>50){
				TextView tiprow=new TextView(context);
				tiprow.setText(context.getString(R.string.tasklineover50));
				group.addRow(tiprow);
			}

		}
		return group;
	}

	/**
	 * Adds a title row reading name plus "(" count ")", e.g. "Items(3)", or empty text when the
	 * name or count is null. The row is appended after any rows already there, so callers add it
	 * first to keep it on top. Tapping collapses by hiding every non-title child, or expands by
	 * showing every child.
	 */
	public static void addExpandRow(final WAGroupView group,
			final BodyContent bodyContent, final Context context) {
		final TaskRow4TitleExpandable titlerow = new TaskRow4TitleExpandable(
				context);
		if (bodyContent.getName() != null && bodyContent.getRowCount() != null) {
			titlerow.setValue((bodyContent.getName() == null ? "" : bodyContent
					.getName())
					+ "("
					+ (bodyContent.getRowCount() == null ? "0" : bodyContent
							.getRowCount()) + ")");
		} else {
			titlerow.setValue("");
		}
		titlerow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The expandable flag tracks whether the rows are currently shown. When true, the
				// rows are hidden and the flag is cleared; when false, they are shown and the flag
				// is set.
				if (((TaskRow4TitleExpandable) v).isExpandable()) {
					for (int i = 0; i < group.getChildCount(); i++) {
						((TaskRow4TitleExpandable) v).startIconHideBack();
						View view = group.getChildAt(i);
						if (!(view instanceof TaskRow4TitleExpandable)) {
							view.setVisibility(View.GONE);
						}
					}
					((TaskRow4TitleExpandable) v).setExpandable(false);
				} else {
					((TaskRow4TitleExpandable) v).startIconEx();
					for (int i = 0; i < group.getChildCount(); i++) {
						View view = group.getChildAt(i);
						// Expanding also sets the title row visible, which has no effect because
						// it was never hidden.
						view.setVisibility(View.VISIBLE);
					}
					((TaskRow4TitleExpandable) v).setExpandable(true);
				}
			}
		});
		group.addRow(titlerow);

	}

	/**
	 * The tip row is appended after the rows already in the group, so this is called once the rows
	 * are added. The title shows the raw count string, parentheses included; for "(120)" it reads
	 * the total label, ":" and "(120)", and the tip row is added because 120 exceeds 50.
	 */
	public static void bodyTitleAndRowCount(TaskDetailVO data,
			WAGroupView group, final Context context) {
		if(Integer.parseInt(data.getRowCount().replace("(", "").replace(")", ""))>50){
			TextView tiprow=new TextView(context);
			tiprow.setText(context.getString(R.string.tasklineover50));
			group.addRow(tiprow);
		}
		group.setTitle(context.getResources().getString(R.string.totalnum)
				+ ":" + data.getRowCount(), true);
	}

	/**
	 * Type 1 builds summary rows that open TaskDetailBodyActivity on tap, type 2 plain summary
	 * rows, and any other type adds nothing.
	 */
	public static void unExpandBodyRow(final TaskDetailVO data,
			List<String[]> bodyHeaderData,
			List<ShowAttributeVO[]> bodyShowAttributeVOs, WAGroupView group,
			int type, final Context context) {
		WARow4ItemIcon row = null;
		switch (type) {
		case 1:
			for (int i = 0; i < bodyHeaderData.size(); i++) {
				row = new WARow4ItemIcon(context);

				bodyRowGetValue(bodyHeaderData, bodyShowAttributeVOs, row, i);

				int index = i;
				ArrayList<ArrayList<String[]>> body = new ArrayList<ArrayList<String[]>>();
				ArrayList<ArrayList<ShowAttributeVOLocal[]>> showAttributeVOForChild = new ArrayList<ArrayList<ShowAttributeVOLocal[]>>();
				List<List<String[]>> bodyData = data.getBodyList();
				setBodyRowEvent(row, index, body, showAttributeVOForChild,
						bodyData, data.getBodyShowAttributeVOList(), context);
				row.setRowNum(i+1);
				group.addRow(row);

			}

			break;
		case 2:
			for (int i = 0; i < bodyHeaderData.size(); i++) {
				row = new WARow4ItemIcon(context);

				bodyRowGetValue(bodyHeaderData, bodyShowAttributeVOs, row, i);
				row.setRowNum(i+1);
				group.addRow(row);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Works like addExpandRow but controls two groups. The title lives in group, and toggling also
	 * hides or shows group2's rows and group2 itself. The name and count are concatenated without
	 * null checks, so a null shows as "null".
	 */
	public static void addExpandRow1(final BodyContent bodyContent,
			final WAGroupView group, final WAGroupView group2,
			final Context context) {
		final TaskRow4TitleExpandable titlerow = new TaskRow4TitleExpandable(
				context);
		titlerow.setValue(bodyContent.getName() + "("
				+ bodyContent.getRowCount() + ")");
		titlerow.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (((TaskRow4TitleExpandable) v).isExpandable()) {
					((TaskRow4TitleExpandable) v).startIconHideBack();
					for (int i = 0; i < group.getChildCount(); i++) {
						final View view = group.getChildAt(i);
						if (!(view instanceof TaskRow4TitleExpandable)) {
							view.setVisibility(View.GONE);
						}
					}
					for (int i = 0; i < group2.getChildCount(); i++) {
						final View view = group2.getChildAt(i);
						if (!(view instanceof TaskRow4TitleExpandable)) {
							view.setVisibility(View.GONE);
						}
					}

					// The whole second group is set to GONE, not only its rows, so it takes no
					// space while collapsed.
					group2.setVisibility(View.GONE);

					((TaskRow4TitleExpandable) v).setExpandable(false);
				} else {
					((TaskRow4TitleExpandable) v).startIconEx();
					for (int i = 0; i < group.getChildCount(); i++) {
						final View view = group.getChildAt(i);
						view.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < group2.getChildCount(); i++) {
						final View view = group2.getChildAt(i);
						view.setVisibility(View.VISIBLE);
					}
					group2.setVisibility(View.VISIBLE);

					((TaskRow4TitleExpandable) v).setExpandable(true);
				}
			}
		});
		group.addRow(titlerow);
	}

	/**
	 * Fills body with the body rows and showAttributeVOForChild with the same nesting of
	 * ShowAttributeVOLocal arrays, each wrapping one source attribute through setValue. A tap
	 * starts TaskDetailBodyActivity with this row's index and both lists. The ArrayLists go
	 * through the Serializable overload of putExtra, so their contents must be serializable when
	 * the activity starts.
	 */
	public static void setBodyRowEvent(WARow4ItemIcon row, final int index,
			final ArrayList<ArrayList<String[]>> body,
			final ArrayList<ArrayList<ShowAttributeVOLocal[]>> showAttributeVOForChild,
			List<List<String[]>> bodyData,
			List<List<ShowAttributeVO[]>> bodySAForChildRowList,
			final Context context) {
		for (List<String[]> list : bodyData) {
			// The cast requires each inner list to be an ArrayList; any other List implementation
			// throws ClassCastException here.
			body.add((ArrayList<String[]>) list);
		}
		for (List<ShowAttributeVO[]> bodySAForChildRow : bodySAForChildRowList) {
			ArrayList<ShowAttributeVOLocal[]> bodyShowAttributeLocalList = new ArrayList<ShowAttributeVOLocal[]>();
			for (ShowAttributeVO[] ShowAttributeVOs : bodySAForChildRow) {
				// The local array has the same length and order as the source, so entry j wraps
				// source entry j, null entries included.
				ShowAttributeVOLocal[] showAttributeVOLocals = new ShowAttributeVOLocal[ShowAttributeVOs.length];
				for (int j = 0; j < ShowAttributeVOs.length; j++) {
					ShowAttributeVOLocal showAttributeVOLocal = new ShowAttributeVOLocal();
					showAttributeVOLocal.setValue(ShowAttributeVOs[j]);
					showAttributeVOLocals[j] = showAttributeVOLocal;
				}
				bodyShowAttributeLocalList.add(showAttributeVOLocals);
			}
			showAttributeVOForChild.add(bodyShowAttributeLocalList);
		}
		row.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context,
						TaskDetailBodyActivity.class);
				intent.putExtra("index", index);
				intent.putExtra("childRows", body);
				intent.putExtra("showAttributeVOForChildRows",
						showAttributeVOForChild);
				context.startActivity(intent);
			}
		});

	}

	/**
	 * Header entry i must hold at least four strings. If field 2 or 3 is non-empty, a four-slot
	 * layout is used, with colours in the same slots. The first empty field in the order 0, 1, 2,
	 * 3 is dropped and the rest fill slots 1, 3 and 4 with slot 2 blank. Example: {"A","","C","D"}
	 * becomes ("A","","C","D"), and {"","B","C",""} becomes ("B","","C",""). Any exception is
	 * caught and printed, leaving the row partly filled.
	 */
	public static void bodyRowGetValue(List<String[]> bodyHeaderData,
			List<ShowAttributeVO[]> bodyShowAttributeVOs, WARow4ItemIcon row,
			int i) {
		try {
			if (!(bodyHeaderData.get(i)[2].equals(""))
					|| !(bodyHeaderData.get(i)[3].equals(""))) {

				if (bodyHeaderData.get(i)[0].equals("")) {
					row.setValue(bodyHeaderData.get(i)[1], "",
							bodyHeaderData.get(i)[2], bodyHeaderData.get(i)[3]);
					// In the four-slot branches the attributes are not null-checked, so a null
					// attribute throws, is caught below, and leaves the colours unset.
					row.setColor(bodyShowAttributeVOs.get(i)[1].getColor(), "",
							bodyShowAttributeVOs.get(i)[2].getColor(),
							bodyShowAttributeVOs.get(i)[3].getColor());
				} else if (bodyHeaderData.get(i)[1].equals("")) {
					row.setValue(bodyHeaderData.get(i)[0], "",
							bodyHeaderData.get(i)[2], bodyHeaderData.get(i)[3]);
					row.setColor(bodyShowAttributeVOs.get(i)[0].getColor(), "",
							bodyShowAttributeVOs.get(i)[2].getColor(),
							bodyShowAttributeVOs.get(i)[3].getColor());
				} else if (bodyHeaderData.get(i)[2].equals("")) {
					row.setValue(bodyHeaderData.get(i)[0], "",
							bodyHeaderData.get(i)[1], bodyHeaderData.get(i)[3]);
					row.setColor(bodyShowAttributeVOs.get(i)[0].getColor(), "",
							bodyShowAttributeVOs.get(i)[1].getColor(),
							bodyShowAttributeVOs.get(i)[3].getColor());
				} else if (bodyHeaderData.get(i)[3].equals("")) {
					row.setValue(bodyHeaderData.get(i)[0], "",
							bodyHeaderData.get(i)[1], bodyHeaderData.get(i)[2]);
					row.setColor(bodyShowAttributeVOs.get(i)[0].getColor(), "",
							bodyShowAttributeVOs.get(i)[1].getColor(),
							bodyShowAttributeVOs.get(i)[2].getColor());
				} else {
					row.setValue(bodyHeaderData.get(i)[0],
							bodyHeaderData.get(i)[1], bodyHeaderData.get(i)[2],
							bodyHeaderData.get(i)[3]);
					row.setColor(bodyShowAttributeVOs.get(i)[0].getColor(),
							bodyShowAttributeVOs.get(i)[1].getColor(),
							bodyShowAttributeVOs.get(i)[2].getColor(),
							bodyShowAttributeVOs.get(i)[3].getColor());

				}

			} else {
				// With fields 2 and 3 both empty, only fields 0 and 1 are shown, and a null
				// attribute gives an empty colour string.
				row.setSingleRowValue(bodyHeaderData.get(i)[0],
						bodyHeaderData.get(i)[1]);
				row.setColor(
						bodyShowAttributeVOs.get(i)[0] == null ? "" : bodyShowAttributeVOs.get(i)[0]
                                .getColor(),
						bodyShowAttributeVOs.get(i)[1] == null ? "" : bodyShowAttributeVOs.get(i)[1]
                                .getColor());

				// When both shown fields are empty the row switches to its empty view.
				if (TextUtils.isEmpty(bodyHeaderData.get(i)[0])
						&& TextUtils.isEmpty(bodyHeaderData.get(i)[1])) {
					row.setEmptyView();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Type 0 adds one name/value row per field pair, with rowData[0] as the name and rowData[1] as
	 * the value. Other types add nothing.
	 */
	public static void expandBodyRow(List<String[]> groupData,
			List<ShowAttributeVO[]> showAttributeList, WAGroupView group,
			int type, final Context context) {
		switch (type) {
		case 0:
			for (int j = 0; j < groupData.size(); j++) {
				String[] rowData = groupData.get(j);
				ShowAttributeVO[] showAttributeVOs = showAttributeList.get(j);
				WARow4NameValue row = new WARow4NameValue(context);
				row.setValue(rowData[0], rowData[1]);
				if (showAttributeVOs[0] != null
						&& !showAttributeVOs[0].getColor().equals(""))
					row.getNameTextView()
							.setTextColor(
									ColorTranslation
											.getColor(showAttributeVOs[0]
													.getColor()));
				if (showAttributeVOs[1] != null
						&& !showAttributeVOs[1].getColor().equals(""))
					row.getValueTextView()
							.setTextColor(
									ColorTranslation
											.getColor(showAttributeVOs[1]
													.getColor()));

				group.addRow(row);
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Adds its own new group to detailPanel with a single flow-chart row. A tap opens
	 * TaskFlowChartActivity with taskid, servicecode, statuscode and statuskey as extras.
	 */
	public static void addFlowChartGroup(final String servicecode,
			final String taskid, final String statuscode,
			final String statuskey, WAPanelView detailPanel,
			WAGroupView group, final Context context) {
		WAGroupView group1 = new WAGroupView(context);
		TaskRow4ValueIcon flowChartRow = new TaskRow4ValueIcon(context);
		flowChartRow.setValue(context.getString(R.string.taskflowchart), "");
		flowChartRow.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("taskid", taskid);
				intent.putExtra("servicecode", servicecode);
				intent.putExtra("statuscode", statuscode);
				intent.putExtra("statuskey", statuskey);
				intent.setClass(context, TaskFlowChartActivity.class);
				context.startActivity(intent);

			}
		});

		group1.addRow(flowChartRow);
		detailPanel.addGroup(group1);

	}

	/**
	 * Chooses by content type parsed from a string: 1 gives an HTML web view, 2 a picture pager,
	 * and 3 a media web view when a URL is present or an attachment row otherwise. Only the first
	 * entry of each content list is used. Views are 60% of the screen height, e.g. 1920 px gives
	 * 1152 px. Any exception, such as a non-numeric type or an empty content list, is caught and
	 * ignored, leaving whatever was already added.
	 */
	public static void createTaskContentGroup(TaskContentVO taskcontent,
			WAGroupView group, final BaseActivity context, ScrollView scrollView) {

		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int height = wm.getDefaultDisplay().getHeight();
			switch (Integer.valueOf(taskcontent.getTaskccontenttype())) {
			case 1:
				TaskDetailWebView webview = new TaskDetailWebView(context,
						null);
				webview.setParentView(scrollView);
				WebSettings settings = webview.getSettings();
				settings.setJavaScriptEnabled(true);
				settings.setUseWideViewPort(true);
				settings.setLoadWithOverviewMode(true);
				settings.setSupportZoom(true);
				settings.setBuiltInZoomControls(true);
				settings.setCacheMode(WebSettings.LOAD_NORMAL);
				webview.clearHistory();
				webview.clearView();
				webview.clearCache(true);
				setZoomControlGone(webview);
				// A non-empty remote URL is loaded with gb2312 as the default encoding. Otherwise
				// a local file named by htmlname under the task bill folder is loaded with utf-8.
				// With neither, the web view is still added but loads nothing.
				if (taskcontent.getHtmlcontent().get(0).getUrl() != null
						&& !taskcontent.getHtmlcontent().get(0).getUrl()
								.equals("")) {
					webview.loadUrl(taskcontent.getHtmlcontent().get(0)
							.getUrl());
					settings.setDefaultTextEncodingName("gb2312");
				} else {
					settings.setDefaultTextEncodingName("utf-8");
					if (taskcontent.getHtmlcontent().get(0).getHtmlname() != null) {
						webview.loadUrl("file://" + VOAdapter.getTaskBillInitFolder()
								+ File.separator
								+ taskcontent.getHtmlcontent().get(0).getHtmlname());
					}
				}
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, (int) (height * 0.6));
				// Returning true after loading the URL in the same view keeps link navigation
				// inside this web view.
				webview.setWebViewClient(new WebViewClient() {
					public boolean shouldOverrideUrlLoading(WebView view,
							String url) {
						view.loadUrl(url);
						return true;
					}
				});
				webview.setLayoutParams(lp1);
				group.addView(webview);
				break;
			case 2:
				// The first picture and all nested rest pictures are flattened into one list for
				// the pager.
				List<PicUnit> picUnitList = getPicInfo(taskcontent);
				TaskDetailViewPager viewPager = new TaskDetailViewPager(context,
						null);
				viewPager.setParentView(scrollView);
				LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
						(int) (height * 0.6));
				viewPager.setLayoutParams(lp2);
				// The adapter also gets the pager and is registered as its page-change listener,
				// so it receives page switches.
				PicContentPagerAdapter adapter = new PicContentPagerAdapter(context, picUnitList, viewPager);
				viewPager.setAdapter(adapter);
				viewPager.setOnPageChangeListener(adapter);
				group.addView(viewPager);
				break;
			case 3:
				final String filename = taskcontent.getMediatcontent().get(0).getFilename();
				String url = taskcontent.getMediatcontent().get(0).getUrl();
				String filetypetmp = "";
				// The extension is the text after the last dot: "report.pdf" gives "pdf" and
				// "a.tar.gz" gives "gz". A name without a dot, a null name, or a name ending in a
				// dot gives "", which makes a tap show a toast.
				if(filename!=null&&filename.contains(".")&&filename!=null)
				    filetypetmp = filename.substring(filename.lastIndexOf(".")+1,
					    filename.length());
				final String filetype  = filetypetmp;
				// The path repeats getFilename(); a null name produces a path ending in "null".
				final File file = new File(VOAdapter.getTaskBillInitFolder()
						+ File.separator
						+ taskcontent.getMediatcontent().get(0).getFilename());
				// A non-empty URL is shown in a web view configured like the HTML case; otherwise
				// a local attachment row is used.
				if (url != null && !url.equals("")) {
					TaskDetailWebView mediaWebview = new TaskDetailWebView(context,
							null);
					mediaWebview.setParentView(scrollView);
					WebSettings mediaWebsettings = mediaWebview.getSettings();
					mediaWebsettings.setJavaScriptEnabled(true);
					mediaWebsettings.setUseWideViewPort(true);
					mediaWebsettings.setLoadWithOverviewMode(true);
					mediaWebsettings.setSupportZoom(true);
					mediaWebsettings.setBuiltInZoomControls(true);
					mediaWebsettings.setCacheMode(WebSettings.LOAD_NORMAL);
					mediaWebview.clearHistory();
					mediaWebview.clearView();
					mediaWebview.clearCache(true);
					setZoomControlGone(mediaWebview);
					mediaWebview.loadUrl(url);
					mediaWebsettings.setDefaultTextEncodingName("gb2312");
					LinearLayout.LayoutParams mediaWebsettingsLp = new LinearLayout.LayoutParams(
							ViewGroup.LayoutParams.FILL_PARENT, (int)(height*0.6));
					mediaWebview.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							view.loadUrl(url);
							return true;
						}
					});
					mediaWebview.setLayoutParams(mediaWebsettingsLp);
					group.addView(mediaWebview);
				} else {
					WARowAttachment row = new WARowAttachment(context,filetype);
					row.setTitle(filename);
					row.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {
							// An empty extension shows the noapptoopen message instead of
							// launching an intent.
							if(filetype.equals(""))
								context.toastMsg(context.getString(R.string.noapptoopen));
							else
							    context.startActivity(OnAttachmentOpenedActions
									.getAttachmentIntent(file, filetype));
						}

					});
					group.addView(row);
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {

		}
	}

	// Replaces the WebView's zoom button controller via reflection so the zoom buttons stay hidden.
	public static void setZoomControlGone(View view) {
		Field field;
		try {
			// The private field is looked up by name. If WebView has no such field,
			// NoSuchFieldException is caught and printed and the zoom controls are left as
			// configured.
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(
					view);
			// The controls are hidden on the new controller before it is put into the field.
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the first picture of the first pic content entry first, then the rest pictures
	 * depth-first, each node before its children. Example: first P with rest [A with rest [A1], B]
	 * gives P, A, A1, B.
	 */
	private static List<PicUnit> getPicInfo(TaskContentVO taskcontent) {
		List<PicUnit> picUnitList = new ArrayList<PicUnit>();
		PicUnit picunit = new PicUnit();
		picunit.setDesc(taskcontent.getPiccontent().get(0).getFirstpicdesc());
		picunit.setFilename(taskcontent.getPiccontent().get(0).getPicname());
		picunit.setUrl(taskcontent.getPiccontent().get(0).getUrl());
		picUnitList.add(picunit);
		List<RestPic> restPicList = taskcontent.getPiccontent().get(0)
				.getRestpiclist();
		if (restPicList != null && restPicList.size() > 0) {
			for (RestPic restPic : restPicList) {
				getNextLevelPic(restPic, picUnitList);
			}
		}

		return picUnitList;
	}

	/**
	 * Appends this picture and then recurses into its rest list in order; recursion depth equals
	 * the data's nesting depth.
	 */
	private static void getNextLevelPic(RestPic restPic,
			List<PicUnit> picUnitList) {
		PicUnit picunit0 = new PicUnit();
		picunit0.setDesc(restPic.getPicdesc());
		picunit0.setFilename(restPic.getPicname());
		picunit0.setUrl(restPic.getUrl());
		picUnitList.add(picunit0);
		if (restPic.getRestpiclist() != null && restPic.getRestpiclist().size() > 0) {
			for (RestPic restPicNextLevel : restPic.getRestpiclist()) {
				getNextLevelPic(restPicNextLevel, picUnitList);
			}
		}

	}
}
