/*
 * Shows the comment list for one object in a CommentListFragment placed in the
 * framelayout_comment_container view. The intent supplies the object id, funinfo, a name and an
 * "isadd" flag. The fragment runs without refresh, paging, an outer scroll view or its own title,
 * and shows a send box only when "isadd" is true. Every touch is passed to the fragment before
 * normal dispatch.
 */
package wa.android.crm.relatedobject.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.ParamItem;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.comment.CommentListFragment;

public class CommentListActivity extends V631BaseActivity{
	
	private String objectid, name;
	private FunInfoVO funinfo; 
	private Button backBtn;
	private CommentListFragment commentListFragment;
	private boolean bIsAdd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commentlist);
		backBtn = (Button)findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
		((TextView)findViewById(com.galnovex.utils.R.id.titlepanel_title)).setText(R.string.comment);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		objectid = intent.getStringExtra("objectid");
		funinfo = (FunInfoVO)intent.getSerializableExtra("funinfo");
		name = intent.getStringExtra("name");
		// A missing "isadd" extra counts as true, so the send box is shown unless the caller sets
		// it to false.
		bIsAdd = intent.getBooleanExtra("isadd", true);
		commentListFragment = CommentListFragment.build(this, R.id.framelayout_comment_container,
				new CommentListFragment.CommentSettingConfig().setRefresh(false)
						.setMore(false).setOutSideScrollView(false).setHasSend(bIsAdd).setHasTitle(false));
		commentListFragment.setBusinessContext(objectid, funinfo);
		commentListFragment.setName(name);
		// The fragment also receives a parameter list with a single item whose id is "name" and
		// whose value is the object name.
		List<ParamItem> paramitemlist = new ArrayList<>();
		ParamItem paramItem = new ParamItem();
		paramItem.setId("name");
		paramItem.setValue(name);
		paramitemlist.add(paramItem);
		commentListFragment.setParamitemlist(paramitemlist);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The fragment sees each touch event first; the event then goes through normal dispatch,
		// whose return value is passed on unchanged.
		commentListFragment.hideKeyBoardForBlank(event);
		return super.dispatchTouchEvent(event);
	}
}
