/*
 * Lets the user pick a reference from a tree, with one pager page per top node and drilling down
 * under each. onCreate builds the title bar and pager in code and asks for the top nodes. Every
 * answer comes to the single handler, which either installs a new adapter for the top nodes or
 * hands child nodes to the adapter for the current page. The page and depth fields carry state
 * between requests: a page change resets depth to zero, openNode raises it, and each child request
 * sends it. Every way out, cancel and back included, goes through choose.
 */
package wa.android.libs.commonform.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.adapter.TreeReferAdapter;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.ChildNodeVO;
import wa.android.libs.commonform.data.ExceptionEncapsulationVO;
import wa.android.libs.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.TreeParentNodeListVO;
import wa.android.libs.commonform.data.TreeParentNodeVO;
import wa.android.libs.commonform.dataprovider.TreeReferValuesRequester;

/**
 * A reference chosen from a tree (extras "referto", "orgid", "itemname", "relatefilter"): the top
 * nodes are the pages, each page lists the nodes under it; a node with children opens them, a
 * selectable leaf is chosen and returned as "refervalue" with result code 3 (as the plain
 * reference list does).
 */
public class TreeReferValuesActivity extends CommitBaseActivity {
	private ViewPager pager;
	private TreeReferAdapter adapter;
	/**
	 * The same list object is kept and refilled, so the adapter and the page listener index the
	 * same top nodes by page position.
	 */
	private final List<TreeParentNodeVO> pnodes = new ArrayList<TreeParentNodeVO>();
	private String referto;
	private String orgid;
	private List<RelateFomula> filters;
	private Handler handler;
	/**
	 * Index of the page whose children were last asked for; the handler reads it when the answer
	 * arrives to decide which page gets the child nodes.
	 */
	private int page;
	/**
	 * How many nodes have been opened on the current page, sent as text with every child request;
	 * zero on a fresh page.
	 */
	private int depth;

	@SuppressLint("HandlerLeak")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		referto = intent.getStringExtra("referto");
		orgid = intent.getStringExtra("orgid");
		// Null when the caller gives no filters; it is passed on unchanged to the top-node
		// request.
		filters = (List<RelateFomula>) intent.getSerializableExtra("relatefilter");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.parseColor("#F0F0F0"));
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#1E88E5"));
		Button back = new Button(this);
		back.setText(R.string.cancel);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel returns the same result code as a choice, with a null refervalue, so the
				// caller tells them apart by the value.
				choose(null);
			}
		});
		bar.addView(back);
		TextView title = new TextView(this);
		title.setTextColor(Color.WHITE);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
		title.setText(intent.getStringExtra("itemname"));
		bar.addView(title);
		root.addView(bar);
		pager = new ViewPager(this);
		pager.setId(R.id.viewpager);
		// Zero height with weight 1 makes the pager take all the space below the bar.
		root.addView(pager, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Every request shows the progress dialog, so every answer, errors included,
				// dismisses it first.
				progress.dismiss();
				Map<?, ?> map = msg.obj instanceof Map ? (Map<?, ?>) msg.obj : null;
				// Only the first message of the error list is shown; an empty list ends quietly
				// with no toast.
				if (msg.what == 4 || msg.what == 5) {
					ExceptionEncapsulationVO ex = (ExceptionEncapsulationVO) map.get(msg.what == 4 ? "exception" : "flagexception");
					List<String> texts = msg.what == 4 ? ex.getMessageList() : ex.getFlagmessageList();
					if (!texts.isEmpty()) {
						toastMsg(texts.get(0));
					}
					return;
				}
				if (msg.what != 0 || map == null) {
					toastMsg(R.string.net_error);
					return;
				}
				TreeParentNodeListVO parents = (TreeParentNodeListVO) map.get("pnodes");
				// Top nodes and child nodes are checked separately, so one answer may carry either
				// or both.
				if (parents != null && parents.getPnodes() != null) {
					showParents(parents.getPnodes());
				}
				// Before the top nodes arrive there is no adapter, and child nodes are dropped.
				if (map.get("childnodes") != null && adapter != null) {
					adapter.updateChildNodes((Map) map, page);
				}
			}
		};
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				page = position;
				// A new page starts at the top of its tree, so depth goes back to zero before its
				// children are loaded.
				depth = 0;
				loadChildren(pnodes.get(position).getId());
			}
		});
		progress.show();
		new TreeReferValuesRequester(this, handler).getParentTreeValues(orgid, referto, filters, null);
	}

	private void showParents(List<TreeParentNodeVO> list) {
		pnodes.clear();
		pnodes.addAll(list);
		adapter = new TreeReferAdapter(this, pnodes);
		pager.setAdapter(adapter);
		// The new adapter starts at the first page, so page must point there for the child nodes
		// that the posted load asks for.
		page = 0;
		// An empty list leaves the pager empty and sends no child request.
		if (!pnodes.isEmpty()) {
			// the first page's view exists once the pager has laid it out
			pager.post(new Runnable() {
				@Override
				public void run() {
					loadChildren(pnodes.get(0).getId());
				}
			});
		}
	}

	private void loadChildren(String pid) {
		progress.show();
		// depth goes as decimal text; for example, after two openNode calls on one page it is 2
		// and "2" is sent.
		new TreeReferValuesRequester(this, handler).getChildTreeValues(orgid, referto, "", "1", pid,
				String.valueOf(depth), null);
	}

	/** Shows the nodes under a node of the current page. */
	public void openNode(ChildNodeVO node) {
		// depth is raised before the request so the request carries the new level: opening a node
		// on a fresh page sends "1".
		depth++;
		loadChildren(node.getId());
	}

	/** Returns the chosen node. */
	public void chooseNode(ChildNodeVO node) {
		// Only the node's id and name go back to the caller.
		ArchiveVO refer = new ArchiveVO();
		refer.setId(node.getId());
		refer.setName(node.getName());
		choose(refer);
	}

	private void choose(ArchiveVO refer) {
		Intent data = new Intent();
		data.putExtra("refervalue", refer);
		setResult(3, data);
		finish();
	}

	/**
	 * Instead of the default finish, which would return RESULT_CANCELED, back returns result code
	 * 3 with a null value, like the cancel button.
	 */
	@Override
	public void onBackPressed() {
		choose(null);
	}
}
