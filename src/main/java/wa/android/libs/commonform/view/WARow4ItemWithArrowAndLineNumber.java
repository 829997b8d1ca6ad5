/*
 * Lays out one list row with a line-number label and up to six text fields, and picks which fields
 * and sub-rows to show from a numeric style code. The constructor inflates a fixed layout into the
 * row and looks up every child view once. setNum fills the number label. setValuesForStyle first
 * pads a short list with empty strings, then places the strings into the fields the chosen style
 * uses. These methods only ever make views visible and never hide them.
 */
package wa.android.libs.commonform.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import wa.android.libs.commonform.R;

public class WARow4ItemWithArrowAndLineNumber extends RelativeLayout{
    /**
     * Text fields that styles fill; each style decides which of txt_1 to txt_6 receive strings,
     * and in what order.
     */
    private TextView txt_lineNum,txt_1,txt_2,txt_3,txt_4,txt_5,txt_6;
    /**
     * Containers for the first, second and third sub-rows; only the second and third are ever made
     * visible, and only by the styles that use them.
     */
    private RelativeLayout oneRelativeLayout,twoRelativeLayout,threeRelativeLayout;
    public WARow4ItemWithArrowAndLineNumber(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as root attaches the inflated layout to the row itself, so the findViewById
        // calls below search the row's own children and must come after this call.
        inflater.inflate(R.layout.row4itemwithiconandlinenum,this);
        txt_lineNum=(TextView) findViewById(R.id.linenum);
        txt_1=(TextView) findViewById(R.id.txt_1);
        txt_2=(TextView) findViewById(R.id.txt_2);
        txt_3=(TextView) findViewById(R.id.txt_3);
        txt_4=(TextView) findViewById(R.id.txt_4);
        txt_5=(TextView) findViewById(R.id.txt_5);
        txt_6=(TextView) findViewById(R.id.txt_6);
        oneRelativeLayout=(RelativeLayout)findViewById(R.id.oneline);
        twoRelativeLayout=(RelativeLayout)findViewById(R.id.twoline);
        threeRelativeLayout=(RelativeLayout)findViewById(R.id.threeline);
    }

    public void setNum(String num){
        txt_lineNum.setText(num);
    }

    /**
     * 按样式设置各行文本，不足的值以空串补齐
     */
    public void setValuesForStyle(int style, List<String> strings){
        // A null or empty list returns before any view changes, so the row keeps whatever texts it
        // had before.
        if (strings == null || strings.size() == 0){
            return ;
        }
        // Only styles 1 and 2 change this height: they set the first sub-row to 32 dp in pixels,
        // e.g. 32 * density 2.0 = 64 px, with the cast dropping any fraction.
        ViewGroup.LayoutParams reLayoutParams=oneRelativeLayout.getLayoutParams();
        switch (style){
            // Style 1 reads only index 0 and pads nothing; the check above guarantees that index
            // exists.
            case 1:{
                txt_1.setText(strings.get(0));
                reLayoutParams.height = (int) (32 * (this.getResources().getDisplayMetrics().density));
                oneRelativeLayout.setLayoutParams(reLayoutParams);
            }
            break;
            case 2:{
                // Padding calls add on the caller's own list, so that list must support add and
                // comes back longer, e.g. ["A"] becomes ["A", ""].
                while (strings.size() < 2){
                    strings.add("");
                }
                reLayoutParams.height = (int) (32 * (this.getResources().getDisplayMetrics().density));
                oneRelativeLayout.setLayoutParams(reLayoutParams);
                txt_1.setText(strings.get(0));
                txt_2.setVisibility(VISIBLE);
                txt_2.setText(strings.get(1));
            }
            break;
            // Style 3 shows the second sub-row and puts the second string in txt_3, leaving txt_2
            // untouched.
            case 3:{
                while (strings.size() < 2){
                    strings.add("");
                }
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_1.setText(strings.get(0));
                txt_3.setText(strings.get(1));
            }
            break;
            // Style 4 fills txt_1, txt_2 and txt_3 in order, e.g. ["A"] is padded to ["A", "", ""]
            // and txt_2 and txt_3 are shown empty.
            case 4:{
                while (strings.size() < 3){
                    strings.add("");
                }
                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_2.setVisibility(VISIBLE);
                txt_2.setText(strings.get(1));
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(2));
            }
            break;
            // Style 5 works like style 3 but also puts a third string in txt_4.
            case 5:{
                while (strings.size() < 3){
                    strings.add("");
                }
                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(1));
                txt_4.setVisibility(VISIBLE);
                txt_4.setText(strings.get(2));
            }
            break;
            // Style 6 needs four strings: txt_1 and txt_2 first, then txt_3 and txt_4 after the
            // second sub-row is shown.
            case 6:{
                while (strings.size() < 4){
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
            }
            break;
            // Styles 10 and 11 also show the third sub-row; strings go to txt_1, txt_3 and txt_5,
            // plus txt_6 for style 11, while txt_2 and txt_4 are left untouched.
            case 10:{
                while (strings.size() < 3){
                    strings.add("");
                }
                txt_1.setText(strings.get(0));
                twoRelativeLayout.setVisibility(VISIBLE);
                txt_3.setVisibility(VISIBLE);
                txt_3.setText(strings.get(1));
                threeRelativeLayout.setVisibility(VISIBLE);
                txt_5.setVisibility(VISIBLE);
                txt_5.setText(strings.get(2));
            }
            break;
            case 11:{
                while (strings.size() < 4){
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
            }
            break;
            // Styles 7 to 9 and every other unlisted code change nothing.
            default:{
                break;
            }
        }

    }

}
