/*
 * Shows a contact list grouped by sort letter, with a letter header on the first row of each group
 * and a checkbox on every row. A row's section is the first character of its sort letters, and a
 * row heads its section when it is the first index whose upper-cased first character matches.
 * Ticking a box sets the Person's selected flag. It also rewrites the selection list stored
 * through ReadAndWritePerson under the key "selectingPerson".
 */
package wa.android.transaction.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.app.transaction.R;
import wa.android.transaction.data.Person;
import wa.android.transaction.util.ReadAndWritePerson;

public class PhoneBookListAdapter extends BaseAdapter implements SectionIndexer {

    private final static String TAG = "PhoneBookListAdapter";
    private LayoutInflater inflater;
    private Handler handler;
    private Context context;
    private List<Person> personlist = new ArrayList<Person>();
    private boolean isSelected = false;

    public PhoneBookListAdapter(Context context, List<Person> personlist, Handler handler) {
        this.context = context;
        this.personlist = personlist;
        this.handler = handler;

        this.inflater = LayoutInflater.from(context);
    }

    public List<Person> getPersonlist() {
        return personlist;
    }

    /**
     * Replaces only the list reference; the caller must still call notifyDataSetChanged before the
     * view redraws.
     */
    public void setPersonlist(List<Person> personlist) {
        this.personlist = personlist;
    }

    @Override
    public int getCount() {
        return personlist.size();
    }

    @Override
    public Person getItem(int position) {

        return personlist.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        if (convertView == null)
            convertView = inflater.inflate(R.layout.item_phonebook_list, null);

        holder.nameTextView1 = (TextView) convertView.findViewById(R.id.typevalue1);
        holder.nameTextView2 = (TextView) convertView.findViewById(R.id.typevalue2);
        holder.catalog = (TextView) convertView.findViewById(R.id.catalog);

        // Example: sort letters A, A, B give sections 65, 65, 66. getPositionForSection(65)
        // returns 0, so row 0 shows header A and row 1 hides it. Row 2 is the first with 66, so it
        // shows header B.
        int section = getSectionForPosition(position);

        // 分组的第一项显示字母标题
        if (position == getPositionForSection(section)) {

            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(personlist.get(position).getSortLetters());

            // The view with id linear is hidden on header rows and shown on all other rows, the
            // reverse of the catalog header.
            convertView.findViewById(R.id.linear).setVisibility(View.GONE);

        } else {
            convertView.findViewById(R.id.linear).setVisibility(View.VISIBLE);
            holder.catalog.setVisibility(View.GONE);
        }

        holder.selecetedView = (CheckBox) convertView.findViewById(R.id.stafflist_selectedicon);

        holder.linearTextView = (TextView) convertView.findViewById(R.id.linear2);



        // The background follows the row's place: a lone row gets the single shape. Otherwise row
        // 0 is the top and the last row the bottom, so with three rows, positions 0, 1 and 2 get
        // top, mid and bottom.
        if (this.getCount() == 1) {
            convertView.setBackgroundResource(R.drawable.common_row_single_bg);
        } else if (position == 0) {
            convertView.setBackgroundResource(R.drawable.common_row_top_bg);
        } else if (position == this.getCount() - 1) {
            convertView.setBackgroundResource(R.drawable.common_row_bottom_bg);
        } else {
            convertView.setBackgroundResource(R.drawable.common_row_mid_bg);
        }

        addValueToView(personlist.get(position), holder);

        // The tick is set from the Person on every bind, because a recycled row would otherwise
        // keep the previous row's tick.
        if (personlist != null && personlist.size() != 0) {
            final Person staffItem = personlist.get(position);
            if (staffItem.isSelected()) {
                holder.selecetedView.setChecked(true);
            } else {
                holder.selecetedView.setChecked(false);
            }
        }

        final CheckBox checkBox = holder.selecetedView;

        if (personlist != null && personlist.size() != 0) {
            final Person staffItem = personlist.get(position);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click has already toggled the box, so its new state is copied into the
                    // Person's selected flag.
                    if (checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        staffItem.setSelected(true);
                    } else {
                        checkBox.setChecked(false);
                        staffItem.setSelected(false);
                    }
                    // 更新已保存的选中人员列表
                    List<Person> selectingPerson = new ArrayList<Person>();
                    if(ReadAndWritePerson.getPerson(context, "selectingPerson")==null){
                        selectingPerson=new ArrayList<Person>();
                    }else{
                        selectingPerson = ReadAndWritePerson.getPerson(context, "selectingPerson");
                    }

                    // The stored list is copied so that entries can be removed from the copy while
                    // the loop walks the original, which avoids a ConcurrentModificationException.
                    // The copy is what gets written back.
                    List<Person> selectingPerson2 = new ArrayList<Person>();
                    for(Person person:selectingPerson){
                        selectingPerson2.add(person);
                    }
                    if(staffItem.isSelected())
                    {
                        // Adding does not look for a stored entry with the same id, so one person
                        // may be stored more than once. Unticking removes every entry with that
                        // id.
                        selectingPerson.add(staffItem);
                        selectingPerson2.add(staffItem);
                    }
                    else{
                        for(Person persontmp:selectingPerson){
                            // Null stored entries are skipped, and each stored entry needs a
                            // non-null id for equals to be called on it.
                            if (persontmp != null && persontmp.getId().equals(staffItem.getId())) {
                                selectingPerson2.remove(persontmp);
                            }
                        }
                    }

                    ReadAndWritePerson.setPerson(context, (ArrayList) selectingPerson2, "selectingPerson");

                }
            });

        }

        return convertView;
    }

    private void addValueToView(Person person, ViewHolder holder) {
        holder.nameTextView1.setText(person.getName());
        holder.nameTextView2.setVisibility(View.GONE);
    }

    /**
     * Fills one or two name fields according to size; any other size leaves the row unchanged.
     */
    private void addValueToView(int size, List<String> values, ViewHolder holder) {
        switch (size) {
            case 1:
                holder.nameTextView1.setText(values.get(0));
                holder.nameTextView2.setVisibility(View.GONE);
                break;
            case 2:
                holder.nameTextView1.setText(values.get(0));
                holder.nameTextView2.setText(values.get(1));
                break;
        }
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * Scans from the start and returns the first index whose upper-cased first sort character
     * equals section, or -1 if none does. getSectionForPosition uses the character as stored, so a
     * lower-case sort letter gives a section that never matches here, and its row shows no header.
     */
    @Override
    public int getPositionForSection(int section) {

        for (int i = 0; i < getCount(); i++) {
            String sortStr = personlist.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {

        // Every row needs non-null, non-empty sort letters, or both this lookup and the header
        // lookup fail.
        return personlist.get(position).getSortLetters().charAt(0);
    }

    public class ViewHolder {
        TextView nameTextView1;
        TextView nameTextView2;
        TextView catalog;
        TextView linearTextView;
        CheckBox selecetedView;

    }
}
