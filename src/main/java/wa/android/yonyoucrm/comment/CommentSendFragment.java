/*
 * Fragment that only inflates the send-bar layout and holds no logic. The layout is not attached
 * to container because the fragment manager adds the returned view.
 */
package wa.android.yonyoucrm.comment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import wa.android.yonyoucrm.R;

/**
 * 评论发送栏：输入框和发送按钮（comment_send_linearlayout_up）。放在详情页的布局中，
 * 由 CommentListFragment 找到并接管发送。
 */
public class CommentSendFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_send, container, false);
    }
}
