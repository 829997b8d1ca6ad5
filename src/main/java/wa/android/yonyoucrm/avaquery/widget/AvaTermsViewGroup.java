/*
 * Builds the query form from a QueryTermsVO and turns the user's input back into filter
 * conditions. Each template item of type "refer" becomes a NormReferView that opens a reference
 * picker activity, and each "string" item becomes a NormTextEditView; items of other types are
 * skipped. The picker is started for result with REFER_REQUEST_CODE from the hosting BaseActivity.
 * refreshResult takes the returned Intent and adds the chosen value to the row whose key it names.
 * getQryConditions walks the rows in order, checks required fields and returns the filled ones as
 * AvaConditionVO objects, while clearAll resets every row.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.view.refer.ReferValuesActivity;
import wa.android.libs.commonform.activity.TreeReferValuesActivity;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ObjectListItem;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.avaquery.adapter.AvaConditionVO;
import wa.android.yonyoucrm.avaquery.adapter.FlatItemVO;
import wa.android.yonyoucrm.avaquery.adapter.QueryItemVO;
import wa.android.yonyoucrm.avaquery.adapter.QueryTermsVO;
import wa.android.yonyoucrm.utils.ToastUtil;

public class AvaTermsViewGroup extends LinearLayout {
    private Context context;
    private QueryTermsVO terms;
    private FunInfoVO funinfo;
    /**
     * Request code used with startActivityForResult for every refer row; the result has to be
     * passed to refreshResult for the selection to appear in the row.
     */
    public static final int REFER_REQUEST_CODE = 666;
    /**
     * True only when the terms contain at least one template item; it is set once, in init.
     */
    public boolean isBtnVisiable = false;

    /**
     * The three framework constructors leave context, terms and funinfo unset and do not call
     * init, so a view created this way shows no rows.
     */
    public AvaTermsViewGroup(Context context) {
        super(context);
    }

    public AvaTermsViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvaTermsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * context must be a BaseActivity, because refer rows cast it to start the picker. queryTerms
     * must be non-null, because init reads it at once.
     */
    public AvaTermsViewGroup(Context context, QueryTermsVO queryTerms, FunInfoVO funInfoVO) {
        super(context);
        this.context = context;
        this.terms = queryTerms;
        this.funinfo = funInfoVO;
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        List<QueryItemVO> templateitemlist = terms.getTemplateitemlist();
        if(null != templateitemlist && templateitemlist.size() > 0) {
            isBtnVisiable = true;
            for (final QueryItemVO item : templateitemlist) {
                View view = null;
                if (TextUtils.equals("refer", item.getType())) {
                    view = new NormReferView(context, true, item.isrequired(), item.getTitle(), item.getItemkey(), item.ismulti());
                    // finalView lets the click handler read the row's selections as they are at
                    // click time, not as they were when the listener was created.
                    final NormReferView finalView = (NormReferView) view;
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The tree picker is used only when the item both fetches its content
                            // and is a tree; every other case opens the flat ReferValuesActivity.
                            if (item.isgetcontent() && item.istree() ) {
                                intent.setClass(context, TreeReferValuesActivity.class);
                            } else {
                                // Items that do not fetch content supply their choices locally.
                                // Each FlatItemVO becomes an ArchiveVO with one ObjectListItem
                                // holding its name, and the list is passed as avacontent with
                                // avagetcontent set to false.
                                if (!item.isgetcontent()) {
                                    if (item.getFlatitems() != null) {
                                        ArrayList<ArchiveVO> vos = new ArrayList<ArchiveVO>();
                                        for (FlatItemVO itemVO: item.getFlatitems()) {
                                            ArchiveVO archiveVO = new ArchiveVO();
                                            archiveVO.setId(itemVO.getId());
                                            archiveVO.setName(itemVO.getName());
                                            ArrayList<ObjectListItem> list = new ArrayList<ObjectListItem>();
                                            ObjectListItem objectListItem = new ObjectListItem();
                                            objectListItem.setValue(itemVO.getName());
                                            list.add(objectListItem);
                                            archiveVO.setObjectListItemList(list);
                                            vos.add(archiveVO);
                                        }
                                        intent.putExtra("avacontent", vos);
                                    }
                                    intent.putExtra("avagetcontent", false);
                                }
                                intent.setClass(context, ReferValuesActivity.class);
                            }
                            intent.putExtra("key", item.getItemkey());
                            intent.putExtra("referto", item.getReferto());
                            intent.putExtra("itemname", item.getTitle());
                            intent.putExtra("orgid", funinfo.getOrgid());
                            // Each selected id is added with a leading comma, so ids a and b give
                            // ",a,b"; with no selection, pk_value is empty.
                            String pks = "";
                            if (finalView.getArchives() != null && finalView.getArchives().size() > 0) {
                                for (ArchiveVO archiveVO : finalView.getArchives()) {
                                    pks += "," + archiveVO.getId();
                                }
                            }
                            intent.putExtra("pk_value", pks);
                            ((BaseActivity) context).startActivityForResult(intent, REFER_REQUEST_CODE);
                        }
                    });
                    // Default values are added as preselected archives when the row is built, so
                    // they count as filled in required checks and appear in the conditions.
                    if (item.getDefvalues() != null && item.getDefvalues().size() > 0) {
                        for (FlatItemVO itemVO : item.getDefvalues()) {
                            ArchiveVO archiveVO = new ArchiveVO();
                            archiveVO.setId(itemVO.getId());
                            archiveVO.setName(itemVO.getName());
                            ((NormReferView) view).addArchiveVO(archiveVO);
                        }
                    }
                } else if (TextUtils.equals("string", item.getType())) {
                    view = new NormTextEditView(context, item.isrequired(), true, item.getTitle(), item.getItemkey());
                }
                // view stays null for unknown item types, so those items produce no row.
                if (view != null) {
                    addView(view);
                }

            }
        } else {
            isBtnVisiable = false;
        }
    }

    /**
     * The Intent's key picks the row, and one ArchiveVO from refervalue is added to it. A missing
     * intent, an empty or unknown key, or an absent value changes nothing.
     */
    public void refreshResult(Intent intent){
        if (intent != null){
            String key = intent.getStringExtra("key");
            NormReferView view = (NormReferView) getViewByKey(key);
            if (view != null){
                if (intent.getSerializableExtra("refervalue") != null) {
                    view.addArchiveVO((ArchiveVO)intent.getSerializableExtra("refervalue"));
                }
            }
        }

    }


    /**
     * Scans the child rows in order and returns the first refer or text row whose key equals the
     * argument; returns null for an empty key or when nothing matches.
     */
    public View getViewByKey(String key){
        if (!TextUtils.isEmpty(key)){
            for (int i = 0; i < getChildCount(); i++){
                if (getChildAt(i) instanceof NormReferView){
                    NormReferView childAt = (NormReferView) getChildAt(i);
                    if (key.equals(childAt.getKey())){
                        return childAt;
                    }
                } else if (getChildAt(i) instanceof NormTextEditView){
                    NormTextEditView childAt = (NormTextEditView) getChildAt(i);
                    if (key.equals(childAt.getKey())){
                        return childAt;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Calls deleteRefer on each refer row and empties the text of each text row.
     */
    public void clearAll(){
        for (int i = 0; i < getChildCount(); i++){
            if (getChildAt(i) instanceof NormReferView){
                NormReferView childAt = (NormReferView) getChildAt(i);
                childAt.deleteRefer();
            } else if (getChildAt(i) instanceof NormTextEditView){
                NormTextEditView childAt = (NormTextEditView) getChildAt(i);
                childAt.getCfViewTextEdit().setText("");
            }
        }
    }

    /**
     * Returns null after showing a toast for the first required row that is empty, so null means
     * validation failed, while an empty list means nothing was filled. Otherwise the list holds
     * one AvaConditionVO per filled row, in child order.
     */
    public List<AvaConditionVO> getQryConditions() {
        List<AvaConditionVO> list = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            AvaConditionVO vo = null;
            if (getChildAt(i) instanceof NormReferView) {
                NormReferView childAt = (NormReferView) getChildAt(i);
                ArrayList<ArchiveVO> archives = childAt.getArchives();
                // The required check runs before this row's condition is built, and returning null
                // also discards the conditions already collected from earlier rows.
                if (childAt.isRequired() && (archives == null || archives.size() == 0)) {
                    ToastUtil.toast(context, childAt.getTitle()+context.getResources().getString(R.string.empty_tip));
                    return null;
                }
                List<String> strings = new ArrayList<>();
                if (archives != null && archives.size() > 0) {
                    for (ArchiveVO archiveVO : archives) {
                        strings.add(archiveVO.getId());
                    }
                    // A refer row with key k1 and selections with ids x and y yields id k1 and
                    // conditions [x, y].
                    vo = new AvaConditionVO();
                    vo.setId(childAt.getKey());
                    vo.setConditions(strings);
                }
            } else if (getChildAt(i) instanceof NormTextEditView) {
                NormTextEditView childAt = (NormTextEditView) getChildAt(i);
                List<String> strings = new ArrayList<>();
                if (childAt.isRequired() && TextUtils.isEmpty(childAt.getContent())){
                    ToastUtil.toast(context, childAt.getTitle()+context.getResources().getString(R.string.empty_tip));
                    return null;
                }
                // A text row contributes a one-element list holding the entered content; empty
                // optional rows are left out.
                if (!TextUtils.isEmpty(childAt.getContent())) {
                    vo = new AvaConditionVO();
                    vo.setId(childAt.getKey());
                    strings.add(childAt.getContent());
                    vo.setConditions(strings);
                }
            }
            if (vo != null) {
                list.add(vo);
            }
        }
        return list;
    }

}
