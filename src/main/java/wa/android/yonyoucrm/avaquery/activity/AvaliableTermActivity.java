/*
 * Lets the user fill in query terms and browse the matching results in a paged list. The presenter
 * loads the terms, and refreshView builds an AvaTermsViewGroup from them. The sure button asks for
 * the first page of 25 results, and load-more requests fetch later pages until a page comes back
 * short. isLoadMore, shared by onClick, onLoadMoreRequested and refreshView, decides whether a
 * result replaces the list or is appended. Tapping a result hands it to the presenter, which can
 * start another screen through jumpAway.
 */
package wa.android.yonyoucrm.avaquery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import wa.android.common.activity.BaseActivity;
import wa.android.yonyoucrm.R;
import wa.android.yonyoucrm.avaquery.adapter.AvaConditionVO;
import wa.android.yonyoucrm.avaquery.adapter.AvaDataVO;
import wa.android.yonyoucrm.avaquery.adapter.AvaListAdapter;
import wa.android.yonyoucrm.avaquery.adapter.QueryTermsVO;
import wa.android.yonyoucrm.avaquery.interfaces.AvaQueryContract;
import wa.android.yonyoucrm.avaquery.presenter.AvalibaleTermPresenter;
import wa.android.yonyoucrm.avaquery.widget.AvaTermsViewGroup;
import wa.android.yonyoucrm.utils.ToastUtil;

/**
 * 可用量查询条件
 */

public class AvaliableTermActivity extends BaseActivity implements AvaQueryContract.IAvaliableTermView, BaseQuickAdapter.RequestLoadMoreListener {

    @Bind(R.id.ava_title)
    TextView avaTitle;
    @Bind(R.id.ava_listview)
    RecyclerView avaListview;
    @Bind(R.id.items_container)
    LinearLayout itemsContainer;
    @Bind(R.id.ava_termview)
    RelativeLayout avaTermview;
    @Bind(R.id.ava_buttons)
    LinearLayout avaButtons;
    @Bind(R.id.ava_rightBtn)
    Button avaRightBtn;

    /**
     * Receives this activity as its view; results come back through refreshView, showError,
     * showLoading, hideLoading and jumpAway.
     */
    private AvaQueryContract.IAvaliableTermPresenter presenter;
    /**
     * Stays null until the first AVA_TERMS result; the revert and sure buttons and showAvaTerm
     * check for that.
     */
    private AvaTermsViewGroup group;
    private AvaListAdapter adapter;
    /**
     * Set true by onLoadMoreRequested and false by the sure button; refreshView reads it to append
     * a page instead of replacing the list.
     */
    private boolean isLoadMore = false;
    /**
     * Page size sent with every list request; a page with fewer items than this marks the end of
     * the results.
     */
    private int count = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avalibale_term);
        ButterKnife.bind(this);
        presenter = new AvalibaleTermPresenter(this, this);
        presenter.onCreate(getIntent());
        // Request AVA_TERMS loads the query terms; the result arrives in refreshView and builds
        // group.
        presenter.getData(AvalibaleTermPresenter.AVA_TERMS);
        initView();
    }

    private void initView() {
        avaListview.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<AvaDataVO> avaDataVOs = new ArrayList<>();
        adapter = new AvaListAdapter(avaDataVOs, this);
        avaListview.setAdapter(adapter);
        // Load-more starts off and is switched on only after a full first page arrives.
        adapter.setEnableLoadMore(false);
        avaListview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Hands the tapped row's AvaDataVO to the presenter, which builds the intent for
                // the next screen.
                presenter.prepareIntent((AvaDataVO) adapter.getData().get(position));
            }
        });
    }

    @Override
    public void setTitle(String title) {
        avaTitle.setText(title);
    }

    @Override
    public void showAvaTerm() {
        avaTermview.setVisibility(View.VISIBLE);
        avaRightBtn.setVisibility(View.GONE);
        if (group != null) {
            // The button bar follows the terms group's own flag and stays hidden when no group
            // exists yet.
            avaButtons.setVisibility(group.isBtnVisiable ? View.VISIBLE : View.GONE);
        } else {
            avaButtons.setVisibility(View.GONE);
        }
        avaListview.setVisibility(View.GONE);
    }

    @Override
    public void showAvaList() {
        avaTermview.setVisibility(View.GONE);
        avaRightBtn.setVisibility(View.VISIBLE);
        avaListview.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        progress.show();
    }

    @Override
    public void hideLoading() {
        progress.dismiss();
    }

    @Override
    public void refreshView(Object... params) {
        // params[0] is the request kind; params[1] is its payload, a QueryTermsVO for AVA_TERMS or
        // a List<AvaDataVO> for AVA_LIST.
        int which = (int) params[0];
        switch (which) {
            case AvalibaleTermPresenter.AVA_TERMS:
                // Each AVA_TERMS response adds another terms group to the container without
                // removing an earlier one.
                group = new AvaTermsViewGroup(this, (QueryTermsVO) params[1], presenter.getFuninfo());
                itemsContainer.addView(group);
                break;
            case AvalibaleTermPresenter.AVA_LIST:
                List<AvaDataVO> avaDataVOs = (List<AvaDataVO>) params[1];
                // Append path: a full page of 25 calls loadMoreComplete so more can be requested,
                // while a page of, say, 10 calls loadMoreEnd(true) and paging stops.
                if (isLoadMore) {
                    adapter.addData(avaDataVOs);
                    if (avaDataVOs.size()<count){
                        adapter.loadMoreEnd(true);
                    }else{
                        adapter.loadMoreComplete();
                    }
                } else {
                    // New-search path: 25 or more results turn load-more on and register this
                    // activity as the listener; fewer turn it off. setNewData then replaces the
                    // old list.
                    if (avaDataVOs.size()>=count){
                        adapter.setEnableLoadMore(true);
                        adapter.openLoadAnimation(adapter.getItemCount());
                        adapter.setOnLoadMoreListener(this);
                    }else{
                        adapter.setEnableLoadMore(false);
                    }
                    adapter.setNewData(avaDataVOs);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void showError(String errorMsg) {
        ToastUtil.toast(this, errorMsg);
    }

    @Override
    public void jumpAway(Intent intent) {
        startActivity(intent);
    }

    @OnClick({R.id.ava_leftBtn, R.id.ava_rightBtn, R.id.ava_revert, R.id.ava_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ava_leftBtn:
                finish();
                break;
            case R.id.ava_rightBtn:
                showAvaTerm();
                break;
            case R.id.ava_revert:
                if (group != null) {
                    group.clearAll();
                }
                break;
            case R.id.ava_sure:
                // Clearing the flag makes the coming result replace the list; a new search always
                // asks for start 1 with page size 25.
                isLoadMore =false;
                if (group != null) {
                    List<AvaConditionVO> qryConditions = group.getQryConditions();
                    // A null condition list sends no request and leaves the list as it is.
                    if (qryConditions != null)
                        presenter.getData(AvalibaleTermPresenter.AVA_LIST, 1,count, qryConditions);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the refer request code is handled; its result goes to the terms group to fill in
        // the chosen value.
        if (requestCode == AvaTermsViewGroup.REFER_REQUEST_CODE) {
            // The refer request returns a chosen value for the terms group; group and data are
            // used without a null check.
            group.refreshResult(data);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the coming result as a page to append, not a new list.
        isLoadMore = true;
        // group is non-null here because load-more is only switched on after a search, which
        // requires a group.
        List<AvaConditionVO> qryConditions = group.getQryConditions();
        // The start argument is the number of rows already shown, e.g. 25 after one full page,
        // whereas a new search passes 1.
        presenter.getData(AvalibaleTermPresenter.AVA_LIST,adapter.getItemCount(),count,qryConditions);
    }
}
