/*
 * Builds the settings screen as a fragment. onCreateView fills optionList with three fixed options
 * (local cache, about, logout) and finds the scroll container, and every onResume rebuilds the
 * whole panel from scratch. The panel holds one group: first the options from the application
 * config, then the fixed options, with the logout option placed on its own beneath the group. Each
 * row either supplies its own view or becomes an icon-and-text row. Tapping that row opens the
 * option's trigger activity, with a confirmation dialog first when that activity is
 * SetConnectionActivity.
 */
package wa.android.yonyoucrm.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.App;
import wa.android.common.activity.AboutActivity;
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

/**
 * 设置页面
 */
public class SettingsFragment extends Fragment {

    /**
     * Fixed options for this screen. The list is cleared and refilled on each onCreateView, so
     * recreating the view does not add duplicates.
     */
    private List<SettingOption> optionList = new ArrayList<SettingOption>();

    /**
     * Scroll container that refresh empties and refills. It is set in initialView, so refresh
     * depends on onCreateView having run, which the fragment lifecycle guarantees before onResume.
     */
    private ScrollView setView;
    private View backBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getActivity(), R.layout.activity_crmsetting, null);
        // initialData runs before initialView, and both must finish before onResume calls refresh,
        // which reads optionList and setView.
        initialData();
        initialView(v);
        return v;
    }

    private void initialView(View view) {
        TextView mTitleTxt = (TextView) view.findViewById(R.id.titlepanel_title);
        mTitleTxt.setText(R.string.setting);

        backBtn = view.findViewById(R.id.titlepanel_leftBtn);
        backBtn.setVisibility(View.GONE);
        view.findViewById(R.id.common_title_crm_bkbtn).setVisibility(View.GONE);

        setView = (ScrollView) view.findViewById(R.id.setting_panel);
    }

    private void initialData(){
        optionList.clear();

        SettingOption localcache = new SettingOptionNormal();
        localcache.setDes(getString(R.string.localcache));
        localcache.setTriggerClazz(CacheDataActivity.class);
        localcache.setImageResID(R.drawable.set_ic_temsto);
        optionList.add(localcache);

        SettingOption about = new SettingOptionNormal();
        about.setDes(getString(R.string.about));
        about.setTriggerClazz(AboutActivity.class);
        about.setImageResID(R.drawable.set_ic_abt);
        optionList.add(about);

        // Built as SettingOptionLogout so that refresh recognises it and lays it out apart from
        // the other rows.
        SettingOption logoutOption = new SettingOptionLogout();
        logoutOption.setDes(getString(R.string.logoutCurrentLogin));
        logoutOption.setTriggerClazz(LogoutActivity.class);
        logoutOption.setImageResID(R.drawable.logout_icon);
        optionList.add(logoutOption);
    }

    @Override
    public void onResume() {
        // Rebuilding on every resume means changes to the config options show up when the user
        // returns to this screen.
        refresh();
        super.onResume();
    }

    /**
     * 刷新视图与数据
     */
    private void refresh() {
        // Without clearing first, each resume would stack another panel under the previous one.
        setView.removeAllViews();

        WAPanelView wapv = new WAPanelView(getActivity());
        WAGroupView wgv1 = new WAGroupView(getActivity());
        View logout = null;

        //加载在配置文件中配置的选项
        wapv = this.loadSettingItems(wapv, wgv1);
        // Config options were already added to wgv1 by loadSettingItems, so these fixed options
        // appear after them in the same group.
        for (final SettingOption option : optionList) {
            // Tested before the general SettingOptionView branch, so the logout view is held back
            // and added below the group instead of as a row.
            if (option instanceof SettingOptionLogout) {
                logout = ((SettingOptionView) option).getView(getActivity());
            } else if (option instanceof SettingOptionView) {
                View itemView = ((SettingOptionView) option).getView(getActivity());
                // Adds 8 dp of padding on every side, converted with getPxByDp; at density 2.0
                // this is 16 px.
                itemView.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
                wgv1.addRow(itemView);
            } else {
                WARow4ValueIcon item = new WARow4ValueIcon(getActivity());
                item.setValue(option.getDes());
                item.setIcon(option.getImageResID());
                item.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A null trigger class makes the tap do nothing.
                        Class<?> clazz = option.getTriggerClazz();
                        if (clazz != null) {
                            final Intent i = new Intent(getActivity().getBaseContext(), clazz);
                            // A change of connection is confirmed first. The activity starts only
                            // from the dialog button labelled R.string.submit; the R.string.cancel
                            // button just closes the dialog.
                            if (clazz == SetConnectionActivity.class) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle(R.string.tip)
                                        .setMessage(R.string.isModifyConnection)
                                        .setNegativeButton(R.string.submit, new AlertDialog.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                startActivity(i);
                                            }
                                        }).setPositiveButton(R.string.cancel, null).show();
                            } else {
                                startActivity(i);
                            }
                        }
                    }
                });
                wgv1.addRow(item);
            }
        }
        // The group is added to the panel once, after all of its rows are in place.
        wapv.addGroup(wgv1);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Logout sits 24 dp below the group with a fixed 44 dp height, which replaces the
        // WRAP_CONTENT height passed to the constructor.
        lp.setMargins(0, getPxByDp(24), 0, 0);
        lp.height = getPxByDp(44);
        wapv.addView(logout, lp);
        wapv.setPadding(0, getPxByDp(16), 0, 0);
        setView.addView(wapv);
    }

    /**
     * Adds one row to wgv1 for each option in the application config, using the same row rules as
     * refresh. It returns the panel it was given unchanged, and an empty config list adds nothing.
     */
    private WAPanelView loadSettingItems(WAPanelView wapv, WAGroupView wgv1) {
        int size = ((App) getActivity().getApplicationContext()).getConfig().getSetOptions().size();
        if (size > 0) {
            for (final SettingOption option : ((App) getActivity().getApplicationContext()).getConfig().getSetOptions()) {
                if (option instanceof SettingOptionView) {
                    View view = ((SettingOptionView) option).getView(getActivity());
                    view.setPadding(getPxByDp(8), getPxByDp(8), getPxByDp(8), getPxByDp(8));
                    wgv1.addRow(view);
                } else {
                    WARow4ValueIcon item = new WARow4ValueIcon(getActivity());
                    item.setValue(option.getDes());
                    item.setIcon(option.getImageResID());
                    item.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Class<?> clazz = option.getTriggerClazz();
                            if (clazz != null) {
                                Intent i = new Intent(getActivity().getBaseContext(), clazz);
                                if (clazz == SetConnectionActivity.class) {
                                    new AlertDialog.Builder(getActivity())
                                            .setTitle(R.string.tip)
                                            .setMessage(R.string.isModifyConnection)
                                            .setNegativeButton(R.string.submit, new AlertDialog.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    startActivity(new Intent(getActivity().getBaseContext(), LoginActivity.class));
                                                }
                                            })
                                            .setPositiveButton(R.string.cancel, null)
                                            .show();
                                } else {
                                    startActivity(i);
                                }
                            }
                        }
                    });
                    wgv1.addRow(item);
                }
            }
        }
        return wapv;
    }

    /**
     * Converts dp to whole pixels by multiplying by the display density and truncating. At density
     * 1.5, 8 dp gives 12 px; at 1.33, 8 dp gives 10.64, cut to 10.
     */
    private final int getPxByDp(int dp) {
        return (int) (getResources().getDisplayMetrics().density * dp);
    }
}
