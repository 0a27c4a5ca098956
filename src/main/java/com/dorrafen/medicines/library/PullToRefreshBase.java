/*
 * Splits a gesture between onInterceptTouchEvent and onTouchEvent. Both record the start Y on
 * down. Once a move passes the touch slop in a direction the subclass reports as ready, the
 * gesture is taken from the child and tracked here. updatePull compares the pull distance with the
 * threshold, setState turns the result into indicator text, and on release the listener is called
 * for the pull's direction.
 */
package com.dorrafen.medicines.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Vertical layout around one refreshable view. Pulling down while the view is at its start, or up
 * while it is at its end, further than PULL_THRESHOLD_DP and releasing calls the OnRefreshListener2.
 * A text line above (pull down) or below (pull up) the view shows the pull and refreshing state
 * until onRefreshComplete is called.
 */
public abstract class PullToRefreshBase<V extends View> extends LinearLayout {

    private static final int PULL_THRESHOLD_DP = 60;

    private V mRefreshableView;
    private TextView mHeaderView;
    private TextView mFooterView;
    private int mTouchSlop;
    /**
     * PULL_THRESHOLD_DP converted to pixels: 60dp at density 2 is 120 px.
     */
    private int mPullThreshold;
    private float mInitialY;
    private boolean mIsBeingDragged = false;
    private State mState = State.RESET;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<V> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mPullThreshold = (int) (PULL_THRESHOLD_DP * getResources().getDisplayMetrics().density);

        mHeaderView = createIndicator(context);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Called from the constructor, before any subclass field initializer runs. attrs is null
        // when the one-argument constructor is used.
        mRefreshableView = createRefreshableView(context, attrs);
        // Zero height with weight 1 lets the view fill whatever space the header and footer leave.
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        mFooterView = createIndicator(context);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView createIndicator(Context context) {
        TextView indicator = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        indicator.setPadding(0, padding, 0, padding);
        indicator.setGravity(Gravity.CENTER);
        indicator.setVisibility(GONE);
        return indicator;
    }

    protected abstract V createRefreshableView(Context context, AttributeSet attrs);

    /**
     * True when the refreshable view shows its first item at the top.
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * True when the refreshable view shows its last item at the bottom.
     */
    protected abstract boolean isReadyForPullEnd();

    public final V getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<V> listener) {
        mOnRefreshListener2 = listener;
    }

    public final boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    public final void onRefreshComplete() {
        // Does nothing unless a refresh is running, so extra calls leave a pull in progress alone.
        if (isRefreshing()) {
            setState(State.RESET);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    startDragIfReady(event.getY());
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child, which receives a cancel,
        // and sends later events to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch; keep the gesture so a pull can start.
                mInitialY = event.getY();
                mIsBeingDragged = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIsBeingDragged) {
                    updatePull(event.getY());
                } else {
                    startDragIfReady(event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // The release point updates the state once more, so a finger moved back below
                    // the threshold before lifting does not refresh.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        updatePull(event.getY());
                    }
                    // Only a lift past the threshold with a listener set starts a refresh. A
                    // cancel, a short pull or a missing listener resets the state and hides the
                    // indicators.
                    if (event.getAction() == MotionEvent.ACTION_UP
                            && mState == State.RELEASE_TO_REFRESH && mOnRefreshListener2 != null) {
                        setState(State.REFRESHING);
                        if (mCurrentMode == Mode.PULL_FROM_START) {
                            mOnRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            mOnRefreshListener2.onPullUpToRefresh(this);
                        }
                    } else {
                        setState(State.RESET);
                    }
                    return true;
                }
                break;
        }
        // Ups that end no drag, and any other event, are left unhandled for the parent.
        return false;
    }

    private void startDragIfReady(float y) {
        // A running refresh blocks new pulls until onRefreshComplete.
        if (isRefreshing()) {
            return;
        }
        // mInitialY is not moved when the drag starts, so the slop counts toward the distance.
        // With slop 16 and threshold 120, a 20 px pull down at the top starts a drag in
        // PULL_TO_REFRESH, and at 130 px it reaches RELEASE_TO_REFRESH.
        float dy = y - mInitialY;
        // Down means a pull from the start, and up means a pull from the end. If neither direction
        // is ready, nothing is claimed and the child keeps scrolling.
        if (dy > mTouchSlop && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mIsBeingDragged = true;
        } else if (dy < -mTouchSlop && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mIsBeingDragged = true;
        }
        if (mIsBeingDragged) {
            updatePull(y);
        }
    }

    private void updatePull(float y) {
        // Positive in the pull's direction. A finger moved back past the start gives a negative
        // distance, which still reads as PULL_TO_REFRESH.
        float distance = mCurrentMode == Mode.PULL_FROM_START ? y - mInitialY : mInitialY - y;
        setState(distance >= mPullThreshold ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
    }

    private void setState(State state) {
        mState = state;
        // mCurrentMode still holds the last gesture's direction, so REFRESHING and the text states
        // use the indicator on that side.
        boolean fromStart = mCurrentMode == Mode.PULL_FROM_START;
        TextView indicator = fromStart ? mHeaderView : mFooterView;
        switch (state) {
            case RESET:
                // Hides both indicators, so a change of mode between gestures never leaves the
                // other one showing.
                mHeaderView.setVisibility(GONE);
                mFooterView.setVisibility(GONE);
                return;
            case PULL_TO_REFRESH:
                indicator.setText(fromStart ? "下拉刷新" : "上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                indicator.setText("松开刷新");
                break;
            case REFRESHING:
                indicator.setText(fromStart ? "正在刷新..." : "正在加载...");
                break;
        }
        indicator.setVisibility(VISIBLE);
    }

    public enum State {
        /**
         * PULL_TO_REFRESH means below the threshold, RELEASE_TO_REFRESH at or above it, and
         * REFRESHING lasts until onRefreshComplete.
         */
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    /**
     * Direction of a pull: from the start (down) or from the end (up).
     */
    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnPullEventListener<V extends View> {
        void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
    }
}
