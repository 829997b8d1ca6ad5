/*
 * A ViewPager adapter with one page per TreeParentNodeVO. Each page view is inflated the first
 * time it is needed and cached in an array, so when a page is shown again the same view comes back
 * with its content intact. updateChildNodes fills one page's container with a ReferItemView for
 * each child node. It takes whether those rows are selectable from an "isSelectable" parameter.
 * The page must have been instantiated before updateChildNodes is called for it, and the context
 * must be a TreeReferValuesActivity.
 */
package wa.android.libs.commonform.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

import wa.android.libs.commonform.R;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ChildNodeListVO;
import wa.android.libs.commonform.data.ChildNodeVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.commonform.data.TreeParentNodeVO;
import wa.android.libs.commonform.view.ReferItemView;

public class TreeReferAdapter extends PagerAdapter {
    private List<TreeParentNodeVO> list;
    private Context context;
    /**
     * One slot per parent node, sized from the list at construction.
     */
    private View[] views;
    private boolean isViewed = false;

    public TreeReferAdapter(Context context, List<TreeParentNodeVO> list) {
        this.context = context;
        this.list = list;
        views = new View[list.size()];
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page key is the page view itself, as returned by instantiateItem.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views[position];
        // A null slot means the page has never been shown, so it is inflated and stored. After
        // that the cached view is reused.
        if (views[position] == null) {
            view = View.inflate(context, R.layout.fragment_tree_refer, null);
            views[position] = view;
        }
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view. It stays cached in views, so rows added by updateChildNodes
        // survive paging away and back.
        container.removeView((View) object);
    }

    /**
     * Reads the ChildNodeListVO stored under "childnodes" in map and rebuilds page pos from it.
     * views[pos] must already exist.
     */
    public void updateChildNodes(Map map, int pos) {
        LinearLayout content = (LinearLayout) views[pos].findViewById(R.id.refer_container);
        // Clears the container first so that repeated calls replace the rows instead of appending
        // to them.
        content.removeAllViews();
        ChildNodeListVO childnodesVO = (ChildNodeListVO) map.get("childnodes");
        if (childnodesVO != null) {
            boolean isSelectable = false;
            List<ParamItem> paramItems = childnodesVO.getParamItems();
            if (paramItems != null && paramItems.size() > 0) {
                for (ParamItem item : paramItems) {
                    // The last "isSelectable" entry wins. Any value other than "Y", or no such
                    // entry at all, leaves the rows not selectable.
                    if ("isSelectable".equals(item.getId())) {
                        isSelectable = "Y".equals(item.getValue());
                    }
                }
            }
            List<ChildNodeVO> childNodes = childnodesVO.getChildnodes();
            if (childNodes != null && childNodes.size() > 0) {
                for (ChildNodeVO childNodeVO : childNodes) {
                    // Each row gets the context cast to TreeReferValuesActivity as a third
                    // argument, so this adapter must be created with that activity.
                    ReferItemView itemView = new ReferItemView(context, childNodeVO,
                            isSelectable, (TreeReferValuesActivity) context);
                    content.addView(itemView);
                }
            }
        }
    }
}
