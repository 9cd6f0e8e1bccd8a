/*
 * setAdapter wraps the caller's adapter in MenuAdapter, which hands out SwipeRow views. Each holds
 * the caller's view at full width and the menu just past its right edge, so scrolling the row left
 * by up to the menu's width reveals the menu. onTouchEvent finds the row under ACTION_DOWN and
 * turns a mostly horizontal drag into scrolling that row, cancelling the list's own handling. On
 * release it snaps the row fully open or closed at the halfway point. Touching any other spot
 * closes an open row.
 */
package com.dv.View.Swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to reveal a menu that the SwipeMenuCreator
 * fills. A click on a menu item calls the OnMenuItemClickListener with the row's adapter position;
 * the row closes again unless the listener returns true.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private final int touchSlop;
    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    /**
     * touched is the row under the current gesture; opened is the row left open by the last swipe,
     * or null.
     */
    private SwipeRow touched, opened;
    private float downX, downY;
    /**
     * The row's scroll at ACTION_DOWN, so dragging an open row carries on from its open offset.
     */
    private int startScroll;
    private boolean swiping;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        menuItemClickListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // null is passed through so the list can be cleared; any other adapter is wrapped, so its
        // rows come out as SwipeRows.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter-wide position, or INVALID_POSITION off any row,
                // and subtracting the first visible position turns it into a child index.
                // getChildAt returns null outside the child range, and header or footer views are
                // not SwipeRows, so in those cases touched becomes null.
                View v = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = v instanceof SwipeRow ? (SwipeRow) v : null;
                // The open row closes at once when another row, or no row, is touched.
                if (opened != null && opened != touched) opened.scrollTo(0, 0);
                // Touching the open row again keeps it as opened, so it can be dragged shut.
                if (opened != touched) opened = null;
                startScroll = touched == null ? 0 : touched.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // A swipe starts only on a row that has a menu, once the horizontal move passes
                // touch slop and is larger than the vertical one.
                if (!swiping && touched != null && touched.menuWidth > 0 && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // Stops parents such as a scroll view from taking the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    // A copy of this move marked ACTION_CANCEL ends the ListView's own press,
                    // click and scroll tracking for the gesture; the return below then keeps later
                    // moves from reaching it.
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // A leftward drag (negative dx) raises the row's scrollX, showing the menu,
                    // clamped to 0..menuWidth. Example: with startScroll 0 and menuWidth 200, dx
                    // -150 gives 150 and dx -300 gives 200.
                    touched.scrollTo(Math.max(0, Math.min(touched.menuWidth, startScroll - (int) dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Past half the menu the row snaps open, otherwise closed. Example: menuWidth
                    // 200 and scroll 120 give open.
                    boolean open = touched.getScrollX() > touched.menuWidth / 2;
                    touched.scrollTo(open ? touched.menuWidth : 0, 0);
                    // A row that snaps open becomes opened, so the next touch elsewhere closes it.
                    opened = open ? touched : null;
                    return true;
                }
                break;
        }
        // Downs, taps and vertical scrolls go on to the ListView as usual.
        return super.onTouchEvent(ev);
    }

    /** Hands the wrapped adapter's rows out inside SwipeRows. */
    private class MenuAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            // Passing on the inner adapter's change events lets the ListView refresh when the
            // caller notifies its own adapter.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public int getViewTypeCount() {
            // View types are passed through, so the ListView reuses a SwipeRow only for a position
            // of the same type, and the content inside it fits what the inner adapter expects.
            return adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused view from this adapter is a SwipeRow, and its content goes back to the
            // inner adapter for reuse.
            SwipeRow row = (SwipeRow) convertView;
            if (row == null) {
                SwipeMenu menu = new SwipeMenu();
                // The creator runs once for each new row, not again when a row is reused.
                if (menuCreator != null) menuCreator.create(menu);
                row = new SwipeRow(menu);
            }
            // setContent does nothing when the inner adapter returns the same view it was given.
            row.setContent(adapter.getView(position, row.content, parent));
            // The position is stored for the menu's click callback.
            row.position = position;
            // A reused row may have been left open, so it is shown closed.
            row.scrollTo(0, 0);
            return row;
        }
    }

    /** A row: the adapter's view, with the menu laid out just right of it. */
    private class SwipeRow extends ViewGroup {

        private final LinearLayout menuView;
        /**
         * Sum of the item widths; 0 for a menu with no items, which stops swiping on this row.
         */
        private final int menuWidth;
        private View content;
        private int position;

        SwipeRow(final SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            menuView = new LinearLayout(getContext());
            int width = 0;
            for (int i = 0; i < menu.items.size(); i++) {
                SwipeMenuItem item = menu.items.get(i);
                // A final copy of i, for use inside the click listener.
                final int index = i;
                View view = item.createView();
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A listener that returns true keeps the row open; otherwise, or with no
                        // listener, the row closes. position is read at click time, so it follows
                        // the row's reuse.
                        if (menuItemClickListener == null
                                || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
                            scrollTo(0, 0);
                        }
                    }
                });
                // Menu items fill the row's height.
                menuView.addView(view, new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
                width += item.width;
            }
            menuWidth = width;
            addView(menuView);
        }

        void setContent(View view) {
            if (view == content) return;
            if (content != null) removeView(content);
            content = view;
            // Index 0 keeps the content ahead of the menu among the children, so it is drawn
            // first.
            addView(view, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // A fixed height in the content's layout params is used exactly. MATCH_PARENT and
            // WRAP_CONTENT are negative values, so with them the content picks its own height.
            int h = content.getLayoutParams().height;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), h >= 0
                    ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = content.getMeasuredHeight();
            // The menu takes its summed width and the content's height, so both share one row
            // height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int w = r - l, h = b - t;
            content.layout(0, 0, w, h);
            // The menu starts at the row's right edge and stays off screen until scrollX moves it
            // in.
            menuView.layout(w, 0, w + menuWidth, h);
        }
    }
}
