/*
 * Shows one tab of a detail screen, and what it shows depends on the key given to setData. Key 0
 * fills a paged ListView with action or visit-action records. Key 1 puts a titled ItemDetailGroup
 * into a fixed slot of the content column. Key 2 shows related employees, rows of related objects
 * and a comment list. The host passes a Map of values and an onListItemClickEvent callback; every
 * click, page request, add or delete goes back through that callback. Both list handlers and both
 * adapters share the paging state (pagenum, hasMoreBtn) and the row mirror tmepList, and
 * onCreateView must run before setData.
 */
package wa.android.yonyoucrm.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import wa.android.crm.commonform.data.Item;
import wa.android.crm.commonform.data.NoMajorList;
import wa.android.crm.commonform.data.NoMajorVO;
import wa.android.crm.customer.activity.CustomerDetailActivity;
import wa.android.crm.customer.adapter.ItemDetailGroup;
import wa.android.crm.object.data.EmployeeVO;
import wa.android.crm.object.data.ROListDataVO;
import wa.android.crm.object.data.RelateShowItem;
import wa.android.crm.object.view.OLRowViewForNewUE;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.groupview.WAGroupView;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.comment.CommentListFragment;

public class TabFragment extends Fragment {
    /**
     * Created on the first VisitAction load and then kept. A first-page load replaces its list,
     * and a later page is appended to that list.
     */
    private VisitActionAdapter visitActionAdapter;
    /**
     * Kept across Action loads in the same way as visitActionAdapter, but used with
     * handleActionList.
     */
    private ROAdapter actionAdapter;
    private ImageLoader loader = ImageLoader.getInstance();
    /**
     * Set in onAttach. Every view construction and resource lookup reads the activity through this
     * reference, so once the reference is cleared get() returns null.
     */
    private WeakReference<Context> contextWeakReference;
    protected RelativeLayout view;
    private ListView mListView;
    private ScrollView scrollView;
    private TextView nodataview;
    private LinearLayout mLinearLayoutUp;
    private View relateView;
    /**
     * True once handleTextList has filled contentPage with one placeholder per nummap entry.
     * removeMainView resets it so the placeholders are laid out again.
     */
    private boolean hasTempChild = false;
    /**
     * Mirrors the current adapter list, plus a trailing "more" String when another page exists.
     * Both adapters count and classify rows by it, so it is rebuilt after every load.
     */
    private ArrayList tmepList;
    /**
     * Whether the latest load signalled more rows. It decides whether the "more" row is shown and
     * whether the next load is appended.
     */
    private boolean hasMoreBtn;
    /**
     * Number of records loaded so far. Zero makes the next load a first page.
     */
    private int pagenum = 0;
    private LinearLayout contentPage;
    private CommentListFragment commentListFragment;
    /**
     * Map from the latest setData call. The handlers read keys such as nomajorlist, isAddMore,
     * nummap, employee, rod and ishascomment from it.
     */
    private Map relateData;
    /**
     * Cleared once the comment list has been set up, so later related-view refreshes do not build
     * it again.
     */
    private boolean needInitComment = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Held weakly. All later inflation, TextView construction and density lookups go through
        // this reference.
        contextWeakReference = new WeakReference<>(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = (RelativeLayout) inflater.inflate(R.layout.fragment_tab, container, false);
        mListView = (ListView) view.findViewById(R.id.innerscrollview);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        contentPage = (LinearLayout) view.findViewById(R.id.content_page);
        nodataview = (TextView) view.findViewById(R.id.nodata_panel);
        mLinearLayoutUp = (LinearLayout) view.findViewById(R.id.comment_send_linearlayout_up);
        // The comment send bar stays hidden until handleRelatedView hands it to the comment list.
        mLinearLayoutUp.setVisibility(View.GONE);
        // Inflated without a parent. setData with key 2 attaches it to contentPage only while the
        // column is empty, and handleRelatedView fills it.
        relateView = View.inflate(contextWeakReference.get(), R.layout.related_layout, null);
        return view;
    }

    /**
     * Places one detail group at its slot in contentPage. On the first call it adds one empty View
     * per nummap entry, so every slot index exists before any group arrives. Each group is then
     * inserted at its index, and the view pushed to index+1 is removed, which keeps the child
     * count equal to the slot count. Example: nummap has four entries and Contact maps to 2. Four
     * placeholders are added, the Contact group goes in at 2, and the displaced child now at 3 is
     * removed, leaving four children.
     */
    private void handleTextList() {
        String type = "";
        ItemDetailGroup group = null;
        List<NoMajorVO> noMajorList;
        String titlle;
        // nummap maps each group type to its slot index; its size is the number of slots.
        Map nummap = (Map) relateData.get("nummap");
        if (!hasTempChild) {
            for (int i = 0; i < nummap.size(); i++) {
                contentPage.addView(new View(contextWeakReference.get()));
            }
            hasTempChild = true;
        }
        // Only the first non-null of CompeteOrder, BNSOportunity, Contact and AccountAsset,
        // checked in that order, is placed per call.
        if (relateData.get("CompeteOrder") != null) {
            noMajorList = ((NoMajorList) relateData.get("CompeteOrder")).getNoMajorList();
            type = "CompeteOrder";
            titlle = getString(R.string.compete);
            // The last constructor argument casts the host to CustomerDetailActivity, so this tab
            // only works inside that activity.
            group = new ItemDetailGroup(contextWeakReference.get(), "CompeteOrder", titlle, noMajorList, (CustomerDetailActivity) contextWeakReference.get());
        } else if (relateData.get("BNSOportunity") != null) {
            noMajorList = ((NoMajorList) relateData.get("BNSOportunity")).getNoMajorList();
            titlle = getString(R.string.crm_opportunity);
            type = "BNSOportunity";
            group = new ItemDetailGroup(contextWeakReference.get(), "BNSOportunity", titlle, noMajorList, (CustomerDetailActivity) contextWeakReference.get());

        } else if (relateData.get("Contact") != null) {
            noMajorList = ((NoMajorList) relateData.get("Contact")).getNoMajorList();
            titlle = getString(R.string.crm_contact);
            type = "Contact";
            group = new ItemDetailGroup(contextWeakReference.get(), "Contact", titlle, noMajorList, (CustomerDetailActivity) contextWeakReference.get());
        } else if (relateData.get("AccountAsset") != null) {
            noMajorList = ((NoMajorList) relateData.get("AccountAsset")).getNoMajorList();
            titlle = getString(R.string.customer_assets);
            type = "AccountAsset";
            group = new ItemDetailGroup(contextWeakReference.get(), "AccountAsset", titlle, noMajorList, (CustomerDetailActivity) contextWeakReference.get());
        }
        contentPage.addView(group, (Integer) nummap.get(type));
        // Removing at index+1 also replaces a group placed earlier at the same slot, since the
        // earlier group is pushed there by the insert.
        contentPage.removeViewAt((Integer) nummap.get(type) + 1);
    }

    /**
     * Stores data as the current map and routes on key: 0 for record lists, 1 for a text group, 2
     * for the related view. Any other key stores the map and changes nothing on screen.
     */
    public void setData(int key, Serializable data, String relateType, onListItemClickEvent listener) {
        relateData = (Map) data;
        switch (key) {
            // Key 0 does not set visibility here. The list handlers choose between the list and
            // the no-data panel by row count, and a relateType other than Action or VisitAction
            // leaves the views as they are.
            case 0:
                if ("Action".equals(relateType)) {
                    handleActionList(listener, relateType);
                } else if ("VisitAction".equals(relateType)) {
                    handleVisitActionList(listener, relateType);
                }
                break;
            case 1:
                mListView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                nodataview.setVisibility(View.GONE);
                handleTextList();
                break;
            case 2:
                mListView.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                nodataview.setVisibility(View.GONE);
                // relateView is attached only to an empty column. If key 1 groups already fill it,
                // relateView stays detached until removeMainView clears the column.
                if (contentPage.getChildCount() == 0)
                    contentPage.addView(relateView);
                handleRelatedView(listener);
                break;
        }
    }

    /**
     * Loads or appends visit-action rows and rebinds the ListView. The first request comes back
     * with up to six rows; six means more exist, so the sixth is dropped and a "more" row is
     * shown. Later pages are read in steps of 25. Example: a first page of 6 rows shows 5 plus
     * "more" and sets pagenum to 5. Tapping "more" calls moreVisitActionClick(6, true). A
     * following page of 25 sets pagenum to 30 and keeps "more"; a page of 10 sets it to 40 and
     * removes "more".
     */
    private void handleVisitActionList(onListItemClickEvent listener, String relateType) {
        NoMajorList nomajorlist = (NoMajorList) relateData.get("nomajorlist");
        // Unboxing cast, so the map must hold a Boolean under isAddMore.
        boolean isAddMore = (boolean) relateData.get("isAddMore");
        // A load that is not an append always restarts paging.
        if (!isAddMore)
            pagenum = 0;
        if (visitActionAdapter == null) {
            visitActionAdapter = new VisitActionAdapter();
            visitActionAdapter.list = new ArrayList();
        }
        if (pagenum == 0) {

            // The adapter now shares the response's list object, so the remove below shortens that
            // same list.
            visitActionAdapter.list = nomajorlist.getNoMajorList();
            if (nomajorlist.getNoMajorList().size() == 6) {
                visitActionAdapter.list.remove(nomajorlist.getNoMajorList().size() - 1);
                hasMoreBtn = true;
                isAddMore = true;
                pagenum = 5;
            } else {
                hasMoreBtn = false;
                isAddMore = false;
                pagenum = nomajorlist.getNoMajorList().size();
            }
        } else if (pagenum != 0 && hasMoreBtn) {
            // The follow-up response holds the next page only (it starts after the last row
            // shown), so its rows are appended.
            visitActionAdapter.list.addAll(nomajorlist.getNoMajorList());
            // A page of fewer than 25 rows is the last one.
            if (nomajorlist.getNoMajorList().size() < 25) {
                pagenum = pagenum + nomajorlist.getNoMajorList().size();
                hasMoreBtn = false;
                isAddMore = false;
            } else {
                pagenum = pagenum + 25;
                hasMoreBtn = true;
                isAddMore = true;
            }
        } else {
            // An append that arrives with no "more" row pending adds nothing. It only clears the
            // flag handed to the click listener.
            isAddMore = false;
        }

        if (visitActionAdapter.list != null && visitActionAdapter.list.size() != 0) {

            mListView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            nodataview.setVisibility(View.GONE);
            // Copied into a final local so the anonymous listener can read it.
            boolean finalIsAddMore = isAddMore;
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The trailing "more" String asks the host for the next page. It passes the
                    // loaded row count plus one and the paging flag at bind time.
                    if (tmepList.get(position) instanceof String) {
                        listener.moreVisitActionClick(visitActionAdapter.list.size() + 1, finalIsAddMore);
                    } else {
                        // Positions before the "more" row index the adapter list directly, because
                        // tmepList begins with the same rows in the same order.
                        NoMajorVO noMajorVO = (NoMajorVO) visitActionAdapter.list.get(position);
                        listener.onListItemClick(noMajorVO, relateType);
                    }
                }
            });
        } else {
            nodataview.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        // Rebuilt after every load so getCount, getView and the click listener all see the list
        // just set.
        if (tmepList == null)
            tmepList = new ArrayList();
        tmepList.clear();
        tmepList.addAll(visitActionAdapter.list);
        if (hasMoreBtn)
            tmepList.add("more");

        // Setting the adapter again makes the ListView redraw from the rebuilt tmepList.
        mListView.setAdapter(visitActionAdapter);
    }

    /**
     * Same first-page probe of six, pages of 25, "more" row and view switching as
     * handleVisitActionList. The difference is that it drives actionAdapter and reports "more"
     * taps through moreActionClick.
     */
    private void handleActionList(onListItemClickEvent listener, String relateType) {
        NoMajorList nomajorlist = (NoMajorList) relateData.get("nomajorlist");
        boolean isAddMore = (boolean) relateData.get("isAddMore");
        if (!isAddMore)
            pagenum = 0;
        if (actionAdapter == null) {
            actionAdapter = new ROAdapter();
            actionAdapter.list = new ArrayList();
        }
        if (pagenum == 0) {

            actionAdapter.list = nomajorlist.getNoMajorList();
            if (nomajorlist.getNoMajorList().size() == 6) {
                actionAdapter.list.remove(nomajorlist.getNoMajorList().size() - 1);
                hasMoreBtn = true;
                isAddMore = true;
                pagenum = 5;
            } else {
                hasMoreBtn = false;
                isAddMore = false;
                pagenum = nomajorlist.getNoMajorList().size();
            }
        } else if (pagenum != 0 && hasMoreBtn) {
            actionAdapter.list.addAll(nomajorlist.getNoMajorList());
            if (nomajorlist.getNoMajorList().size() < 25) {
                pagenum = pagenum + nomajorlist.getNoMajorList().size();
                hasMoreBtn = false;
                isAddMore = false;
            } else {
                pagenum = pagenum + 25;
                hasMoreBtn = true;
                isAddMore = true;
            }
        } else {
            isAddMore = false;
        }

        if (actionAdapter.list != null && actionAdapter.list.size() != 0) {

            mListView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            nodataview.setVisibility(View.GONE);
            boolean finalIsAddMore = isAddMore;
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (tmepList.get(position) instanceof String) {
                        listener.moreActionClick(actionAdapter.list.size() + 1, finalIsAddMore);
                    } else {
                        NoMajorVO noMajorVO = (NoMajorVO) actionAdapter.list.get(position);
                        listener.onListItemClick(noMajorVO, relateType);
                    }
                }
            });
        } else {
            nodataview.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        if (tmepList == null)
            tmepList = new ArrayList();
        tmepList.clear();
        tmepList.addAll(actionAdapter.list);
        if (hasMoreBtn)
            tmepList.add("more");

        mListView.setAdapter(actionAdapter);
    }

    /**
     * Fills relateView from the current map, with employees taking precedence: a map holding both
     * employee and rod only updates employees. The rod branch rebuilds the related-object rows on
     * every call, but sets up the comment list only once per fragment.
     */
    private void handleRelatedView(onListItemClickEvent listener) {
        if (relateData.get("employee") != null) {
            TextView add = (TextView) relateView.findViewById(R.id.add);
            TextView emplflag = (TextView) relateView.findViewById(R.id.flag_1);
            LinearLayout stuffflag = (LinearLayout) relateView.findViewById(R.id.stuffs);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.addEmployee();
                }
            });
            List<EmployeeVO> employeeList = (List<EmployeeVO>) relateData.get("employee");
            // The labels and container become visible only for a non-empty list. An empty list
            // leaves them as they were and skips updateEmployeeList.
            if (employeeList != null && employeeList.size() > 0) {
                emplflag.setVisibility(View.VISIBLE);
                stuffflag.setVisibility(View.VISIBLE);
                updateEmployeeList(employeeList, listener);
            }
        } else if (relateData.get("rod") != null) {
            ROListDataVO rodData = (ROListDataVO) relateData.get("rod");
            LinearLayout rods = (LinearLayout) relateView.findViewById(R.id.related_rod);
            // Cleared first so a repeated call replaces the previous rows rather than stacking
            // them.
            rods.removeAllViews();
            // An exception while building rows is printed, and the container stays empty.
            try {
                rods.addView(addROListToDetail(rodData, listener));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Unboxing cast, so ishascomment must be a Boolean whenever rod is present.
            boolean isHasComment = (boolean) relateData.get("ishascomment");
            if (isHasComment && needInitComment) {
                needInitComment = false;
                String id = (String) relateData.get("id");
                FunInfoVO funInfoVO = (FunInfoVO) relateData.get("funinfo");
                if (commentListFragment == null) {
                    boolean isAddComment = (boolean) relateData.get("isaddcomment");
                    // Builds the comment list into the customer_framelayout_comment_container:
                    // refresh off, more on, outside-scroll-view on, and has-send set from the
                    // isaddcomment Boolean.
                    commentListFragment = CommentListFragment.build(this, R.id.customer_framelayout_comment_container, new CommentListFragment.CommentSettingConfig()
                            .setRefresh(false).setMore(true).setOutSideScrollView(true)
                            .setHasSend(isAddComment));
                    // Setup continues only when build returned a fragment.
                    if (commentListFragment != null) {
                        List<ParamItem> paramitemlist = new ArrayList<>();
                        // The record name is passed both as a "name" parameter item and through
                        // setName.
                        ParamItem paramItem = new ParamItem();
                        paramItem.setId("name");
                        paramItem.setValue((String) relateData.get("name"));
                        paramitemlist.add(paramItem);
                        commentListFragment.setName((String) relateData.get("name"));
                        commentListFragment.setParamitemlist(paramitemlist);
                        commentListFragment.setBusinessContext(id, funInfoVO);
                        // Hands this fragment's send bar to the comment list and makes it visible.
                        commentListFragment.setSendViewContainer(mLinearLayoutUp);
                        mLinearLayoutUp.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Takes its row count and row kinds from tmepList and its record data from list. The two line
     * up because tmepList is list plus an optional trailing "more" String.
     */
    class VisitActionAdapter extends BaseAdapter {
        public List list;

        @Override
        public int getCount() {
            return tmepList.size();
        }

        @Override
        public Object getItem(int position) {
            return tmepList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (tmepList.get(position) instanceof NoMajorVO) {
                Object obj = list.get(position);
                NoMajorVO item = (NoMajorVO) obj;
                view = View.inflate(contextWeakReference.get(), R.layout.visit_action_item, null);
                VisitActionViewHolder holder = new VisitActionViewHolder(view);
                List<wa.android.crm.commonform.data.Item> itemlist = item.getItemlist();
                // Fields are matched by item key. Unknown keys are ignored, and a repeated key
                // overwrites the earlier text.
                for (wa.android.crm.commonform.data.Item i : itemlist) {
                    if ("owner_user_name".equals(i.getKey())) {
                        holder.name1.setText(i.getDisplayvalue());
                    }
                    if ("pk_dept_name".equals(i.getKey())) {
                        holder.name2.setText(i.getDisplayvalue());
                    }
                    if ("visitdate".equals(i.getKey())) {

                        String date = i.getDisplayvalue();
                        if (date != null && !"".equals(date)) {
                            Date currDate = new Date();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // Compares the four-character year prefix with today's. In the same
                            // year it shows characters 5 to 9 (month-day); otherwise it shows
                            // characters 2 to 9 (two-digit year, month, day). The value must be at
                            // least 10 characters in yyyy-MM-dd form.
                            if (sdf.format(currDate).substring(0, 4).equals(date.substring(0, 4)))
                                holder.name3.setText(date.substring(5, 10));
                            else
                                holder.name3.setText(date.substring(2, 10));
                        }
                    }
                    if ("visitsummarize".equals(i.getKey())) {
                        holder.name4.setText(i.getDisplayvalue());
                    }
                }
            } else {
                // The "more" row is a 36dp full-width white strip with 16dp left padding and grey
                // 12dp view_more text.
                TextView textView = new TextView(contextWeakReference.get());
                view = textView;
                AbsListView.LayoutParams moreParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(contextWeakReference.get(), 36));
                textView.setPadding(dip2px(contextWeakReference.get(), 16), 0, 0, 0);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.rgb(102, 102, 102));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setLayoutParams(moreParams);
                textView.setText(R.string.view_more);
            }
            return view;
        }
    }

    /**
     * Holds the four text fields of a visit_action_item row, looked up once per inflated row.
     */
    class VisitActionViewHolder {
        TextView name1;
        TextView name2;
        TextView name3;
        TextView name4;

        public VisitActionViewHolder(View convertView) {
            name1 = (TextView) convertView.findViewById(R.id.name1);
            name2 = (TextView) convertView.findViewById(R.id.name2);
            name3 = (TextView) convertView.findViewById(R.id.name3);
            name4 = (TextView) convertView.findViewById(R.id.name4);
        }
    }

    /**
     * Same row model as VisitActionAdapter: tmepList gives the count and kind of each position,
     * and list gives the NoMajorVO data.
     */
    class ROAdapter extends BaseAdapter {
        public List list;

        @Override
        public int getCount() {
            return tmepList.size();
        }

        @Override
        public Object
        getItem(int position) {
            return tmepList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (tmepList.get(position) instanceof NoMajorVO) {
                Object obj = list.get(position);
                NoMajorVO item = (NoMajorVO) obj;
                view = View.inflate(contextWeakReference.get(), R.layout.action_record_item, null);
                ViewHoler holer = new ViewHoler(view);
                // The location line and all three image slots start hidden. Each is shown only
                // when a matching item with content arrives.
                holer.actionlocation.setVisibility(View.GONE);
                holer.actionimage1.setVisibility(View.GONE);
                holer.actionimage2.setVisibility(View.GONE);
                holer.actionimage3.setVisibility(View.GONE);
                List<wa.android.crm.commonform.data.Item> itemlist = item.getItemlist();
                String displayvalue;
                for (wa.android.crm.commonform.data.Item it : itemlist) {
                    displayvalue = it.getDisplayvalue() == null ? "" : it.getDisplayvalue(); // 去空
                    // Either starttime or tstarttime fills the date; if both appear, the later one
                    // in itemlist wins.
                    if ("starttime".equals(it.getKey()) || "tstarttime".equals(it.getKey())) {
                        holer.actiondate.setText(displayvalue);
                    } else if ("pk_biz_type_vname".equals(it.getKey())) {
                        holer.action_type.setText(displayvalue);
                    } else if ("owner_user_name".equals(it.getKey())) {
                        holer.actionername.setText(displayvalue);
                    } else if ("visitsummarizes".equals(it.getKey())) {
                        holer.actiondesc.setText(displayvalue);
                    } else if ("location".equals(it.getKey())) {
                        if (!TextUtils.isEmpty(displayvalue)) {
                            holer.actionlocation.setVisibility(View.VISIBLE);
                            holer.actionlocation.setText(displayvalue);
                        }
                    } else if ("url".equals(it.getKey())) {
                        // Each url item fills the first image slot still hidden, in order 1, 2, 3.
                        // A fourth and later url is not displayed. ImageLoader loads the image
                        // into the slot asynchronously.
                        if (holer.actionimage1.getVisibility() == View.GONE) {
                            holer.actionimage1.setVisibility(View.VISIBLE);
                            loader.displayImage(displayvalue, holer.actionimage1);
                        } else if (holer.actionimage2.getVisibility() == View.GONE) {
                            holer.actionimage2.setVisibility(View.VISIBLE);
                            loader.displayImage(displayvalue, holer.actionimage2);
                        } else if (holer.actionimage3.getVisibility() == View.GONE) {
                            holer.actionimage3.setVisibility(View.VISIBLE);
                            loader.displayImage(displayvalue, holer.actionimage3);
                        }
                    }
                }
            } else {
                TextView textView = new TextView(contextWeakReference.get());
                view = textView;
                AbsListView.LayoutParams moreParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip2px(contextWeakReference.get(), 36));
                textView.setPadding(dip2px(contextWeakReference.get(), 16), 0, 0, 0);
                textView.setBackgroundColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextColor(Color.rgb(102, 102, 102));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setLayoutParams(moreParams);
                textView.setText(R.string.view_more);
            }
            return view;
        }
    }

    /**
     * Static holder for the views of an action_record_item row, looked up once per inflated row.
     */
    static class ViewHoler {
        private TextView action_type;
        private TextView actiondate;
        private TextView actionername;
        private TextView actiondesc;
        private TextView actionlocation;
        private ImageView actionimage1;
        private ImageView actionimage2;
        private ImageView actionimage3;
        private LinearLayout imagecontainer;

        public ViewHoler(View convertView) {
            action_type = (TextView) convertView.findViewById(R.id.action_type);
            actiondate = (TextView) convertView.findViewById(R.id.action_date);
            actionername = (TextView) convertView.findViewById(R.id.actioner_name);
            actiondesc = (TextView) convertView.findViewById(R.id.action_desc);
            actionlocation = (TextView) convertView.findViewById(R.id.action_location);
            actionimage1 = (ImageView) convertView.findViewById(R.id.action_image1);
            actionimage2 = (ImageView) convertView.findViewById(R.id.action_image2);
            actionimage3 = (ImageView) convertView.findViewById(R.id.action_image3);
            imagecontainer = (LinearLayout) convertView.findViewById(R.id.image_container);
        }
    }

    /**
     * Every user action in this fragment goes out through these callbacks. The fragment loads
     * nothing itself and expects the host to answer with setData.
     */
    public interface onListItemClickEvent {
        void onListItemClick(NoMajorVO item, String relateType);

        /**
         * num is the loaded row count plus one; isHasMore is the paging flag captured when the
         * list was bound.
         */
        void moreActionClick(int num, boolean isHasMore);

        void addEmployee();

        void delEmployee(EmployeeVO e);

        void rodButtonCLick(RelateShowItem item);

        /**
         * Called for each related item while rows are built. The returned listener is passed into
         * that item's OLRowViewForNewUE.
         */
        OnClickListener addRelatedItemListener(RelateShowItem item);

        void moreVisitActionClick(int i, boolean finalIsAddMore);
    }

    /**
     * Converts dp to pixels using display density, rounding half up. Example: 36dp at density 2.0
     * gives 72.5, truncated to 72; 16dp at 1.5 gives 24.5, truncated to 24.
     */
    public int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Builds a full-width white panel 50dp high, with the tempNoData text in grey and centered.
     */
    private View getNoDataView() {
        TextView noData = new TextView(contextWeakReference.get());
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dip2px(contextWeakReference.get(), 50));
        noData.setLayoutParams(p);
        noData.setText(R.string.tempNoData);
        noData.setTextColor(Color.parseColor("#999999"));
        noData.setGravity(Gravity.CENTER);
        noData.setBackgroundColor(Color.parseColor("#ffffff"));

        return noData;
    }

    /**
     * Rebuilds the employee buttons inside relateView's stuff container, one single-line button
     * per employee. Deletion works in two taps and needs CustomerDetailActivity.delete to be true:
     * the first tap selects a button, and a second tap on it asks for confirmation before calling
     * delEmployee.
     */
    public void updateEmployeeList(List<EmployeeVO> employeeList, onListItemClickEvent listener) {
        final LinearLayout stuff = (LinearLayout) relateView.findViewById(R.id.stuff);
        stuff.removeAllViews();
        // An empty list shows a pale grey placeholder text. The loop then adds nothing.
        if (employeeList.size() == 0) {
            TextView noStaff = new TextView(contextWeakReference.get());
            noStaff.setText(R.string.temp_no_relate_staff);
            noStaff.setTextColor(Color.parseColor("#cccccc"));
            stuff.addView(noStaff);
        }
        for (final EmployeeVO e : employeeList) {
            final Button employee = new Button(contextWeakReference.get());
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right margin of 4dp, converted with the display density.
            p.rightMargin = (int) (4 * contextWeakReference.get().getResources().getDisplayMetrics().density);
            p.gravity = Gravity.CENTER;
            employee.setLayoutParams(p);
            employee.setSingleLine();
            employee.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
            employee.setTextColor(Color.parseColor("#666666"));
            employee.setBackgroundResource(R.drawable.action_employee_btn_selector);
            employee.setText(e.getName());
            stuff.addView(employee);
            // Static flag read on every rebuild. When it is false the buttons get no click
            // handler.
            if (CustomerDetailActivity.delete) {
                employee.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap on an unselected button deselects and greys every child, then
                        // highlights this one. The Button cast holds because handlers exist only
                        // when the list is non-empty, and then every child is a button.
                        if (!v.isSelected()) {
                            for (int i = 0; i < stuff.getChildCount(); i++) {
                                stuff.getChildAt(i).setSelected(false);
                                ((Button) stuff.getChildAt(i)).setTextColor(Color.parseColor("#666666"));
                            }
                            employee.setTextColor(Color.parseColor("#33aaff"));
                            v.setSelected(true);
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(contextWeakReference.get());
                            // The message is the sure_delete_employee text, then the name, then a
                            // closing quote and question mark.
                            builder.setMessage(contextWeakReference.get().getResources().getString(R.string.sure_delete_employee) + e.getName() + "”？");
                            // The positive slot carries the cancel label and only closes. The
                            // negative slot carries the submit label and reports the deletion.
                            builder.setPositiveButton(R.string.cancel, null);
                            builder.setNegativeButton(R.string.submit, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    listener.delEmployee(e);
                                }
                            });
                            builder.show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Builds a WAGroupView of related-object rows, two items per row. Each cell gets a click
     * listener that reports rodButtonCLick for its item, and an add listener taken from the host.
     * When items exist, relateView's text2 label is made visible. With no items the group comes
     * back empty and text2 stays as it was.
     */
    private WAGroupView addROListToDetail(ROListDataVO data2, final onListItemClickEvent listener) {
        WAGroupView rodGroupView = new WAGroupView(contextWeakReference.get());
        if (data2 != null && data2.getRolist() != null && data2.getRolist().size() > 0) {
            TextView rodflag = (TextView) relateView.findViewById(R.id.text2);
            rodflag.setVisibility(View.VISIBLE);
            for (int i = 0; i < data2.getRolist().size(); i++) {    //相关性的对象列表显示
                final RelateShowItem item = data2.getRolist().get(i);
                OnClickListener btnclick1 = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.rodButtonCLick(item);
                    }
                };
                boolean ishasbtn = false;
                try {
                    // The add button is enabled when any action description equals "add". A null
                    // list throws inside the try and leaves the flag false.
                    for (String action : item.getActiondesclist()) {
                        if (action.equals("add"))
                            ishasbtn = true;
                    }
                } catch (Exception e) {
                    // 捕获空指针
                }
                // Only even indices start a row, and each pairs with the next item when there is
                // one. Example: five items become rows (0,1), (2,3) and (4).
                if (i % 2 == 0) {
                    if (i + 1 < data2.getRolist().size()) {
                        final RelateShowItem item2 = data2.getRolist().get(i + 1);
                        OnClickListener btnclick2 = new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                listener.rodButtonCLick(item2);
                            }
                        };
                        boolean ishasbtn2 = false;
                        try {
                            for (String action : item2.getActiondesclist()) {
                                if (action.equals("add"))
                                    ishasbtn2 = true;
                            }
                        } catch (Exception e) {
                            // 捕获空指针
                        }

                        OLRowViewForNewUE olrow = new OLRowViewForNewUE(contextWeakReference.get(), null, item
                                .getRelatename(), item.getRelatenum(), listener.addRelatedItemListener(item), ishasbtn, item2
                                .getRelatename(), item2.getRelatenum(), listener.addRelatedItemListener(item2), ishasbtn2, btnclick1, btnclick2);
                        olrow.setTextColor("#666666");
                        rodGroupView.addRow(olrow);
                    } else {
                        OLRowViewForNewUE olrow = new OLRowViewForNewUE(contextWeakReference.get(), null, item
                                .getRelatename(), item.getRelatenum(), listener.addRelatedItemListener(item), ishasbtn, btnclick1);
                        olrow.setTextColor("#666666");
                        rodGroupView.addRow(olrow);
                    }
                }
            }
        }
        // The cast requires WAGroupView to already carry LinearLayout.LayoutParams. Margins are
        // 4dp on top and 8dp on the bottom at the current density.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rodGroupView.getLayoutParams();
        lp.setMargins(0, (int) (4 * contextWeakReference.get().getResources().getDisplayMetrics().density), 0, (int) (8 * contextWeakReference.get().getResources().getDisplayMetrics().density));
        return rodGroupView;
    }

    /**
     * Clears every group and relateView from the column and resets hasTempChild. The next key 1
     * call then lays out fresh placeholders, and the next key 2 call can attach relateView again.
     */
    public void removeMainView() {
        contentPage.removeAllViews();
        hasTempChild = false;
    }
}
