/*
 * Builds a list-row view with a row number and up to four text slots, inflated from a layout
 * resource into this LinearLayout. Callers pass the slot texts as varargs, and the number of
 * usable values decides which slots are filled and which are hidden. One to four values give four
 * different layouts, and any other count hides the whole row. setColor applies text colours under
 * the same count rules, and setEmptyView makes the hidden parts visible again.
 */
package wa.android.libs.row4itemview;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import wa.android.common.libs.R;

public class WARow4ItemIcon extends LinearLayout {

    private static final String TAG = "WARow4ItemIcon";
    private Context context;
    private TextView rowNum;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView forthText;
    private View threeAndFourTextPanel;
    private ImageView row_detail_icon;

    public WARow4ItemIcon(Context context) {
        super(context);
        this.context = context;
        // Inflation has to happen here, before any setter runs, because every other method uses
        // the views bound in initView.
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout's contents as children, so the findViewById
        // calls below search them.
        inflate(context, R.layout.layout_row_4item_icon, this);
        rowNum = (TextView) findViewById(R.id.item_number);
        firstText = (TextView) findViewById(R.id.item_firstvaule);
        secondText = (TextView) findViewById(R.id.item_secondvaule);
        thirdText = (TextView) findViewById(R.id.item_thirdvaule);
        forthText = (TextView) findViewById(R.id.item_forthvaule);
        threeAndFourTextPanel = findViewById(R.id.item_three_and_four);
    }

    /**
     * Makes the second and fourth slots, the third/fourth panel and the row root visible again,
     * undoing what setValue or setColor hid. The setters only ever hide views, so a row that is
     * filled twice keeps slots hidden by the first fill unless this runs in between.
     */
    public void setEmptyView() {
        forthText.setVisibility(View.VISIBLE);
        secondText.setVisibility(View.VISIBLE);
        threeAndFourTextPanel.setVisibility(View.VISIBLE);
        View root = findViewById(R.id.item_root);
        root.setVisibility(View.VISIBLE);
    }

    /**
     * Null and empty strings are dropped first, so later values move forward: setValue("a", null,
     * "b") counts as two values and puts "a" in the first slot and "b" in the third.
     */
    public void setValue(String... value) {
        ArrayList<String> validData = new ArrayList<String>();
        for (String tmp : value) {
            if (tmp != null && !tmp.equals(""))
                validData.add(tmp);
        }

        // With zero values or more than four, no text is written and the whole row root is hidden.
        switch (validData.size()) {
            case 1:
                firstText.setText(validData.get(0));
                secondText.setVisibility(View.GONE);
                threeAndFourTextPanel.setVisibility(View.GONE);
                break;
            // Two values go to the first and third slots, and the second and fourth slots are
            // hidden.
            case 2:
                firstText.setText(validData.get(0));
                secondText.setVisibility(View.GONE);
                thirdText.setText(validData.get(1));
                forthText.setVisibility(View.GONE);
                break;
            case 3:
                firstText.setText(validData.get(0));
                secondText.setText(validData.get(1));
                thirdText.setText(validData.get(2));
                forthText.setVisibility(View.GONE);
                break;
            case 4:
                firstText.setText(validData.get(0));
                secondText.setText(validData.get(1));
                thirdText.setText(validData.get(2));
                forthText.setText(validData.get(3));
                break;
            default:
                View root = findViewById(R.id.item_root);
                root.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Sets text colours by position from ColorTranslation hex strings. Unlike setValue, empty
     * strings still count as positions and leave that slot's current colour unchanged. Slots are
     * hidden by the same count rules, so the layout matches setValue only when both calls have the
     * same count. Elements must be non-null, since each one is compared with equals.
     */
    public void setColor(String... value) {
        ArrayList<String> validData = new ArrayList<>();
        for (String tmp : value) {
            validData.add(tmp);
        }


        // A count outside one to four hides the row root without changing any colour.
        switch (validData.size()) {
            case 1:
                if (!validData.get(0).equals("")) {
                    firstText.setTextColor(ColorTranslation.getColor(validData.get(0)));
                }
                secondText.setVisibility(View.GONE);
                threeAndFourTextPanel.setVisibility(View.GONE);
                break;
            case 2:
                if (!validData.get(0).equals("")) {
                    firstText.setTextColor(ColorTranslation.getColor(validData.get(0)));
                }
                secondText.setVisibility(View.GONE);
                if (!validData.get(1).equals("")) {
                    thirdText.setTextColor(ColorTranslation.getColor(validData.get(1)));
                }
                forthText.setVisibility(View.GONE);
                break;
            case 3:
                if (!validData.get(0).equals("")) {
                    firstText.setTextColor(ColorTranslation.getColor(validData.get(0)));
                }
                if (!validData.get(1).equals("")) {
                    secondText.setTextColor(ColorTranslation.getColor(validData.get(1)));
                }
                if (!validData.get(2).equals("")) {
                    thirdText.setTextColor(ColorTranslation.getColor(validData.get(2)));
                }
                forthText.setVisibility(View.GONE);
                break;
            case 4:
                if (!validData.get(0).equals("")) {
                    firstText.setTextColor(ColorTranslation.getColor(validData.get(0)));
                }
                if (!validData.get(1).equals("")) {
                    secondText.setTextColor(ColorTranslation.getColor(validData.get(1)));
                }
                if (!validData.get(2).equals("")) {
                    thirdText.setTextColor(ColorTranslation.getColor(validData.get(2)));
                }
                if (!validData.get(3).equals("")) {
                    forthText.setTextColor(ColorTranslation.getColor(validData.get(3)));
                }
                break;
            default:
                View root = findViewById(R.id.item_root);
                root.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Filters and lays out its values the same way setValue does.
     */
    public void setSingleRowValue(String... value) {
        ArrayList<String> validData = new ArrayList<>();
        for (String tmp : value) {
            if (tmp != null && !tmp.equals(""))
                validData.add(tmp);
        }

        switch (validData.size()) {
            case 1:
                firstText.setText(validData.get(0));
                secondText.setVisibility(View.GONE);
                threeAndFourTextPanel.setVisibility(View.GONE);
                break;
            case 2:
                firstText.setText(validData.get(0));
                secondText.setVisibility(View.GONE);
                thirdText.setText(validData.get(1));
                forthText.setVisibility(View.GONE);
                break;
            case 3:
                firstText.setText(validData.get(0));
                secondText.setText(validData.get(1));
                thirdText.setText(validData.get(2));
                forthText.setVisibility(View.GONE);
                break;
            case 4:
                firstText.setText(validData.get(0));
                secondText.setText(validData.get(1));
                thirdText.setText(validData.get(2));
                forthText.setText(validData.get(3));
                break;
            default:
                View root = findViewById(R.id.item_root);
                root.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows the number followed by a dot, so 3 becomes "3.".
     */
    public void setRowNum(int RowNum) {
        rowNum.setText(RowNum + ".");
    }


}
