/*
 * Shows a navigation button that opens the task search screen, or hides it. The screen is started
 * through the given fragment, so its result comes back to that fragment.
 */
package wa.android.task.activityutil;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import wa.android.module.task.R;
import wa.android.task.activity.TaskSearchActivity;

public class TaskListUtil
{

    public static void setRightBtnListener(
            final Button btn,
            boolean state,
            final Context context,
            final Fragment fragment)
    {
        // When state is false the button becomes INVISIBLE rather than GONE, so it keeps its space
        // in the layout, and any click listener set earlier stays attached.
        if (state)
        {
            btn.setVisibility(View.VISIBLE);
            btn.setBackgroundResource(R.drawable.nav_btn_ic_search_norm);
            btn.setOnClickListener(new View.OnClickListener()
            {

                public void onClick(View v)
                {
                    Intent i = new Intent();
                    i.setClass(context, TaskSearchActivity.class);
                    // The fragment's onActivityResult will receive request code 0 for this search.
                    fragment.startActivityForResult(i, 0);
                }
            });
        }
        else
        {
            btn.setVisibility(View.INVISIBLE);
        }
    }

}
