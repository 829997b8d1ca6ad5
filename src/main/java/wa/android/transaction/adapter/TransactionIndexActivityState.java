/*
 * Holds mutable state for the transaction index screen: a state code, an up flag, a page count and
 * the activity passed in. Each of these is read and written through plain accessors with no
 * checks.
 */
package wa.android.transaction.adapter;

import wa.android.common.activity.BaseActivity;

/**
 * 持有交易信息的状态类
 */
public class TransactionIndexActivityState {

    // ----------------------------------------
    // 状态常量
    // ----------------------------------------

    public final int				INIT		= -2;


    /**
     * Starts at -1, which differs from the INIT value of -2; callers change it only through
     * setState.
     */
    private int		state			= -1;
    private boolean up=false;

    /**
     * The page count starts at 1, not 0.
     */
    private int pageCount = 1;
    private BaseActivity context;

    public TransactionIndexActivityState(BaseActivity messageIndexActivity) {
     this.context=messageIndexActivity;
    }

    public boolean isUp() {
        return up;
    }

    public void setUp(boolean up) {
        this.up = up;
    }

    public BaseActivity getContext() {
        return context;
    }

    public void setContext(BaseActivity context) {
        this.context = context;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }

}
