/*
 * Extends ListView so a row that is a SlideView can be dragged sideways while vertical drags still
 * scroll the list. onTouchEvent records where a touch lands and locks the gesture to one direction
 * once movement passes a threshold. It forwards events to the captured SlideView unless the
 * gesture is vertical, and keeps horizontal gestures away from ListView's scrolling. Short taps go
 * to OnSlideItemClickListener, and performItemClick is swallowed after a sideways drag beyond the
 * touch slop.
 */
package com.dalbevex.xfbroker.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

public class SlideListView extends ListView{
    /**
     * The SlideView captured on an earlier DOWN; it keeps getting forwarded events until a later
     * DOWN captures another SlideView row.
     */
    public SlideView slideView;
    OnSlideItemClickListener mOnSlideItemClickListener;
    public interface OnSlideItemClickListener{
        void onMyItemClick(View view, int position);
    }

    public OnSlideItemClickListener getOnSlideItemClickListener() {
        return mOnSlideItemClickListener;
    }

    public void setOnSlideItemClickListener(OnSlideItemClickListener mOnSlideItemClickListener) {
        this.mOnSlideItemClickListener = mOnSlideItemClickListener;
    }

    private boolean slidable=true;
    private float x = 0;
    private float y = 0;
    private float x1 = 0;
    private float y1 = 0;
    private int deltaX;
    private int position;
    // -1: undecided, 0: vertical list scroll, 1: horizontal item slide
    protected int scrollStatus=-1;
    private int mTouchSlop;
    public SlideListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret=false;

        if (!slidable){
            ret=super.onTouchEvent(event);
        }else {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:

                    x = event.getX();
                    y = event.getY();
                    x1 = event.getX();
                    y1 = event.getY();
                    position = pointToPosition((int) x, (int) y);
                    // A new row is captured only while the current slideView is not in slide
                    // status 2. Otherwise, or on empty space, the open one is shrunk and false is
                    // returned, so the list gets no more events of this gesture.
                    if (position != INVALID_POSITION&&(slideView==null||slideView.getSlideStatus()!=2)) {
                        View view = getChildAt(position-getFirstVisiblePosition());
                        if (view!=null&&view instanceof SlideView) {
                            slideView=(SlideView) view;
                        }
                    }else {
                        if (slideView!=null){
                            slideView.shrink(false);
                        }
                        return ret;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Reset before forwarding, so the UP always reaches both the slideView and
                    // ListView's own handling.
                    scrollStatus=-1;
                    float deltaX0 = x - event.getX();
                    float deltaY0 = y - event.getY();
                    float distance = (float) Math.sqrt(deltaX0 * deltaX0 + deltaY0 * deltaY0);
                    // A tap is an UP within 10 pixels of the DOWN point; the listener receives the
                    // current slideView and the DOWN position.
                    if (distance < 10 && mOnSlideItemClickListener != null&&position!=INVALID_POSITION) {
                        mOnSlideItemClickListener.onMyItemClick(slideView, position);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    deltaX = (int) (event.getX() - x);
                    // Direction is measured from the last reference point. Moving from (100,100)
                    // to (108,102) is 8 px across and 2 down; that is over 3, so status becomes 1
                    // and holds until UP. A vertical lock needs more than 10 px and no horizontal
                    // lock.
                    if (Math.abs(x1 - event.getX()) > Math.abs(y1 - event.getY()) && Math.abs(x1 - event.getX()) > 3&&scrollStatus!=0) {
                        x1 = event.getX();
                        y1 = event.getY();
                        scrollStatus=1;
                    }else if(Math.abs(y1-event.getY())>10&&scrollStatus!=1){
                        x1 = event.getX();
                        y1 = event.getY();
                        scrollStatus=0;
                    }
                    break;
            }

            if (slideView != null && scrollStatus!=0) {
                slideView.onRequireTouchEvent(event);
            }
            if (scrollStatus == 1) {
                ret=true;
            } else {
                ret=super.onTouchEvent(event);
            }
        }
        return ret;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        // deltaX is the horizontal offset from the DOWN point at the latest MOVE; past the system
        // touch slop, the normal item click is dropped.
        if (Math.abs(deltaX)>mTouchSlop){
            return false;
        }else{
            return super.performItemClick(view, position, id);
        }
    }

    public boolean isSlidable() {
        return slidable;
    }

    public void setSlidable(boolean slidableState) {
        slidable=slidableState;
        // Only the currently captured row is updated here.
        if (slideView!=null){
            slideView.setSlidable(slidableState);
        }
    }
}
