/*
 * Settings screen whose rows are rebuilt on every resume. onCreate first fills optionList with
 * three local options (local storage, about, logout) and then sets up the layout. refresh clears
 * the scroll view and fills one group: options from the app config come first, then the local
 * ones. Logout is shown as a separate button below the group. Options that supply their own view
 * are added as is. The rest become icon rows that open the option's trigger class, and a
 * confirmation dialog comes first when that class is SetConnectionActivity.
 */
package wa.android.crm.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.App;
import wa.android.common.activity.AboutActivity;
import wa.android.common.activity.BaseActivity;
import wa.android.common.activity.LoginActivity;
import wa.android.common.activity.LogoutActivity;
import wa.android.common.activity.SetConnectionActivity;
import wa.android.common.activity.SettingOption;
import wa.android.common.activity.SettingOptionNormal;
import wa.android.common.activity.SettingOptionView;
import wa.android.libs.cache.activity.CacheDataActivity;
import wa.android.libs.groupview.WAGroupView;
import wa.android.libs.groupview.WAPanelView;
import wa.android.libs.groupview.WARow4ValueIcon;
import wa.android.wamodulecrm.SettingOptionLogout;
import wa.android.yonyoucrm.R;

public class CRMSettingActivity extends BaseActivity {
    public static final String BUNDLE_KEY_OPTIONS = "BUNDLE_OPTIONS";

    public static final String BUNDLE_KEY_ABOUT_RES_ID = "BUNDLE_KEY_ABOUT_RES_ID";

    private ScrollView setView;

    /**
     * Filled once in initialData; its order is the order of the local rows, shown after the config
     * rows.
     */
    private List<SettingOption> optionList=new ArrayList<SettingOption>();
    private View backBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialData();
        initialView();
    }

    private void initialView() {
        setContentView(R.layout.activity_crmsetting);
        ((TextView) findViewById(com.galnovex.utils.R.id.common_title_crm_title))
                .setText(com.galnovex.utils.R.string.setting);
        backBtn = findViewById(com.galnovex.utils.R.id.common_title_crm_bkbtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setView = (ScrollView) findViewById(com.galnovex.utils.R.id.setting_panel);
        // Hides the view with id lace on this screen.
        findViewById(R.id.lace).setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // Rebuilding here, rather than once in onCreate, refreshes the rows whenever the screen
        // returns; it relies on setView having been found in initialView during onCreate.
        refresh();
        super.onResume();
    }

    private void refresh() {
        // Clears the previous panel so that repeated resumes don't stack copies.
        setView.removeAllViews();
        View logoutbtn = null;
        WAPanelView panel = new WAPanelView(this);
        WAGroupView group = new WAGroupView(this);

        // Config options are added to the same group first, so they appear above the local rows.
        loadSettingItems(panel, group);

        for (final SettingOption option : optionList) {
            // Logout is checked before the generic view case so its view stays out of the group
            // and is placed below it; if several were present, only the last would be kept.
            if (option instanceof SettingOptionLogout) {
                logoutbtn = ((SettingOptionView) option).getView(this);
            } else if (option instanceof SettingOptionView) {
                View view = ((SettingOptionView) option).getView(this);
                // 8dp padding on each side, converted by getPxByDp.
                view.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
                group.addRow(view);
            } else {
                WARow4ValueIcon row = new WARow4ValueIcon(this);
                row.setValue(option.getDes());
                row.setIcon(option.getImageResID());
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Class clazz = option.getTriggerClazz();
                        if (clazz != null) {
                            final Intent i = new Intent(getBaseContext(), clazz);
                            // Changing the connection needs confirmation: the "submit" button
                            // starts the activity, and "cancel" has no listener, so it only closes
                            // the dialog.
                            if (clazz == SetConnectionActivity.class) {
                                new AlertDialog.Builder(CRMSettingActivity.this)
                                        .setTitle(com.galnovex.utils.R.string.tip)
                                        .setMessage(com.galnovex.utils.R.string.isModifyConnection)
                                        .setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                startActivity(i);
                                            }
                                        }).setPositiveButton(com.galnovex.utils.R.string.cancel, null)
                                        .show();
                            } else {
                                startActivity(i);
                            }

                        }
                    }
                });
                group.addRow(row);
            }
        }

        group.addRowSeparator();
        panel.addGroup(group);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Logout button sits 24dp below the group and is fixed at 44dp tall.
        layoutParams.setMargins(0, getPxByDp(24), 0, 0);
        layoutParams.height = getPxByDp(44);
        // initialData always adds a SettingOptionLogout, so logoutbtn is set by this point.
        panel.addView(logoutbtn, layoutParams);
        panel.setPadding(0, getPxByDp(16), 0, 0);
        setView.addView(panel);
    }

    private WAPanelView loadSettingItems(WAPanelView panel, WAGroupView group) {
        // If the config has no options, nothing is added and the group holds only the local rows.
        if(((App)getApplicationContext()).getConfig().getSetOptions().size()>0){
            for (final SettingOption option : ((App)getApplicationContext()).getConfig().getSetOptions()) {
                if (option instanceof SettingOptionView) {
                    View view = ((SettingOptionView) option).getView(this);
                    view.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
                    group.addRow(view);
                } else {
                    WARow4ValueIcon row = new WARow4ValueIcon(this);
                    row.setValue(option.getDes());
                    row.setIcon(option.getImageResID());
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Class clazz = option.getTriggerClazz();
                            if (clazz != null) {
                                final Intent i = new Intent(getBaseContext(), clazz);
                                // Unlike refresh, confirming here starts LoginActivity rather than
                                // the option's own trigger class.
                                if (clazz == SetConnectionActivity.class) {
                                    new AlertDialog.Builder(CRMSettingActivity.this)
                                            .setTitle(com.galnovex.utils.R.string.tip)
                                            .setMessage(com.galnovex.utils.R.string.isModifyConnection)
                                            .setNegativeButton(com.galnovex.utils.R.string.submit, new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                                    int which) {
                                                    startActivity(new Intent(getBaseContext(),LoginActivity.class));
                                                }
                                            }).setPositiveButton(com.galnovex.utils.R.string.cancel, null)
                                            .show();
                                } else {
                                    startActivity(i);
                                }

                            }
                        }
                    });
                    group.addRow(row);
                }
            }
        }
        return panel;
    }

    private void initialData() {
        SettingOption option1 = new SettingOptionNormal();
        option1.setDes(getString(R.string.local_storage));
        option1.setTriggerClazz(CacheDataActivity.class);
        option1.setImageResID(com.galnovex.utils.R.drawable.set_ic_temsto);
        optionList.add(option1);

        SettingOption option2 = new SettingOptionNormal();
        option2.setDes(getString(com.galnovex.utils.R.string.about));
        option2.setTriggerClazz(AboutActivity.class);
        option2.setImageResID(com.galnovex.utils.R.drawable.set_ic_abt);
        optionList.add(option2);

        SettingOption option3 = new SettingOptionLogout();
        option3.setDes(getString(com.galnovex.utils.R.string.logoutCurrentLogin));
        option3.setTriggerClazz(LogoutActivity.class);
        option3.setImageResID(com.galnovex.utils.R.drawable.logout_icon);
        optionList.add(option3);

    }

    private final int getPxByDp(int dp) {
        // Multiplies by screen density and truncates, e.g. density 1.5 with 8dp gives 12px, and
        // density 1.33 with 8dp gives 10.64, which becomes 10px.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    @Override
    public boolean isSystemActivity() {
        return true;
    }

}
