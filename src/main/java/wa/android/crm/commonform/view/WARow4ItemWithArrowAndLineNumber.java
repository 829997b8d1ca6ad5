/*
 * A list row inflated from a layout that holds a line-number cell, six text cells on three line
 * containers and a trailing arrow. setNum fills the number, setGone removes the arrow, and
 * setValuesForStyle chooses by style code which cells get text and become visible. Before reading,
 * each style pads the caller's list with empty strings up to the count it reads, so the list must
 * accept additions and is changed in place. Only VISIBLE is ever set, so cells shown for one style
 * stay shown if the row is later filled with another.
 */
package wa.android.crm.commonform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.yonyoucrm.R;

public class WARow4ItemWithArrowAndLineNumber extends RelativeLayout {

    private TextView txt_lineNum;

    private TextView txt_1;
    private TextView txt_2;

    private TextView txt_3;
    private TextView txt_4;

    private TextView txt_5;
    private TextView txt_6;

    private ImageView arrowImageView;

    private RelativeLayout oneRelativeLayout;
    private RelativeLayout twoRelativeLayout;
    private RelativeLayout threeRelativeLayout;

    public WARow4ItemWithArrowAndLineNumber(Context context) {
        super(context);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mInflater
                .inflate(R.layout.row4itemwithiconandlinenum, this);

        txt_lineNum = (TextView) findViewById(R.id.linenum);

        txt_1 = (TextView) findViewById(R.id.txt_1);
        txt_2 = (TextView) findViewById(R.id.txt_2);
        txt_3 = (TextView) findViewById(R.id.txt_3);
        txt_4 = (TextView) findViewById(R.id.txt_4);
        txt_5 = (TextView) findViewById(R.id.txt_5);
        txt_6 = (TextView) findViewById(R.id.txt_6);

        arrowImageView = (ImageView) findViewById(R.id.arrow);

        oneRelativeLayout = (RelativeLayout) findViewById(R.id.oneline);
        twoRelativeLayout = (RelativeLayout) findViewById(R.id.twoline);
        threeRelativeLayout = (RelativeLayout) findViewById(R.id.threeline);
    }

    public void setNum(String num) {
        txt_lineNum.setText(num);
    }

    public void setGone() {
        // GONE also frees the arrow's space in the layout.
        arrowImageView.setVisibility(GONE);
    }

    // 设置textview中的值
    public void setValuesForStyle(int style, List<String> strings) {
        // A null or empty list leaves the row untouched; style codes without a case below also
        // change nothing.
        if (strings == null || strings.size() == 0)
            return;
        ViewGroup.LayoutParams reLayoutParams = oneRelativeLayout
                .getLayoutParams();

        // The first line shrinks to 32dp only for styles 1 and 2.
        switch (style) {
            case 1:
                // single value in a shortened first line
                txt_1.setText(strings.get(0));
                // 32dp truncated to pixels, e.g. 64 at density 2.0; the same params object is set
                // back so the new height is applied.
                reLayoutParams.height = (int) (32 * getResources()
                        .getDisplayMetrics().density);
                oneRelativeLayout.setLayoutParams(reLayoutParams);
                break;
            case 2:
                // N <-> 50PT * 100P
                while (strings.size() < 2) {
                    strings.add("");
                }
                reLayoutParams.height = (int) (32 * getResources()
                        .getDisplayMetrics().density);
                oneRelativeLayout.setLayoutParams(reLayoutParams);

                txt_1.setText(strings.get(0));
                txt_2.setVisibility(VISIBLE);
                txt_2.setText(strings.get(1));
                break;
            case 3:

                // N <-> 50PT * 50PT
                while (strings.size() < 2) {
                    strings.add("");
                }

                // Second string goes to txt_3 on the second line container.
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_1.setText(strings.get(0));
                txt_3.setText(strings.get(1));
                break;
            case 4:

                // N <-> 50PT * 25PT * 25PT
                while (strings.size() < 3) {
                    strings.add("");
                }

                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_2.setVisibility(VISIBLE);
                txt_2.setText(strings.get(1));
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(2));
                break;
            case 5:

                // N <-> 25PT * 50PT * 25PT
                while (strings.size() < 3) {
                    strings.add("");
                }

                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(1));
                txt_4.setVisibility(VISIBLE);
                txt_4.setText(strings.get(2));
                break;
            case 6:

                // N <-> 25PT * 25PT * 50PT
                while (strings.size() < 4) {
                    strings.add("");
                }

                txt_1.setText(strings.get(0));
                txt_2.setVisibility(VISIBLE);
                txt_2.setText(strings.get(1));

                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(2));
                txt_4.setVisibility(VISIBLE);
                txt_4.setText(strings.get(3));
                break;
            case 10:

                // N <-> 33PT * 33PT *33PT
                while (strings.size() < 3) {
                    strings.add("");
                }

                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(1));
                threeRelativeLayout.setVisibility(VISIBLE);
                txt_5.setVisibility(VISIBLE);
                txt_5.setText(strings.get(2));
                break;
            case 11:

                // N <-> 25PT * 25PT * 25PT * 25PT
                while (strings.size() < 4) {
                    strings.add("");
                }

                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(1));
                threeRelativeLayout.setVisibility(VISIBLE);
                txt_5.setVisibility(VISIBLE);
                txt_5.setText(strings.get(2));
                txt_6.setVisibility(VISIBLE);
                txt_6.setText(strings.get(3));
                break;
        }
    }

}
