/*
 * Shows the comment list for one business object and lets the user reply to, delete and page
 * through comments, all governed by a CommentSettingConfig. A build method attaches the fragment.
 * Then setConfig, setBusinessContext and optionally setSendViewContainer must run before the view
 * is created and first resumed, since initView and the first onResume read them. The first
 * onResume starts location, asks the CommentProvider for the list and wires the send controls. The
 * handler then applies each outcome, either to an adapter-backed ListView or to hand-built rows in
 * a LinearLayout. The handler, click listeners and send button share comments,
 * clickedCommentPosition, clientid, the pull flags and the keyboard flag.
 */
package wa.android.yonyoucrm.comment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.poisearch.PoiResult;

import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.common.network.login.SavedLoginConfig;
import wa.android.common.utils.PreferencesUtil;
import wa.android.crm.relatedobject.activity.CommentListActivity;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.location.MapUtil;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.utils.ToastUtil;
import wa.android.yonyoucrm.view.WALoadListView;
import wa.android.yonyoucrm.vo.GpsInfoVO;

/**
 * The handler, the click listeners and the send button all read and write the fields below, so
 * each request path has to leave clickedCommentPosition and clientid consistent when it finishes.
 */
public class CommentListFragment extends Fragment {
	/**
	 * Message codes the handler switches on; any other code falls through to Handler's default
	 * handling.
	 */
	public static final int FLAG_REQUEST_FAILED = 1;
	public static final int FLAG_GETCOMMENTLIST_OK = 2;
	public static final int FLAG_DELCOMMENT_OK = 3;
	public static final int FLAG_SAVECOMMENT_OK = 4;

	/**
	 * Passed unchanged to saveComment; it stays null unless setParamitemlist is called.
	 */
	private List<ParamItem> paramitemlist;

	private static final int charCount = 200;

	private TextView mTitle;
	private ListView mList;
	private Button mButtonMore;

	private EditText mEditSend;
	private Button mButtonSend;

	/**
	 * Created on the first successful list load in ListView mode; later loads swap its data and
	 * notify instead of building a new adapter.
	 */
	private CommentAdapter adpter;
	/**
	 * Holds either the single ListView built in initView or, in outside-scroll-view mode,
	 * alternating row and divider views, so comment i sits at child index 2*i.
	 */
	private LinearLayout mListContainer;
	private LinearLayout mLinearLayoutDown;
	/**
	 * Either injected through setSendViewContainer or, failing that, looked up in the host
	 * activity when initSendView runs; null when send controls were never set up.
	 */
	private LinearLayout mLinearLayoutUp;

	private CommentProvider provider;

	private CommentListVO comments;
	/**
	 * Records which pull gesture started the pending request, so the handler knows whether to
	 * replace the list or append to it.
	 */
	private boolean bIsDownPull;
	private boolean bIsUpPull;
	/**
	 * Set in onCreateView and cleared by the first onResume, so the initial load and the send-view
	 * wiring happen once per created view.
	 */
	private boolean bIsFirstCreated;
	/**
	 * Index into comments of the comment being replied to or deleted; -1 means none, which makes a
	 * save a new top-level comment.
	 */
	private int clickedCommentPosition = -1;
	/**
	 * Zero means no save or delete is in flight; otherwise it holds the millisecond timestamp sent
	 * as the request's client id and blocks further sends and deletes until a handler case resets
	 * it.
	 */
	private long clientid = 0;
	/**
	 * Page size for pull-up loading: a page that returns fewer comments than this disables further
	 * loading.
	 */
	private static final int refreshConut = 25;

	private String id;
	private String name;
	private FunInfoVO funInfo;
	/**
	 * Estimated by the global layout listener from the gap between the window height and the
	 * content root's height.
	 */
	private boolean bIsKeyBoardUp = false;
	private RelativeLayout mRootView;
	/**
	 * Kept so onDestroyView can unregister it from mRootView's observer.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mGlobalLayoutListener;

	/**
	 * Filled in by handleLocation once a location arrives; saves and deletes sent before then
	 * carry the values of the newly constructed GpsInfoVO.
	 */
	private GpsInfoVO gpsInfo = new GpsInfoVO();

	/**
	 * Set to null by deactivate, which makes repeated deactivate calls do nothing.
	 */
	private AMapLocationClient mlocationClient;
	private MapUtil mu;

	/**
	 * Created with the no-argument constructor, so messages are handled on the Looper of the
	 * thread that instantiated the fragment; every case touches views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Stops any pull animation, clears the pull, selection and in-flight state, and shows
			// msg.obj as a toast, so msg.obj must be non-null.
			case FLAG_REQUEST_FAILED:
				((BaseActivity) getParentActivity()).hideProgress();
				// The cast holds because the pull flags are set only by the WALoadListView refresh
				// listener, which initView installs only in refresh, non-outside-scroll-view mode.
				if (config.isRefresh() && (bIsDownPull || bIsUpPull)) {
					((WALoadListView) mList).onRefreshComplete();
				}
				resetAllStates();
				ToastUtil.toast(getParentActivity(), msg.obj.toString());
				break;
			case FLAG_GETCOMMENTLIST_OK:
				((BaseActivity) getParentActivity()).hideProgress();
				// 清空编辑框
				if (config.hasSend() && mEditSend != null) {
					mEditSend.setText("");
				}

				CommentListVO tempComments = (CommentListVO) msg.obj;
				// mButtonMore是否显示
				boolean bIsShowMore = false;
				// The More button only applies to non-refresh lists with isMore set, and shows
				// when there are more comments than the show count; for example, 5 comments with
				// show count 3 gives true.
				if (!config.isRefresh()) {
					if (config.isMore()) {
						List<CommentVO> commentlist = tempComments.getCommentlist();
						bIsShowMore = commentlist.size() > config.getShowCount() ? true : false;
					}
				}

				// This mode rebuilds every row by hand on each load instead of going through an
				// adapter.
				if (config.isOutSideScrollView()) {
					mListContainer.removeAllViews();
					// With the More button showing, only the first showCount rows are drawn and
					// all of them get a divider because the button follows; for example, 5
					// comments and show count 3 draws rows 0 to 2.
					int length = 0;
					if (bIsShowMore) {
						length = config.getShowCount();
					} else {
						length = tempComments.getCommentlist().size();
					}
					for (int i = 0; i < length; i++) {
						// 不是最后一个item+bIsShowMore==true则显示diver
						addListViewItem(tempComments, i, !(i == length - 1) || bIsShowMore);
					}
					comments = tempComments;

				} else {
					if (config.isRefresh()) {
						// 下来刷新
						if (bIsDownPull) {
							// Pull-down replaces the list and re-enables pull-up loading, which an
							// earlier short page may have switched off.
							comments = tempComments;
							((WALoadListView) mList).setCanLoad(true);
							bIsDownPull = false;
							((WALoadListView) mList).onRefreshComplete();
						} else if (bIsUpPull) {
							// 上拉刷新
							// 如果返回的内容
							// 小于默认25条，则不再支持上拉刷新
							if (tempComments.getCommentlist().size() < refreshConut) {
								((WALoadListView) mList).setCanLoad(false);
							}

							// Pull-up appends the new page to what is already loaded instead of
							// replacing it.
							comments = CommentListVO.mergeComments(comments, tempComments);
							bIsUpPull = false;
							((WALoadListView) mList).onRefreshComplete();
						}
						// 完整列表
						else {
							// A refresh-mode load not started by a pull, such as the first load or
							// the reload after a save, replaces the list.
							comments = tempComments;
						}
					}
					// 简易列表
					else {
						comments = tempComments;
					}

					// When the More button shows, the adapter receives only the first showCount
					// comments as a subList of comments.
					if (adpter == null) {
						adpter = new CommentAdapter(getParentActivity(),
								bIsShowMore ? comments.getCommentlist().subList(0, config.getShowCount())
										: comments.getCommentlist());
						mList.setAdapter(adpter);
					} else {
						adpter.setmComments(bIsShowMore ? comments.getCommentlist().subList(0, config.getShowCount())
								: comments.getCommentlist());
						adpter.notifyDataSetChanged();
					}
				}
				// In outside-scroll-view mode, removeAllViews above detached the button, so
				// addMoreButton re-appends it after the newly added rows.
				addMoreButton(bIsShowMore);
				// 更新评论数量
				if (comments == null || comments.getCommentlist() == null || !config.hasTitle()) {
					mTitle.setVisibility(View.GONE);
				} else if (config.isMore()) {
					setCommentTitle(getResources().getString(R.string.comment_btn_text));
				} else {
					setCommentTitle(comments.getCommentlist().size());
				}

				// 将底部可见化
				mLinearLayoutDown.setVisibility(View.VISIBLE);
				if (null != mLinearLayoutUp) {
					// 是否需要显示发送控件
					if (config.hasSend()) {
						mLinearLayoutUp.setVisibility(View.VISIBLE);
					} else {
						mLinearLayoutUp.setVisibility(View.GONE);
					}
				}
				break;
			// Removes the comment at clickedCommentPosition, which the delete dialog set before
			// sending; that index must still match the comment that was deleted.
			case FLAG_DELCOMMENT_OK:
				((BaseActivity) getParentActivity()).hideProgress();
				comments.getCommentlist().remove(clickedCommentPosition);

				// 更新评论数量
				if (comments == null || comments.getCommentlist().size() <= 0 || !config.hasTitle()) {
					mTitle.setVisibility(View.GONE);
				} else if (config.isMore()) {
					setCommentTitle(getResources().getString(R.string.comment_btn_text));
				} else {
					setCommentTitle(comments.getCommentlist().size());

				}

				// mButtonMore是否显示
				bIsShowMore = false;
				// Detaching the button first lets addMoreButton re-append it after any row added
				// below, keeping it last.
				if (!config.isRefresh()) {

					if (config.isMore()) {
						if (mButtonMore != null) {
							mListContainer.removeView(mButtonMore);
						}
						bIsShowMore = comments.getCommentlist().size() > config.getShowCount() ? true : false;
					}
				}

				if (config.isOutSideScrollView()) {
					// Each comment occupies two children, its row and its divider, so deleting
					// comment i removes children 2i and 2i+1; for example, deleting comment 1
					// removes children 2 and 3.
					mListContainer.removeViews(clickedCommentPosition * 2, 2);
					// Rows after the deleted one move up by one, so their tags, which the click
					// listeners read at click time, are renumbered to their new comment index.
					int count = mListContainer.getChildCount() / 2;
					for (int i = clickedCommentPosition; i < count; i++) {
						View viewei = mListContainer.getChildAt(i * 2);
						viewei.setTag(i);
					}
					// When the list was capped, the comment that moved into the last visible slot
					// gets a new row; for example, with show count 3 and comments A to E, deleting
					// A leaves B and C as rows 0 and 1, and D is added as row 2.
					if (config.isMore() && !config.isRefresh() && comments.getCommentlist().size() >= config.getShowCount()) {
						addListViewItem(comments, config.getShowCount() - 1, bIsShowMore);
					}
				} else {
					// In adapter mode the capped or full list is handed over again, since the
					// removal changed the backing list.
					adpter.setmComments(bIsShowMore ? comments.getCommentlist().subList(0, config.getShowCount())
							: comments.getCommentlist());
					adpter.notifyDataSetChanged();
				}

				// Both the selection and the in-flight guard are cleared so the next reply or
				// delete can start.
				addMoreButton(bIsShowMore);
				clientid = 0;
				clickedCommentPosition = -1;

				break;
			// The list is reloaded instead of inserting the new comment locally; with no pull flag
			// set, the reloaded list replaces the old one.
			case FLAG_SAVECOMMENT_OK:
				// 初始化编辑框
				if (config.hasSend())
					mEditSend.setHint(getResources().getString(R.string.comment_edit_hint));
				// 刷新列表
				provider.getCommentList(id, funInfo);

				// Clearing clientid here lets the send button issue the next save.
				clientid = 0;
				clickedCommentPosition = -1;
				break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * The shared default instance is used unless setConfig is called; getConfig returns the same
	 * object, so changes made through it reach every fragment still using the default.
	 */
	private CommentSettingConfig config = CommentSettingConfig.defaultConfig;

	public CommentSettingConfig getConfig() {
		return config;
	}

	public void setConfig(CommentSettingConfig config) {
		this.config = config;
	}

	/**
	 * 将Fragment添加到Activity中的静态方法
	 * 
	 * @param activity
	 * @param resourceId
	 * @return
	 */
	public static CommentListFragment build(FragmentActivity activity, int resourceId) {
		// Passing a null config keeps the default settings.
		return build(activity, resourceId, null);
	}

	/**
	 * Replaces whatever fragment occupies the container; commitAllowingStateLoss also works after
	 * the activity saved its state. The commit runs later, so setters called on the returned
	 * fragment still precede its onCreateView. Any exception yields null.
	 */
	public static CommentListFragment build(FragmentActivity activity, int resourceId, CommentSettingConfig config) {
		CommentListFragment commentFragment = null;
		try {
			FragmentManager fm = activity.getSupportFragmentManager();
			FragmentTransaction transaction = fm.beginTransaction();
			commentFragment = new CommentListFragment();
			if (config != null) {
				commentFragment.setConfig(config);
			}
			transaction.replace(resourceId, commentFragment);
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			commentFragment = null;
			e.printStackTrace();
		}
		return commentFragment;
	}

	/**
	 * Uses the parent fragment's child manager; if the parent has no activity, the transaction is
	 * never committed, yet the new fragment is still returned.
	 */
	public static CommentListFragment build(Fragment fragment, int resourceId, CommentSettingConfig config) {
		CommentListFragment commentFragment = null;
		try {
			FragmentManager fm = fragment.getChildFragmentManager();
			commentFragment = new CommentListFragment();
			if (config != null) {
				commentFragment.setConfig(config);
			}
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.replace(resourceId, commentFragment);
			if (fragment.getActivity() != null) {
				transaction.commitAllowingStateLoss();
			}
		} catch (Exception e) {
			commentFragment = null;
			e.printStackTrace();
		}
		return commentFragment;
	}

	/**
	 * 设置ID及模块信息
	 * 
	 * @param id
	 * @param funInfo
	 */
	public void setBusinessContext(String id, FunInfoVO funInfo) {
		// id and funInfo go into every list load, save request and the More screen, so they must
		// be set before the first onResume issues the initial load.
		this.id = id;
		this.funInfo = funInfo;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with no parent, so layout attributes on the layout's root are not applied
		// against a container.
		View view = inflater.inflate(R.layout.fragment_comment_list, null);

		mLinearLayoutDown = (LinearLayout) view.findViewById(R.id.comment_linearlayout_down);
		mTitle = (TextView) view.findViewById(R.id.comment_title);

		mListContainer = (LinearLayout) view.findViewById(R.id.comment_list_container);

		// The root view is looked up in the host activity's layout, so the host must contain
		// relativelayout_rootview; the keyboard detection depends on it.
		final RelativeLayout relativeLayoutRootView = (RelativeLayout) getParentActivity()
				.findViewById(R.id.relativelayout_rootview);
		mGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {

				// The content root shrinks when the soft keyboard opens; for example, a 1920-pixel
				// window over a 1100-pixel root gives 820, which reads as keyboard up.
				int heightDiff = relativeLayoutRootView.getRootView().getHeight() - relativeLayoutRootView.getHeight();

				if (heightDiff >= 150) { // if more than 150 pixels, its
											// probably a keyboard...
					bIsKeyBoardUp = true;
				} else {
					bIsKeyBoardUp = false;
					/**
					 * 关闭软键盘的时候，更新编辑框 1. 不是list点击调出来的键盘 2. 有发送按钮 3. editsend不为空，并且为空
					 */
					if (!bIsListClicked && config.hasSend() && mEditSend != null
							&& mEditSend.getText().toString().equals("")) {
						mEditSend.setHint(getResources().getString(R.string.comment_edit_hint));
					}
					// Clearing the flag means only the first keyboard close after a list click
					// keeps the reply hint.
					bIsListClicked = false;
				}
			}
		};
		relativeLayoutRootView.getViewTreeObserver().addOnGlobalLayoutListener(mGlobalLayoutListener);
		mRootView = relativeLayoutRootView;
		// Created before initView because the refresh listeners installed there call the provider.
		provider = new CommentProvider((BaseActivity) getParentActivity(), handler);
		bIsFirstCreated = true;
		initView();
		return view;
	}

	/**
	 * Appends one comment's row and then its divider in outside-scroll-view mode. The row's tag
	 * stores its index, which the listeners read when clicked, so renumbered tags after a delete
	 * stay correct.
	 */
	private void addListViewItem(CommentListVO comments, int position, boolean hasDilider) {
		CommentVO commentVO = comments.getCommentlist().get(position);

		View view = View.inflate(getParentActivity(), R.layout.fragment_comment_item, null);

		TextView name = (TextView) view.findViewById(R.id.comment_item_name);
		TextView replay = (TextView) view.findViewById(R.id.comment_item_reply);
		TextView replyname = (TextView) view.findViewById(R.id.comment_item_replyname);
		TextView comment = (TextView) view.findViewById(R.id.comment_item_comment);
		TextView time = (TextView) view.findViewById(R.id.comment_item_time);
		ImageView[] stars = new ImageView[5];
		stars[0] = (ImageView) view.findViewById(R.id.comment_item_star1);
		stars[1] = (ImageView) view.findViewById(R.id.comment_item_star2);
		stars[2] = (ImageView) view.findViewById(R.id.comment_item_star3);
		stars[3] = (ImageView) view.findViewById(R.id.comment_item_star4);
		stars[4] = (ImageView) view.findViewById(R.id.comment_item_star5);

		view.setTag(position);
		// Replying needs both options because a reply is typed into mEditSend, which exists only
		// when sending is enabled.
		if (config.isNewReply() && config.hasSend()) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Integer position = (Integer) v.getTag();
					onListItemClicked(position);
				}
			});
		}

		if (config.isDelete()) {
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					Integer position = (Integer) v.getTag();
					onListItemLongClicked(position);
					// Returning false leaves the long press unconsumed, so a click can follow;
					// bIsListLongCliecked makes onListItemClicked ignore that one click.
					return false;
				}
			});
		}

		// A non-null reply name shows the reply label and the replied-to name; null hides both.
		boolean bHasReply = (commentVO.getReplyname() != null);
		name.setText(commentVO.getName());
		if (bHasReply) {
			replay.setVisibility(View.VISIBLE);
			replyname.setVisibility(View.VISIBLE);
			replyname.setText(commentVO.getReplyname());
		} else {
			replay.setVisibility(View.GONE);
			replyname.setVisibility(View.GONE);
		}

		time.setText(commentVO.getTime());
		comment.setText(commentVO.getComment());

		// A non-empty score must parse as an integer or parseInt throws; values of 5 or more light
		// all stars and 0 or less none, so 3 gives three golden and two silver stars.
		int score = 0;
		if (commentVO.getScore() != null && !commentVO.getScore().equals("")) {
			score = Integer.parseInt(commentVO.getScore());
		}

		for (int j = 0; j < 5; j++) {
			if (j < score) {
				stars[j].setImageResource(R.drawable.list_ic_star_golden);
			} else {
				stars[j].setImageResource(R.drawable.list_ic_star_silver);
			}
		}

		mListContainer.addView(view);

		// 线
		LinearLayout linearLayout = new LinearLayout(getParentActivity());
		// The divider is always added, even at zero height, so every comment keeps the
		// two-children layout the delete code relies on.
		linearLayout.setBackgroundColor(getResources().getColor(R.color.gray_d9d9d9));
		if (hasDilider) {
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
		} else {
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}
		mListContainer.addView(linearLayout);
	}

	/**
	 * 初始化列表
	 */
	public void initView() {
		// 将底部隐藏
		mLinearLayoutDown.setVisibility(View.INVISIBLE);
		/**
		 * 动态添加listview
		 */
		if (!config.isOutSideScrollView()) {
			// A pull-to-refresh list only when refresh is enabled; the refresh listener and the
			// casts in the handler depend on this type.
			if (config.isRefresh()) {
				mList = new WALoadListView(getParentActivity());
			} else {
				mList = new ListView(getParentActivity());
			}

			mList.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
			mListContainer.addView(mList);

			// Same rule as the hand-built rows: replies need both the option and the send area.
			if (config.isNewReply() && config.hasSend()) {
				mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						onListItemClicked(position);
					}

				});
			}

			if (config.isDelete()) {
				mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		            onListItemLongClicked(position);
		            return false;
		        }  
			});

			}
			// listview刷新监听
			if (config.isRefresh() && mList instanceof WALoadListView) {
				((WALoadListView) mList).setOnRefreshListener(new WALoadListView.OnRefreshListener() {

					@Override
					public void onUpRefresh() {
						// Both pull directions make the same provider call; only these flags tell
						// the handler whether to append or replace.
						bIsDownPull = false;
						bIsUpPull = true;
						// 获取评论列表
						provider.getCommentList(id, funInfo);
					}

					@Override
					public void onDownRefresh() {
						bIsDownPull = true;
						bIsUpPull = false;
						// 获取评论列表
						provider.getCommentList(id, funInfo);
					}
				});
			}

			// 设置监听
			mList.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Scrolling with the keyboard open closes it and cancels any reply target, so
					// the next send is a top-level comment.
					if (bIsKeyBoardUp && config.hasSend()) {
						InputMethodManager inputMethodManager = (InputMethodManager) getParentActivity()
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(mEditSend.getWindowToken(), 0);
						clickedCommentPosition = -1;
						mEditSend.clearFocus();
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				}
			});
		}
	}

	/**
	 * Creates the button once and reuses it. Each true call adds it at the end of
	 * mListContainer if it is not already attached, so callers detach it first to move it there.
	 */
	public void addMoreButton(boolean isMore) {
		if (isMore) {
			if (mButtonMore == null) {
				// Button
				mButtonMore = new Button(getParentActivity());
				mButtonMore.setText(getResources().getString(R.string.comment_btn_more));// 更多评论
				mButtonMore.setLayoutParams(
						new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
				mButtonMore.setBackgroundColor(getResources().getColor(R.color.white));
				mButtonMore.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				mButtonMore.setTextColor(Color.rgb(102, 102, 102));
				mButtonMore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
				mButtonMore.setPadding((int) getResources().getDimension(R.dimen.padding_large),
						(int) getResources().getDimension(R.dimen.padding_large), 0,
						(int) getResources().getDimension(R.dimen.padding_large));
				mListContainer.addView(mButtonMore);

				mButtonMore.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						// The More screen receives the object id, module info, name and whether
						// sending is allowed.
						intent.putExtra("objectid", id);
						intent.putExtra("funinfo", funInfo);
						intent.putExtra("name", name);
						intent.putExtra("isadd", config.hasSend());
						intent.setClass(getParentActivity(), CommentListActivity.class);
						 startActivity(intent);
					}
				});
			} else if (mButtonMore.getParent() == null) {
				mListContainer.addView(mButtonMore);
			}
			mButtonMore.setVisibility(View.VISIBLE);
		} else {
			// Only hidden, not removed, so it stays in the container for the next true call.
			if (mButtonMore != null) {
				mButtonMore.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置可发送评论的父布局，也就是mLinearLayoutUp的父布局 在fragment_edit的布局中，linearlayou_up上面
	 * 
	 * @param linearLayout
	 */
	public void setSendViewContainer(LinearLayout linearLayout) {
		// Must be called before the first onResume, when initSendView looks up the edit box and
		// send button inside this container.
		mLinearLayoutUp = linearLayout;
	}

	/**
	 * 初始化评论发送控件
	 */
	private void initSendView() {

		// Without a container set earlier, the send area must exist in the host activity's layout,
		// or the findViewById calls below cannot find it.
		if (config.hasSend()) {
			if (mLinearLayoutUp == null) {
				mLinearLayoutUp = (LinearLayout) getParentActivity().findViewById(R.id.comment_send_linearlayout_up);// 评论发送区域
			}

			mEditSend = (EditText) mLinearLayoutUp.findViewById(R.id.comment_send_edittext_send);// 输入框
			mButtonSend = (Button) mLinearLayoutUp.findViewById(R.id.comment_send_button_send);// 发送按钮

			// 监控输入字数
			mEditSend.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					int length = s.length();
					// Input over 200 characters is cut back to its first 200 with the cursor at
					// the end; the setText call re-enters this watcher at length 200, so it does
					// not loop.
					if (length > 200) {
						ToastUtil.toast(getParentActivity(), getResources().getString(R.string.comment_charmore_tip));
						mEditSend.setText(s.subSequence(0, 200));
						mEditSend.setSelection(200);
					}
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});

			// 点击编辑框时
			mEditSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 如果直接导致于编辑框将编辑框初始化
					if (!bIsListClicked && !bIsKeyBoardUp) {
						// A tap while no list click or open keyboard is pending drops the reply
						// target and starts a fresh top-level comment.
						clickedCommentPosition = -1;
						mEditSend.setText("");
						mEditSend.setHint(getResources().getString(R.string.comment_edit_hint));
					}

				}
			});

			// 点击发送按钮时
			mButtonSend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the exact empty string is rejected; whitespace-only text is sent.
					String content = mEditSend.getText().toString();
					// 不能为空
					if (content.equals("")) {
						ToastUtil.toast(getParentActivity(), getResources().getString(R.string.comment_empty_tip));
					} else {
						// 发送前先让其失去焦点，然后隐藏键盘
						if (mEditSend.hasFocus()) {
							mEditSend.clearFocus();
							InputMethodManager inputMethodManager = (InputMethodManager) getParentActivity()
									.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputMethodManager.hideSoftInputFromWindow(mEditSend.getWindowToken(), 0);
						}

							// 提交到服务器
							if (clientid == 0) {
								// clientid doubles as an in-flight guard: while it is non-zero,
								// further taps send nothing.
								clientid = System.currentTimeMillis();
								String commentid = "";
								// The reply target's id is read now, so clickedCommentPosition
								// must still index the comment that was tapped; an empty id means
								// a top-level comment.
								if (clickedCommentPosition != -1) {
									commentid = comments.getCommentlist().get(clickedCommentPosition).getId();
								}
								// 显示进度条
								((BaseActivity) getParentActivity()).showProgress();
								provider.saveComment(String.valueOf(clientid), id, commentid, content, "", gpsInfo, funInfo,
										paramitemlist);
							}
					}
				}
			});
		}
	}

	/**
	 * Everything inside the first-created check runs once per created view; location is requested
	 * before the list, so an early save may go out before a fix arrives.
	 */
	@Override
	public void onResume() {
		// 仅首次加载才获取列表
		if (bIsFirstCreated) {
			// 获取定位
			requestLocation();
			((BaseActivity) getParentActivity()).showProgress();
			provider.getCommentList(id, funInfo);
			initSendView();
			bIsFirstCreated = false;
		}
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregistering stops the listener, which touches this fragment's fields and views, from
		// firing on the activity's root after the view is gone.
		mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(mGlobalLayoutListener);
		super.onDestroyView();
	}

	/**
	 * Clears the pull flags, the reply or delete target and the in-flight guard after a failed
	 * request.
	 */
	public void resetAllStates() {
		bIsDownPull = false;
		bIsUpPull = false;
		clickedCommentPosition = -1;
		clientid = 0;
	}

	// 设置评论标题数字
	public void setCommentTitle(int nCount) {
		// The count is formatted into the comment_title_1 string before being shown.
		mTitle.setVisibility(View.VISIBLE);
		String sCount = String.valueOf(nCount);
		SpannableStringBuilder ssb = new SpannableStringBuilder(
				String.format(getResources().getString(R.string.comment_title_1), nCount));
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray_666666)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue_528fcc)), 1, sCount.length() + 1,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dark_gray_666666)), sCount.length() + 1, ssb.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		mTitle.setText(ssb.toString());
	}

	/**
	 * Used for the fixed More-mode label.
	 */
	public void setCommentTitle(String text) {
		mTitle.setTextColor(getResources().getColor(R.color.blue_33aaff));
		mTitle.setText(text);

	}

	/**
	 * Set when a list tap opens the keyboard for a reply, so the layout listener and edit-box
	 * click keep the reply hint instead of resetting it.
	 */
	private boolean bIsListClicked;
	/**
	 * Set by a long press so that the click which may follow it is swallowed once.
	 */
	private boolean bIsListLongCliecked;

	/**
	 * A tap starts a reply, or when the keyboard is up only closes it and cancels the reply; a tap
	 * right after a long press just clears the long-press flag.
	 */
	private void onListItemClicked(int position) {
		// 如果不是长按导致的单击
		if (!bIsListLongCliecked) {
			// 如果键盘没有弹起来
			if (!bIsKeyBoardUp) {
				mEditSend.setText("");
				// A comment whose author matches the saved login name or the stored real name
				// counts as the user's own and cannot be replied to.
				final CommentVO comment = comments.getCommentlist().get(position);
				// 判断下是不是自己
				if (comment.getName().equals(SavedLoginConfig.getInstance(getParentActivity()).getUserName())
						|| comment.getName().equals(PreferencesUtil.readPreference(getParentActivity(), "username_real"))) {
					ToastUtil.toast(getParentActivity(), getString(R.string.can_not_commment_self));
				} else {
					StringBuilder sb = new StringBuilder(getResources().getString(R.string.comment_text_reply))
							.append(comment.getName());
					mEditSend.setHint(sb.toString());
					mEditSend.requestFocus();
					InputMethodManager inputMethodManager = (InputMethodManager) getParentActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMethodManager.showSoftInput(mEditSend, 0);
					clickedCommentPosition = position;
					bIsListClicked = true;
				}
			} else {
				bIsListClicked =false;
				// 隐藏键盘
				InputMethodManager inputMethodManager = (InputMethodManager) 
						getParentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(mEditSend.getWindowToken(), 0);
				clickedCommentPosition = -1;
				mEditSend.clearFocus();
			}
		} else {
			bIsListLongCliecked = false;
		}
	}

	/**
	 * Only comments whose candel is exactly the string 1 offer deletion; others get a tip toast.
	 */
	private void onListItemLongClicked(int position) {
		bIsListLongCliecked =true;
		final CommentVO comment = comments.getCommentlist().get(position);
		String candel = comment.getCandel();
		if("1".equals(candel)){
			android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getParentActivity());
			builder.setMessage(getString(R.string.sureDelete));
			builder.setTitle(getString(R.string.tip));
			// The target position is stored only on confirm, so cancelling leaves any existing
			// reply target untouched.
			final int clickPosition = position;
			builder.setNegativeButton(getString(R.string.ok), new android.content.DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					clickedCommentPosition = clickPosition;
					// The delete is sent only if no other save or delete is in flight; the
					// keyboard is closed either way.
					if (clientid == 0) {
						clientid =System.currentTimeMillis();
						((BaseActivity)getParentActivity()).showProgress();
						provider.delComment(String.valueOf(clientid), comment.getId(), gpsInfo);
					}
					if (mEditSend != null && mEditSend.hasFocus()) {
						mEditSend.clearFocus();
						InputMethodManager inputMethodManager = (InputMethodManager) 
								getParentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputMethodManager.hideSoftInputFromWindow(mEditSend.getWindowToken(), 0);
					}
				}
			});
			builder.setPositiveButton(R.string.cancel,null);
            builder.create().show();
		}else{
			ToastUtil.toast(getParentActivity(), getResources().getString(R.string.comment_delete_tip));
		}
	}

	public void hideKeyBoardForBlank(MotionEvent event) {
		// 要求发送按钮存在时
		if (config.hasSend()) {
			// A press outside both the send area and the list hides the keyboard; a drag outside
			// the send area does so only with the keyboard up in outside-scroll-view mode.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				View[] vs = { mLinearLayoutUp, mListContainer };
				handleBlankArea(vs, event);

			} else if (bIsKeyBoardUp && event.getAction() == MotionEvent.ACTION_MOVE && config.isOutSideScrollView()) {
				View[] vs = { mLinearLayoutUp };
				handleBlankArea(vs, event);
			}
		}
	}

	/**
	 * 针对ViewId，这里不需要坐标偏移了
	 * 
	 * @param vs
	 * @param event
	 */
	private void handleBlankArea(View[] vs, MotionEvent event) {
		// The keyboard is hidden only if the touch lies outside every non-null view; a touch
		// strictly inside any one stops the scan, and all-null views hide nothing.
		boolean bIsShouldHideInput = false;
		for (View v : vs) {
			if (v != null) {
				int[] l = { 0, 0 };
				v.getLocationInWindow(l);
				int left = l[0], top = l[1];
				int bottom = top + v.getHeight();
				int right = left + v.getWidth();
				if (event.getRawX() > left && event.getRawX() < right && event.getRawY() > top && event.getRawY() < bottom) {
					// 点击的是输入框区域，保留点击EditText的事件
					bIsShouldHideInput = false;
					break;
				} else {
					bIsShouldHideInput = true;
				}
			}
		}
		if (bIsShouldHideInput && mEditSend != null) {
			InputMethodManager imm = (InputMethodManager) getParentActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEditSend.getWindowToken(), 0);
		}
	}

	/**
	 * Starts high-accuracy location; when MapUtil reports a location through onLocatedSuccess,
	 * handleLocation records it.
	 */
	public void requestLocation() {
		mu = new MapUtil(getParentActivity()) {

			@Override
			public void onPoiSuccess(PoiResult poiResult) {

			}

			@Override
			public void onLocatedSuccess(AMapLocation aMapLocation) {
				handleLocation(aMapLocation);
			}
		};
		mlocationClient = new AMapLocationClient(getParentActivity());
		mu.initLocationClient(mlocationClient, AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		mlocationClient.startLocation();
	}

	/**
	 * Records latitude, longitude and altitude as decimal strings, then stops location updates
	 * through deactivate; a null location is ignored.
	 */
	public void handleLocation(AMapLocation location) {
		if (location != null) {
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			Double altitude = location.getAltitude();
			gpsInfo.setHelevation(Double.toString(altitude));
			gpsInfo.setJlongitude(Double.toString(geoLng));
			gpsInfo.setWlatitude(Double.toString(geoLat));
			deactivate();
		}
	}

	/**
	 * 停止定位
	 */
	public void deactivate() {
		// Stops and releases the client before dropping the reference.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.onDestroy();
		}
		mlocationClient = null;
	}

	/**
	 * Returns null while the fragment is not attached to an activity.
	 */
	public Activity getParentActivity() {
		return getActivity();
	}

	/**
	 * Fluent settings whose setters return this so calls chain. Defaults: sending, deleting,
	 * replying and title on; More and refresh off; ListView mode; show count 3.
	 */
	public static class CommentSettingConfig {

		private static CommentSettingConfig defaultConfig = new CommentSettingConfig();

		private boolean mIsMore = false;
		private boolean mHasSendBtn = true;
		private boolean mIsRefresh = false;
		private boolean mIsDelete = true;
		private boolean mIsNewReply = true;
		private boolean mIsOutSideScrollView = false;

		/**
		 * Used as the subList bound only when the list holds more comments than this, so it must
		 * not be negative.
		 */
		private int nShowConut = 3;
		private boolean mHasTitle = true;

		public CommentSettingConfig setHasSend(boolean hasSend) {
			mHasSendBtn = hasSend;
			return this;
		}

		public CommentSettingConfig setMore(boolean isMore) {
			mIsMore = isMore;
			return this;
		}

		public CommentSettingConfig setRefresh(boolean isRefresh) {
			mIsRefresh = isRefresh;
			return this;
		}

		public CommentSettingConfig setDelete(boolean isDelete) {
			mIsDelete = isDelete;
			return this;
		}

		public CommentSettingConfig setNewReply(boolean isNewReply) {
			mIsNewReply = isNewReply;
			return this;
		}

		public CommentSettingConfig setShowCount(int showCount) {
			nShowConut = showCount;
			return this;
		}

		public CommentSettingConfig setOutSideScrollView(boolean isOutSideScrollView) {
			mIsOutSideScrollView = isOutSideScrollView;
			return this;
		}

		public CommentSettingConfig setHasTitle(boolean hasTitle) {
			mHasTitle = hasTitle;
			return this;
		}

		public boolean isMore() {
			return mIsMore;
		}

		public boolean hasSend() {
			return mHasSendBtn;
		}

		public boolean isRefresh() {
			return mIsRefresh;
		}

		public boolean isDelete() {
			return mIsDelete;
		}

		public boolean isNewReply() {
			return mIsNewReply;
		}

		public int getShowCount() {
			return nShowConut;
		}

		public boolean isOutSideScrollView() {
			return mIsOutSideScrollView;
		}

		public boolean hasTitle() {
			return mHasTitle;
		}

	}

	public void setParamitemlist(List<ParamItem> paramitemlist) {
		this.paramitemlist = paramitemlist;
	}

	/**
	 * The name is only forwarded to the More screen's intent.
	 */
	public void setName(String name) {
		this.name = name;
	}
}
