/*
 * Wraps a scrollable view under a header that a negative top padding hides and that upward
 * scrolling of this layout reveals. onInterceptTouchEvent decides when a downward drag belongs to
 * the pull rather than to the child. onTouchEvent then scrolls by half the finger's travel and
 * moves between the pull and release states. setState keeps the arrow, spinner, text and scroll
 * position in step with the state. Subclasses supply the child and the isReadyForPull test.
 */
package com.mivilor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mivilor.hd.R;

/**
 * A view that the user pulls down from its top to refresh. A header above the wrapped view is
 * hidden until pulled; past its height, letting go shows "refreshing" and calls the
 * OnRefreshListener, and onRefreshComplete() hides the header again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * The states run from reset to pull and release, which may swap back and forth, then to
     * refreshing. Only onRefreshComplete leaves refreshing, because touches are not intercepted
     * while it lasts.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;
    /** The header moves half as far as the finger. */
    private static final float FRICTION = 2f;

    protected T refreshableView;
    private LinearLayout header;
    private ImageView headerArrow;
    private ProgressBar headerProgress;
    private TextView headerText;
    /**
     * Measured once in the constructor; it is both the hidden offset and the pull distance at
     * which release takes over.
     */
    private int headerHeight;
    private int state = STATE_RESET;
    private OnRefreshListener onRefreshListener;
    private int touchSlop;
    private float initialY;
    private float initialX;
    private boolean isBeingDragged;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        header.setPadding(pad, pad, pad, pad);
        headerArrow = new ImageView(context);
        headerArrow.setImageResource(R.drawable.pulltorefresh_down_arrow);
        header.addView(headerArrow);
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerProgress.setVisibility(View.GONE);
        header.addView(headerProgress);
        headerText = new TextView(context);
        headerText.setPadding(pad, 0, 0, 0);
        header.addView(headerText);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshableView = createRefreshableView(context, attrs);
        // The child is built from this view's own attributes, so it would otherwise carry the same
        // id as this view.
        refreshableView.setId(View.NO_ID);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        // Unspecified specs give the header's natural height before any layout pass, so the hiding
        // padding can be set at once.
        header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        headerHeight = header.getMeasuredHeight();
        // The negative top padding pushes the header above the visible area; scrolling to
        // -headerHeight later shows it fully.
        setPadding(getPaddingLeft(), -headerHeight, getPaddingRight(), getPaddingBottom());
        setState(STATE_RESET);
    }

    /** Builds the wrapped view; the layout's attributes are passed on to it. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the wrapped view shows its top, so a downward pull means refresh. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return state == STATE_REFRESHING;
    }

    /** Hides the header after a refresh; does nothing when none is showing. */
    public void onRefreshComplete() {
        if (state != STATE_RESET) {
            setState(STATE_RESET);
        }
    }

    private void setState(int newState) {
        state = newState;
        headerProgress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        headerArrow.setVisibility(newState == STATE_REFRESHING ? View.GONE : View.VISIBLE);
        headerArrow.setRotation(newState == STATE_RELEASE ? 180 : 0);
        if (newState == STATE_REFRESHING) {
            headerText.setText(R.string.pull_to_refresh_refreshing_label);
            // Holds the header fully visible while the refresh runs, wherever the finger left the
            // scroll.
            scrollTo(0, -headerHeight);
        } else if (newState == STATE_RELEASE) {
            headerText.setText(R.string.pull_to_refresh_release_label);
        } else {
            headerText.setText(R.string.pull_to_refresh_pull_label);
            // The pull state keeps the scroll that onTouchEvent just set; only reset returns to 0
            // and hides the header.
            if (newState == STATE_RESET) {
                scrollTo(0, 0);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, no touch is taken from the child, so a second pull cannot start.
        if (state == STATE_REFRESHING) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                initialX = event.getX();
                isBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - initialY;
                // A drag is taken only when it is downward past the touch slop, more vertical than
                // horizontal, and the child shows its top.
                if (dy > touchSlop && dy > Math.abs(event.getX() - initialX) && isReadyForPull()) {
                    // Restarting from here makes the header move from zero rather than jump by the
                    // slop.
                    initialY = event.getY();
                    isBeingDragged = true;
                }
                break;
            default:
                isBeingDragged = false;
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isBeingDragged) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Upward travel counts as 0 and the rest is halved. A 200 px drag scrolls 100 px,
                // which with an 80 px header is past the release threshold.
                int pulled = Math.round(Math.max(0, event.getY() - initialY) / FRICTION);
                scrollTo(0, -pulled);
                int pullState = pulled >= headerHeight ? STATE_RELEASE : STATE_PULL;
                if (pullState != state) {
                    setState(pullState);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                // A cancel never refreshes, even in release; it and a short pull both go back to
                // reset.
                if (state == STATE_RELEASE && event.getAction() == MotionEvent.ACTION_UP) {
                    setState(STATE_REFRESHING);
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefresh();
                    }
                } else {
                    setState(STATE_RESET);
                }
                return true;
            default:
                return true;
        }
    }
}
