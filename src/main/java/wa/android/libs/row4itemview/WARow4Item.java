/*
 * Adds nothing to WARow4ItemIcon beyond a constructor that takes only a context.
 */
package wa.android.libs.row4itemview;

import android.content.Context;

/**
 * Row with up to four text fields and no icon; the fields are placed as in WARow4ItemIcon.
 */
public class WARow4Item extends WARow4ItemIcon {

    public WARow4Item(Context context) {
        super(context);
    }
}
