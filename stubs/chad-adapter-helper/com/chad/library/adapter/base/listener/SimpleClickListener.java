/*
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a RecyclerView touch
 * listener that turns taps and long presses on a row into item callbacks with the row's adapter
 * position.
 */
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    // The position passed on is the row's raw adapter position; the library's
                    // listener subtracts the adapter's header count and skips header, footer and
                    // loading rows, which this stub does not.
                    int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        onItemClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                        return true;
                    }
                    return false;
                }

                @Override
                public void onLongPress(MotionEvent ev) {
                    View child = recyclerView.findChildViewUnder(ev.getX(), ev.getY());
                    int position = child == null ? RecyclerView.NO_POSITION : recyclerView.getChildAdapterPosition(child);
                    if (position != RecyclerView.NO_POSITION && recyclerView.getAdapter() instanceof BaseQuickAdapter) {
                        onItemLongClick((BaseQuickAdapter) recyclerView.getAdapter(), child, position);
                    }
                }
            });
        }
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemLongClick(BaseQuickAdapter adapter, View view, int position);
}
