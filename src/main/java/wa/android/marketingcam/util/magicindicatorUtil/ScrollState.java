/*
 * Constants for the three pager scroll states (idle, dragging, settling), numbered 0 to 2.
 */
package wa.android.marketingcam.util.magicindicatorUtil;

/**
 * 描述当前滚动状态的接口
 */
public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
