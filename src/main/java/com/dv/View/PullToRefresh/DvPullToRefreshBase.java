/*
 * Stacks, top to bottom, a header TextView, a frame that holds the scrolling view and a footer
 * TextView; the header and footer start at height 0 and grow with the pull. onInterceptTouchEvent
 * watches moves and takes the gesture once startPull finds a drag past touch slop in an allowed
 * direction while the subclass reports its view at that end. onTouchEvent then sizes the pulled
 * indicator to half the drag, and on a release at or past threshold calls refresh. The refreshing
 * flag then turns off touch handling until onRefreshComplete collapses both indicators.
 */
package com.dv.View.PullToRefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps a scrolling view (T) between a header and a footer. Pulled down at its top (or up at its
 * bottom, as the Mode allows) past the indicator's height and let go, it shows that it is
 * refreshing and calls the listener, until onRefreshComplete.
 * Children given in a layout go into the refreshable view.
 */
public abstract class DvPullToRefreshBase<T extends View> extends LinearLayout implements ILoadingLayout {

    /**
     * Which ends may be pulled; DISABLED makes both touch handlers return false at once.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    /**
     * Called for a refresh from either end; when set, it takes precedence over OnRefreshListener2.
     */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(DvPullToRefreshBase<V> refreshView);
    }

    /**
     * Tells which end was pulled, and is used only when no OnRefreshListener is set.
     */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(DvPullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(DvPullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    /** Holds the refreshable view, and the empty view of a list. */
    protected final FrameLayout wrapper;
    /**
     * The indicators: their height shows how far the pull has gone, and their text shows the
     * state.
     */
    private final TextView header, footer;
    /**
     * threshold is 56dp in pixels: the indicator height a pull must reach to refresh, and the
     * height kept while refreshing. touchSlop is the system's minimum move before a touch counts
     * as a drag.
     */
    private final int threshold, touchSlop;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    /**
     * When set, it is added on a new line under any state text.
     */
    private CharSequence lastUpdated;
    /**
     * The indicator the current gesture pulls out, or null while no pull has started; each
     * ACTION_DOWN resets it.
     */
    private TextView pulled;
    /**
     * Y of the last ACTION_DOWN, the origin for each move's dy.
     */
    private float downY;
    private boolean refreshing;

    public DvPullToRefreshBase(Context context) {
        this(context, null);
    }

    public DvPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Example: at density 2.0 the threshold is 112 px, and since the indicator grows at half
        // the drag, the finger must travel 224 px.
        threshold = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(context);
        footer = indicator(context);
        refreshableView = createRefreshableView(context, attrs);
        // createRefreshableView gets the same attributes, which would give the inner view this
        // view's id; clearing it leaves the id on this view alone.
        refreshableView.setId(NO_ID);
        wrapper = new FrameLayout(context);
        wrapper.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // super.addView is used for the three fixed children, because the overridden addView below
        // sends children to the refreshable view.
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        // The wrapper has height 0 and weight 1, so it fills whatever height the two indicators
        // leave.
        super.addView(wrapper, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    private static TextView indicator(Context context) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        return view;
    }

    /** Makes the scrolling view, given the attributes of this view's layout entry. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * Routes children inflated from this view's layout entry into the refreshable view, so T must
     * be a ViewGroup for a layout to give it children.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    /**
     * This view is its own ILoadingLayout, so a label set through the proxy applies to both
     * indicators.
     */
    public ILoadingLayout getLoadingLayoutProxy() {
        return this;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // Takes effect at the next show call; text already on screen is not rewritten.
        lastUpdated = label;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
    }

    /** Shows the header as refreshing and calls the listener, as a pull down does. */
    public void setRefreshing(boolean doScroll) {
        // A refresh already running is left alone, so the listener is not called twice.
        if (!refreshing) refresh(header);
    }

    public void onRefreshComplete() {
        refreshing = false;
        // Both indicators collapse, since either one may be the one refreshing.
        show(header, 0, null);
        show(footer, 0, null);
    }

    private void show(TextView indicator, int height, String state) {
        // A null state clears the text, which is how a collapsed indicator is left.
        indicator.setText(state == null ? "" : lastUpdated == null ? state : state + "\n" + lastUpdated);
        // Changes the existing LinearLayout params in place; requestLayout makes the new height
        // take effect.
        indicator.getLayoutParams().height = height;
        indicator.requestLayout();
    }

    private void refresh(TextView indicator) {
        refreshing = true;
        // The indicator stays at threshold height until onRefreshComplete. refreshing is set
        // before the listener runs, so a listener that calls onRefreshComplete at once still ends
        // with both indicators collapsed.
        show(indicator, threshold, "正在加载...");
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (indicator == header) onRefreshListener2.onPullDownToRefresh(this);
            else onRefreshListener2.onPullUpToRefresh(this);
        }
    }

    /** Picks the indicator that a move of dy pulls out, if the mode and the scroll position allow. */
    private boolean startPull(float dy) {
        // A positive dy is a pull down and needs the start end; a negative dy is a pull up at the
        // end. Example: with touchSlop 16, dy 20 in PULL_FROM_START at the top picks the header,
        // while dy -20 in the same mode picks nothing.
        if (dy > touchSlop && (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart()) {
            pulled = header;
        } else if (dy < -touchSlop && (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd()) {
            pulled = footer;
        }
        // When neither case holds, pulled stays null, so a later move may still start the pull.
        return pulled != null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While refreshing, touches go on to the scrolling view, so it scrolls normally.
        if (mode == Mode.DISABLED || refreshing) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Returning true once a pull starts sends the rest of the gesture to onTouchEvent,
                // and the child gets ACTION_CANCEL.
                return pulled != null || startPull(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode == Mode.DISABLED || refreshing) return false;
        float dy = event.getY() - downY;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event, so this view records the origin
                // itself.
                downY = event.getY();
                pulled = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled != null || startPull(dy)) {
                    // Height is half the drag toward the pulled side (cast to int, then halved),
                    // and a drag back past the origin gives 0. Example: dy 250 on the header gives
                    // 125, which is at least the 112 px threshold at density 2, so the release
                    // text shows.
                    int height = Math.max(0, (int) (pulled == header ? dy : -dy) / 2);
                    show(pulled, height, height >= threshold ? "松开刷新"
                            : pulled == header ? "下拉刷新" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != null) {
                    // The decision uses the height last shown, not the position of the up event.
                    if (pulled.getLayoutParams().height >= threshold) refresh(pulled);
                    else show(pulled, 0, null);
                    pulled = null;
                }
                return true;
        }
        // Other actions are consumed as well, so the gesture stays with this view.
        return true;
    }
}
