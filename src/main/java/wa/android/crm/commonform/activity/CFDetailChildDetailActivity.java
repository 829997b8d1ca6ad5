/*
 * Shows the child rows of a form detail, one name/value row each, taken from the serialized
 * "childlist" extra. onCreate must build the layout and title bar in initialViews before
 * updateView adds the rows into the scroll view. processItemTypeB reads each row's first item as
 * the name and its second item as the value. It uses the item mode to attach a tap action that
 * opens WAActionSendActivity for mail, phone or web values. A long press shows the full value in a
 * dialog.
 */
package wa.android.crm.commonform.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.crm.commonform.data.ChildRowVO;
import wa.android.crm.commonform.data.ItemVO;
import wa.android.libs.actionsendview.WAActionSendActivity;
import wa.android.libs.commonform.view.NameValueView;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.util.V631BaseActivity;
import wa.android.yonyoucrm.R;

public class CFDetailChildDetailActivity extends V631BaseActivity {

    private Button backBtn;
    private ScrollView scrollView;
    private TextView titleview;
    /**
     * Stays empty when the caller passes no "titleStr" extra, so the title bar shows blank text.
     */
    private String titleStr = "";

    @Override
    public void onCreate(final Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        this.initialViews();
        this.updateView();
    }

    /***
     * 初始化UI及数据
     */
    private void initialViews() {
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_msg_childdetail);

        Intent intent = this.getIntent();
        if(intent.getStringExtra("titleStr") != null){
            titleStr = intent.getStringExtra("titleStr");
        }
        scrollView = (ScrollView) findViewById(R.id.messagechilddetail_scrollview);

        // 初始化titlepanel
        titleview = (TextView) this.findViewById(com.galnovex.utils.R.id.titlepanel_title);
        titleview.setText(titleStr);
        backBtn = (Button) this.findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        backBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                CFDetailChildDetailActivity.this.finish();
            }
        });
    }

    /**
     * Builds one panel holding one group, adds one row per child, then attaches the panel to the
     * scroll view from initialViews.
     */
    private void updateView() {
        @SuppressWarnings("unchecked")
		ArrayList<ChildRowVO> childlist =  (ArrayList<ChildRowVO>) getIntent().getSerializableExtra("childlist");
        WAPanelView detailView = new WAPanelView(this);
        WAGroupView groupView = new WAGroupView(this);
        for (ChildRowVO child  : childlist) {
            List<ItemVO> listItem = child.getItem();
            NameValueView itemView = new NameValueView(this);
            // A row whose items fail to process is still added, only without its name, value or
            // actions, so one bad row does not stop the rest.
            try {
                processItemTypeB(itemView, listItem);
            } catch (Exception e) {
                e.printStackTrace();
            }
            groupView.addRow(itemView);
        }
        detailView.addGroup(groupView);
        scrollView.addView(detailView);
    }

    /**
     * Treats item 0 as the label and item 1 as the value, each using the first entry of its value
     * list. A null list leaves the row empty.
     */
    private void processItemTypeB(NameValueView view, List<ItemVO> listItem) {
        if (listItem != null) {
            String firstType = listItem.get(0).getMode();
            String type = listItem.get(1).getMode();
            // The value item's mode wins. When it is null or empty, the label item's mode is used,
            // and an empty string stands in if both are missing.
            if (type == null || type.equals(""))
                type = firstType == null ? "" : firstType;
            String value = listItem.get(1).getValue().get(0);
            final String message = value;
            // The long press is bound only when there is text to show, so empty rows show no blank
            // dialog.
            if (message != null && !"".equals(message)) {// 长按弹框显示完整的值
                view.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CFDetailChildDetailActivity.this);
                        builder.setMessage(message).show();
                        return true;
                    }
                });
            }

            // Each mode is turned into the action key that ItemOnClickListener.start compares
            // against.
            if (type.equals("email")) {
                TextView textView = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", textView));
            } else if (type.equals("phone")) { // 电话类型点击事件
                TextView textView = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("CELLPHONE", textView));

            } else if (type.equals("link")) {
                TextView textView = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("WEBADDRESS", textView));
            } else if (type.equals("email")) {
                TextView textView = view.getSizeTextView();
                view.setOnClickListener(new ItemOnClickListener("MAIL", textView));
            } else if (type.equals("percent")) {
                // 百分比类型
                value += "%";
            }
            view.setValue(listItem.get(0).getValue().get(0), value);
        }
    }

    /**
     * Holds the action key and the row's text view. It reads the text only when tapped, so it sees
     * whatever setValue last put there.
     */
    class ItemOnClickListener implements View.OnClickListener {
        private String type;
        private TextView textView;

        public ItemOnClickListener(String type, TextView textView) {
            this.type = type;
            this.textView = textView;
        }

        @Override
        public void onClick(View v) {
            start();
        }

        /**
         * Every intent carries "type" plus one payload key ("html", "mail" or "phone") holding the
         * tapped text. An empty text starts nothing.
         */
        private void start() {
            Intent intent = new Intent();
            intent.putExtra("type", type);
            String url = (String) this.textView.getText();
            if (url == null || url.equals(""))
                return;
            if (type.equals("WEBADDRESS")) {
                intent.putExtra("html", url);
                intent.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
                startActivity(intent);
            } else if (type.equals("MAIL")) {
                intent.putExtra("mail", url);
                intent.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
                startActivity(intent);
            } else if (type.equals("CELLPHONE")) {
                intent.putExtra("phone", url);
                intent.setClass(CFDetailChildDetailActivity.this, WAActionSendActivity.class);
                startActivity(intent);
            }
        }
    }


}
