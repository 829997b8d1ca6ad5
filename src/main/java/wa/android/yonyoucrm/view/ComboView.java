/*
 * A labelled row that shows one option. Tapping it opens a single-choice dialog over the VO's flat
 * value list and records the pick. init must run before anything else, because it inflates the
 * layout, binds the views and loads the label, key and default. After a choice, getid returns the
 * VO key and getDisplayvalue returns the chosen item's id, not its display text.
 */
package wa.android.yonyoucrm.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.adapter.AbsCommomAdapter;
import wa.android.yonyoucrm.adapter.ViewHolder;
import wa.android.yonyoucrm.vo.ExceptionClosedVO;
import wa.android.yonyoucrm.vo.ItemVO;

public class ComboView extends LinearLayout {

    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.value)
    TextView value;

    /**
     * Holds the VO key after init; it is an empty string before that.
     */
    private String id = "";
    /**
     * Holds the id of the selected item, either the default or the user's pick; it stays empty if
     * there was no default and nothing was picked.
     */
    private String displayvalue = "";

    @Bind(R.id.comboview)
    RelativeLayout comboview;

    public Context mContext;

    public ComboView(Context context) {
        super(context);
        this.mContext = context;
    }

    public ComboView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public ComboView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public String getid() {
        return id;
    }

    public String getDisplayvalue() {
        return displayvalue;
    }

    public void init(final ExceptionClosedVO vo) {
        inflate(mContext, R.layout.layout_comboview, this);
        ButterKnife.bind(this);
        name.setText(vo.getName());
        id = vo.getKey();
        // Only the first default item is used, for both the id and the shown text.
        if (vo.getDefvalue() != null && vo.getDefvalue().size() > 0) {
            ItemVO itemVO = vo.getDefvalue().get(0);
            displayvalue = itemVO.getId();
            value.setText(itemVO.getDisplayvalue());
        }
        comboview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(mContext);
                // The dialog always opens with position 0 checked, whatever is currently selected.
                singleChoiceDialog.setSingleChoiceItems(new AbsCommomAdapter<ItemVO>(mContext, vo.getFlatvaluelist(), R.layout.layout_cell) {
                    @Override
                    protected void injectData(ViewHolder holder, ItemVO position) {
                        holder.setTextViewText(R.id.cell_text1, position.getDisplayvalue());
                    }
                }, 0,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // which indexes getFlatvaluelist(), the same list the adapter
                                // shows.
                                value.setText(vo.getFlatvaluelist().get(which).getDisplayvalue());
                                displayvalue = vo.getFlatvaluelist().get(which).getId();
                                dialog.dismiss();
                            }
                        }
                );
                singleChoiceDialog.setCancelable(true);
                singleChoiceDialog.show();
            }
        });
    }

}
