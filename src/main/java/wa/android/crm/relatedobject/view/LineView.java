/*
 * A text view used as a connecting line whose background is one of two drawable ids passed to the
 * constructor, picked by setIsRArrow.
 */
package wa.android.crm.relatedobject.view;

import android.content.Context;
import android.widget.TextView;

/*
 * 连接两个联系点的线
 */
public class LineView extends TextView {
    private int lArrowId;
    private int rArrowId;

    private float degree;
    private boolean isR;

    public LineView(Context context, int lArrowId, int rArrowId) {
        super(context);

        this.lArrowId = lArrowId;
        this.rArrowId = rArrowId;
    }

    /**
     * True applies the right arrow drawable, false the left one; nothing is drawn until this is
     * called.
     */
    public void setIsRArrow(boolean isR) {
        this.isR = isR;

        if (isR) {
            setBackgroundResource(rArrowId);
        } else {
            setBackgroundResource(lArrowId);
        }
    }

}
