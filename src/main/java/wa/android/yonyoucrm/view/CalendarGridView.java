/*
 * GridView subclass that adds no behaviour; its two constructors let it be built in code or
 * inflated from XML.
 */
package wa.android.yonyoucrm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 周日历的一行格子。
 */
public class CalendarGridView extends GridView {

    public CalendarGridView(Context context) {
        super(context);
    }

    public CalendarGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
