/*
 * Shows a two-level list in which department rows expand to reveal their people, and lets the user
 * pick one person. Department rows are DeptUserVO items, and the base adapter's expand and
 * collapse insert or remove their PersonVO sub-items. Tapping a person stores it in selectedPerson
 * and re-flags every visible PersonVO so that only the match is selected. People under a collapsed
 * department are not in the adapter's data, so the selection is re-applied to a department's
 * people just before it expands.
 */
package wa.android.yonyoucrm.visittrack.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

import wa.android.nc631.message.data.PersonVO;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.visittrack.datavo.DeptUserVO;

public class DeptUserAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Last person row tapped, and null until one is tapped. It is public, so outside code can also
     * set it, and it is used to mark people when a department expands.
     */
    public PersonVO selectedPerson;

    /**
     * View type for department rows. Its value 2 matches what DeptUserVO.getItemType returns, so
     * the two must change together.
     */
    public static final int TYPE_LEVEL_0 = 2;
    public static final int TYPE_LEVEL_1 = 1;

    public DeptUserAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.dept_layout);
        addItemType(TYPE_LEVEL_1, R.layout.person_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final DeptUserVO deptUserVO = (DeptUserVO) item;
                helper.setText(R.id.dept_name, deptUserVO.getName());
                helper.setImageResource(R.id.dept_arrow, deptUserVO.isExpanded() ? R.drawable.list_arrow_fold : R.drawable.list_arrow_unfold);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Position is read at click time, not bind time, because rows shift as
                        // departments above this one expand or collapse.
                        int pos = helper.getAdapterPosition();
                        if (deptUserVO.isExpanded()) {
                            collapse(pos);
                        } else {
                            // refreshPersonState only reaches people currently in the data list,
                            // so people under a collapsed department may still carry an older
                            // flag. This syncs them before they are inserted. With no selection
                            // yet, their flags are left as they are.
                            if (selectedPerson != null) {
                                List<PersonVO> list = deptUserVO.getSubItems();
                                for (PersonVO personVO : list) {
                                    if (selectedPerson.equals(personVO)) {
                                        personVO.setIsSelected(true);
                                    } else {
                                        personVO.setIsSelected(false);
                                    }
                                }
                            }
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                final PersonVO personVO = (PersonVO) item;
                helper.setText(R.id.person_name, personVO.getName());
                final CheckBox check = helper.getView(R.id.person_check);
                check.setChecked(personVO.getIsSelected());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This toggle is momentary. notifyDataSetChanged below rebinds every
                        // person row and sets each checkbox from isSelected, so the tapped row
                        // ends up checked and all others unchecked, even if it was already
                        // checked.
                        check.setChecked(!check.isChecked());
                        selectedPerson = personVO;
                        refreshPersonState(personVO);
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Walks the adapter's current data, which holds departments plus the people of expanded
     * departments only. It marks the PersonVO equal to the argument (by PersonVO.equals) as
     * selected and every other PersonVO as unselected.
     */
    private void refreshPersonState(PersonVO selectedPersonVO) {
        List<MultiItemEntity> list = getData();
        for (MultiItemEntity multiItemEntity : list) {
            if (multiItemEntity instanceof PersonVO) {
                if (selectedPersonVO.equals(multiItemEntity)) {
                    ((PersonVO) multiItemEntity).setIsSelected(true);
                } else {
                    ((PersonVO) multiItemEntity).setIsSelected(false);
                }
            }
        }
    }

    public PersonVO getSelectedPerson() {
        return selectedPerson;
    }
}
