/*
 * Shows a form for one business-object action passed in the intent as "boaction", titled with the
 * action's name. For a "doPromote" action it adds a single next-stage row. Tapping the row asks
 * SOActionReferProvider for the stages. The reply reaches the handler as code 0, and updateList
 * turns it into choices: none shows a hint, one is picked at once, several are offered in a
 * dialog. The confirm button checks that a stage was chosen, shows the progress dialog and submits
 * through SOActionProvider. Code 3 returns the object id to the caller and closes; codes 9 and 10
 * show the first error message.
 */
package wa.android.crm.receipt.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wa.android.common.activity.BaseActivity;
import wa.android.crm.commonform.data.ExceptionEncapsulationVO;
import wa.android.crm.object.view.BOActionReferRow;
import wa.android.crm.opportunity.data.BOAction;
import wa.android.crm.opportunity.data.BOReferItem;
import wa.android.crm.opportunity.data.NextStageListVO;
import wa.android.crm.opportunity.data.NextStageVO;
import wa.android.crm.serviceorder.dataprovider.SOActionProvider;
import wa.android.crm.serviceorder.dataprovider.SOActionReferProvider;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.yonyoucrm.R;

public class ReceiptOrderActionActivity extends BaseActivity{

    /**
     * Read from the intent in initView; its type decides which rows handleAction builds and
     * whether submitAction sends anything, and only "doPromote" is acted on.
     */
    private BOAction action;

    private String         titleString;
    private ProgressDialog progressDlg;

    private Button cancelBtn;
    private Button certainBtn;

    /**
     * Shared by both providers so that list replies and submit results come back through the same
     * message codes.
     */
    private Handler handler;

    /**
     * Object id from the "BOid" extra; it is sent with the stage request and the submit, and
     * handed back as "objectid" on success.
     */
    private String BOid;

    private ScrollView scrollView;

    private BOActionReferRow successTypeRow;
    private BOActionReferRow dropReasonRow;
    /**
     * The only row handleAction builds, for "doPromote"; it displays the name of the chosen stage.
     */
    private BOActionReferRow nextStageRow;
    private BOActionReferRow dropOBJRow;

    private BOReferItem successTypeitem;
    private BOReferItem dropReasonitem;
    /**
     * Stays null until a stage is picked, and validate refuses to submit while it is null.
     */
    private BOReferItem nextStageitem;
    private BOReferItem dropOBJitem;

    private NextStageListVO nextStageList = null;
    /**
     * Rebuilt on every list reply; the dialog's click listener indexes into it, so its order must
     * match the names shown.
     */
    private List<BOReferItem> itemlist = new ArrayList<BOReferItem>();

    /**
     * Records which kind of list the last reply held (1 means next stages, 0 means none), so
     * handleItem knows which field and row a pick belongs to.
     */
    private int switchcase;

    @SuppressLint("HandlerLeak")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                // Dispatches on the code the providers send; code 0 does not touch the progress
                // dialog, which the stage request never shows.
                switch (msg.what)
                {
                    // Plain stop: the progress dialog is closed and nothing else changes.
                    case -10:
                        progressDlg.dismiss();
                        break;
                    case 0:
                    {
                        Map map = (Map) msg.obj;
                        updateList(map);
                    }
                    break;
                    // Submit succeeded: the caller receives result code 1 with the object id, and
                    // this screen closes.
                    case 3:
                        progressDlg.dismiss();
                        Intent i = new Intent();
                        i.putExtra("objectid", BOid);
                        setResult(1, i);
                        finish();
                        break;
                    // The map carries an ExceptionEncapsulationVO under "exception", and only the
                    // first entry of its message list is shown.
                    case 9:
                        Map map = (Map)msg.obj;
                        ExceptionEncapsulationVO acitonrerrorex = (ExceptionEncapsulationVO)map.get("exception");
                        toastMsg(acitonrerrorex.getMessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    // Same as code 9, but read from "flagexception" and its flag message list.
                    case 10:
                        Map flagmap = (Map)msg.obj;
                        ExceptionEncapsulationVO acitonrerrorexflge = (ExceptionEncapsulationVO)flagmap.get("flagexception");
                        toastMsg(acitonrerrorexflge.getFlagmessageList().get(0));
                        progressDlg.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_boaction);

        // Not cancellable, so once submitAction shows it the user waits until the handler gets
        // code -10, 3, 9 or 10.
        progressDlg = new ProgressDialog(ReceiptOrderActionActivity.this);
        progressDlg.setMessage(getResources().getString(R.string.dataLoading));
        progressDlg.setCancelable(false);
        progressDlg.setIndeterminate(true);

        scrollView = (ScrollView) findViewById(R.id.boactionScrollView);

        cancelBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_leftBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling setResult, so the caller gets the default cancelled
                // result.
                finish();
            }
        });

        certainBtn = (Button) findViewById(com.galnovex.utils.R.id.titlepanel_rightText);
        certainBtn.setVisibility(View.VISIBLE);
        certainBtn.setText(com.galnovex.utils.R.string.certain);

        Intent intent = getIntent();
        // The action extra must be present, since its name is read on the next lines.
        action = (BOAction) intent.getSerializableExtra("boaction");
        TextView titile = (TextView) findViewById(R.id.bo_action_refer_title);
        titleString = action.getName();
        titile.setText(titleString);
        BOid = intent.getStringExtra("BOid");

        // Rows are built from the action before the confirm listener is attached.
        handleAction(action);
        certainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();
            }
        });
    }

    /**
     * Sends only for "doPromote" actions that pass validate; for any other type a tap on confirm
     * does nothing.
     */
    private void submitAction() {
        SOActionProvider dp = new SOActionProvider(this, handler);
        if (action.getType().equals("doPromote") && validate("doPromote"))
        {
            progressDlg.show();
            // This local list holds just the chosen stage and is separate from the itemlist field,
            // so the dialog's data is left alone.
            List<BOReferItem> itemlist = new ArrayList<BOReferItem>();
            itemlist.add(nextStageitem);
            dp.submitBOAction(BOid, action, itemlist, "", "");
        }
    }

    /**
     * Returns false, after a toast asking for a phase, when a "doPromote" action has no stage yet;
     * otherwise true.
     */
    private boolean validate(String nameString)
    {
        boolean valid = true;

        if (action.getType().equals("doPromote") && nextStageitem == null)
        {
            toastMsg(getString(R.string.selectPhase));
            valid = false;
        }
        return valid;
    }

    /**
     * Builds one panel with one group; any type other than "doPromote" gets an empty group.
     */
    private void handleAction(BOAction action) {
        WAPanelView panel = new WAPanelView(ReceiptOrderActionActivity.this);
        WAGroupView group = new WAGroupView(ReceiptOrderActionActivity.this);

        if (action.getType().equals("doPromote")) {
            View.OnClickListener nextStageCL = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each tap creates a fresh provider and requests the stages again; the reply
                    // returns as code 0.
                    SOActionReferProvider dp = new SOActionReferProvider(ReceiptOrderActionActivity.this, handler);
                    dp.getNextStageList(BOid);
                }
            };
            this.nextStageRow = new BOActionReferRow(ReceiptOrderActionActivity.this, null,
                    getResources().getString(R.string.nextstage), "");
            nextStageRow.setOnClickListener(nextStageCL);
            group.addRow(nextStageRow);
        }

        panel.addGroup(group);
        scrollView.addView(panel);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For RESULT_OK, each request code from 1 to 4 stores the "item" extra in its field and
        // shows its name on the matching row.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:

                        nextStageitem = (BOReferItem) data.getSerializableExtra("item");
                        nextStageRow.setValue(nextStageitem.getName());
                        break;
                    case 2:
                        successTypeitem = (BOReferItem) data.getSerializableExtra("item");
                        successTypeRow.setValue(successTypeitem.getName());
                        break;
                    case 3:
                        dropReasonitem = (BOReferItem) data.getSerializableExtra("item");
                        dropReasonRow.setValue(dropReasonitem.getName());
                        break;
                    case 4:
                        dropOBJitem = (BOReferItem) data.getSerializableExtra("item");
                        dropOBJRow.setValue(dropOBJitem.getName());
                        break;
                    default:
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
            default:
                break;
        }
    }

    private void updateList(Map map) {
        // Resetting both fields first keeps stale stages and an old switchcase from leaking into
        // this reply.
        itemlist = new ArrayList<BOReferItem>();
        switchcase = 0;

        try {
            // With no "nextstagelist" key, itemlist stays empty and switchcase stays 0, so the
            // no-phase hint is shown.
            if (map.get("nextstagelist") != null) {
                nextStageList = (NextStageListVO) map.get("nextstagelist");
                for (NextStageVO nextStage : nextStageList.getNextstagelist()) {
                    BOReferItem item = new BOReferItem();
                    item.setId(nextStage.getPromoteid());
                    item.setName(nextStage.getPromotename());
                    itemlist.add(item);
                }

                switchcase = 1;
            }

            // Example: a reply with 3 stages opens a dialog of 3 names, and tapping the second
            // calls handleItem(itemlist.get(1)); a reply with 1 stage is applied at once.
            if (itemlist.size() == 0) {
                toastMsg(getString(R.string.noPhasetoSeltct));
            } else if (itemlist.size() == 1) {
                handleItem(itemlist.get(0));
            } else {
                List<String> itemsstrlist = new ArrayList<String>();
                for (BOReferItem item : itemlist) {
                    itemsstrlist.add(item.getName());
                }
                String items[] = new String[itemsstrlist.size()];
                itemsstrlist.toArray(items);
                new AlertDialog.Builder(ReceiptOrderActionActivity.this)
                        .setItems(items, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleItem(itemlist.get(which));
                            }
                        })
                        .setNegativeButton(com.galnovex.utils.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        } catch (Exception e) {
        }
    }

    private void handleItem(BOReferItem item) {
        // Case 0 ignores the item; case 1 stores it as the next stage and shows its name on the
        // row.
        switch (switchcase) {
            default:
                break;
            case 1:
                nextStageitem = item;
                nextStageRow.setValue(nextStageitem.getName());
                break;
        }
    }
}
