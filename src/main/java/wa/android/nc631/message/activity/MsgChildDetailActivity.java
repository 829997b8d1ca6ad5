/*
 * Shows the extended rows passed in the launching Intent under "childlist" as a list of name/value
 * pairs. onCreate sets up the layout, title and back button first, then updateView builds one row
 * per ChildRowVO inside a single group panel. The order matters because updateView adds its panel
 * to scrollView, which initialViews looks up.
 */
package wa.android.nc631.message.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.contacts.R;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.nc631.message.data.ChildRowVO;
import wa.android.nc631.message.data.ItemVO;

/**
 * 
 * 消息 查看详情页 扩展行详情
 * 
 */
public class MsgChildDetailActivity extends V631BaseActivity {

    private ScrollView scrollView;
    private Button backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialViews();
        updateView();
    }

    private void initialViews() {
        setContentView(R.layout.activity_msg_childdetail);
        scrollView = (ScrollView) findViewById(R.id.messagechilddetail_scrollview);
        backBtn = (Button) findViewById(R.id.titlepanel_leftBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
        TextView title = (TextView) findViewById(R.id.titlepanel_title);
        title.setText(R.string.detail);

    }

    @SuppressWarnings("unchecked")
    private void updateView() {
        // Expects a serializable ArrayList of ChildRowVO in the Intent.
        ArrayList<ChildRowVO> childlist = (ArrayList<ChildRowVO>) getIntent().getSerializableExtra("childlist");
        WAPanelView detailView = new WAPanelView(this);
        WAGroupView groupView = new WAGroupView(this);
        for (ChildRowVO child : childlist) {
            List<ItemVO> listItem = child.getItem();
            NameValueView ndv = new NameValueView(this);
            // Each row needs at least two items, each with at least one value: item 0's first
            // value becomes the name and item 1's first value the shown value.
            ndv.setValue(listItem.get(0).getValue().get(0), listItem.get(1).getValue().get(0));
            groupView.addRow(ndv);
        }
        detailView.addGroup(groupView);
        // The whole panel is added once, as the single direct child a ScrollView holds.
        scrollView.addView(detailView);
    }
}
