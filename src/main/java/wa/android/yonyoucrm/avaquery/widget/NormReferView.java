/*
 * Builds a 46dp form row for choosing one or more archive records: a title, a value text, a right
 * arrow and a separator line underneath. Every constructor sets the context and inflater before
 * initView inflates the layout, binds the views and applies the edit and required state. Only the
 * six-argument constructor stores the edit, required and multi flags before initView; the other
 * three leave them false. The selection changes through addArchiveVO, setArchiveList or
 * deleteRefer, and each rewrites the value text, notifies the optional listener and then calls
 * showDelete to refresh the arrow.
 */
package wa.android.yonyoucrm.avaquery.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;

import wa.android.crm.commonform.data.RelateFomula;
import wa.android.libs.commonform.data.ArchiveVO;
import wa.android.yonyoucrm.R;

/**
 * 参照
 */
public class NormReferView extends RelativeLayout {

    @Bind(R.id.cfViewName)
    TextView cfViewName;
    @Bind(R.id.cf_view_text_view)
    TextView cfViewTextView;
    @Bind(R.id.cf_view_right_array)
    ImageView cfViewRightArray;
    private Context context;
    private boolean isEdit;
    private String key;
    private boolean isRequired;
    private boolean isMulti;
    private String referto = "";
    /**
     * Selected records; stays null until addArchiveVO or a setter supplies a list, and both
     * setters keep the caller's list object itself.
     */
    private ArrayList<ArchiveVO> archives;
    private ArrayList<RelateFomula> relateFomulas = new ArrayList<>();

    private LayoutInflater layoutInflater;

    /**
     * Here layoutInflater and context are assigned before initView() runs, which uses both.
     */
    public NormReferView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    public NormReferView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }

    public NormReferView(Context context) {
        super(context);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initView();
    }


    public NormReferView(Context context, boolean isedit, boolean isrequired, String title, String key, boolean isMulti) {
        super(context);
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isEdit = isedit;
        this.isRequired = isrequired;
        this.isMulti = isMulti;
        this.key = key;
        initView();
        cfViewName.setText(title);
    }

    private void initView() {

        float density;
        density = getResources().getDisplayMetrics().density;

        // 46dp is converted to pixels and truncated, e.g. density 2.0 gives a 92px-high row.
        this.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (46 * density)));
        setGravity(Gravity.CENTER_VERTICAL);
        this.setBackgroundResource(R.drawable.common_row_single_bg);
        final View rootView = layoutInflater.inflate(R.layout.layout_cf_view_refer, this, true);
        // The separator is added after inflation so it sits last among the children; context is
        // set by every constructor.
        addRowSeparator();

        ButterKnife.bind(this, rootView);
        // isEdit and isRequired are read only here, so changing them later through the setters
        // does not change the enabled state, the alignment or the hint.
        setEnabled(isEdit);
        if (!isEdit) {
            cfViewTextView.setGravity(Gravity.START);
        }
        cfViewRightArray.setVisibility(isEdit ? VISIBLE : INVISIBLE);

        final TextView textvalue = (TextView) findViewById(R.id.cf_view_text_view);

        if (isRequired() && textvalue != null) {
            textvalue.setHint("(必填)" + this.getResources().getString(R.string.cf_field_value_hint_select));
        }
        // showDelete runs after the arrow line above and decides the arrow's final visibility.
        showDelete();
        initListener();

    }

    /**
     * Adds a full-width, 1px-high view with the separator drawable as the newest child; it is
     * public, so each further call adds another line.
     */
    public void addRowSeparator() {
        final View child = new View(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        child.setLayoutParams(lp);
        child.setBackgroundResource(R.drawable.wadetail_row_separator);
        addView(child);
    }

    /**
     * Hides the arrow (GONE) only when the row is editable and already shows a value; in every
     * other case the arrow is VISIBLE.
     */
    private void showDelete() {
        if (isEdit && !TextUtils.isEmpty(cfViewTextView.getText())) {
            cfViewRightArray.setVisibility(GONE);
        } else {
            cfViewRightArray.setVisibility(VISIBLE);
        }
    }

    private void initListener() {
    }

    /**
     * Empties the shared list object in place, so anyone holding it from getArchives sees it
     * empty. It then notifies onDeleteReferListener, and showDelete shows the arrow again because
     * the text is now empty.
     */
    public void deleteRefer() {
        cfViewTextView.setText("");
        if (archives != null) {
            archives.clear();
        }
        if (listener != null) {
            listener.onDeleteReferListener();
        }
        showDelete();
    }


    private onDeleteListener listener;

    /**
     * onDeleteReferListener fires only from deleteRefer; referChangeListener fires after
     * setArchiveList and after each addArchiveVO that actually adds a record.
     */
    interface onDeleteListener {
        public void onDeleteReferListener();

        public void referChangeListener();
    }

    public void setDeleteListener(onDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Names are joined with ";" and stored by reference. The new names replace the old text, e.g.
     * old text plus [A, B] gives "A;B".
     */
    public void setArchiveList(ArrayList<ArchiveVO> archives) {
        this.archives = archives;

        // A null list leaves the text as it was, but the listener is still notified and showDelete
        // still runs.
        if (archives != null) {
            String content = "";
            for (int i = 0; i < archives.size(); i++) {
                ArchiveVO archiveVO = archives.get(i);
                if (i == 0) {
                    content = archiveVO.getName();
                } else {
                    content = content + ";" + archiveVO.getName();
                }
            }
            cfViewTextView.setText(content);
        }
        if (listener != null) {
            listener.referChangeListener();
        }
        showDelete();
    }

    public void addArchiveVO(ArchiveVO archive) {
        // The list is created lazily, so checkMulti below always has a list to scan.
        if (archives == null) {
            archives = new ArrayList<>();
        }
        // Multi mode appends with "," (setArchiveList joins with ";"). For example, text "A" plus
        // record B gives "A,B". Adding a record whose id is already present returns early without
        // notifying the listener.
        if (isMulti) {
            if (checkMulti(archive)) {
                return;
            }
            if (TextUtils.isEmpty(cfViewTextView.getText().toString())) {
                cfViewTextView.setText(archive.getName());
            } else {
                String s = cfViewTextView.getText().toString();
                cfViewTextView.setText(s + "," + archive.getName());
            }
            archives.add(archive);
        } else {
            // Single mode replaces both the text and the list contents with just this record.
            cfViewTextView.setText(archive.getName());
            archives.clear();
            archives.add(archive);
        }
        if (listener != null) {
            listener.referChangeListener();
        }
        showDelete();
    }

    /**
     * Linear scan that returns true on the first stored record with an equal id; archives and each
     * stored id must be non-null.
     */
    public boolean checkMulti(ArchiveVO archiveVO) {
        for (ArchiveVO archive : archives) {
            if (archive.getId().equals(archiveVO.getId())) {
                return true;
            }
        }
        return false;
    }

    public String getReferto() {
        return referto;
    }

    public void setReferto(String referto) {
        this.referto = referto;
    }

    public ArrayList<RelateFomula> getRelateFomulas() {
        return relateFomulas;
    }

    public void setRelateFomulas(ArrayList<RelateFomula> relateFomulas) {
        this.relateFomulas = relateFomulas;
    }

    public ArrayList<ArchiveVO> getArchives() {
        return archives;
    }

    public void setArchives(ArrayList<ArchiveVO> archives) {
        this.archives = archives;
    }

    public boolean isMulti() {
        return isMulti;
    }

    public void setMulti(boolean multi) {
        isMulti = multi;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isRequired() {
        return isRequired;
    }

    public void setRequired(boolean required) {
        isRequired = required;
    }

    /**
     * Reads the title currently shown in the name view.
     */
    public String getTitle() {
        return cfViewName.getText().toString();
    }
}
