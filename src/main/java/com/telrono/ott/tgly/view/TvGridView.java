package com.telrono.ott.tgly.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * D-pad grid for the TV screens. It builds one view per adapter item (no recycling, so
 * getChildViews holds every item view, in adapter order) and lays them out in rows of
 * android:numColumns columns (default 4), separated by android:horizontalSpacing and
 * android:verticalSpacing. Each column is as wide as the grid allows; each row is as tall as the
 * tallest item.
 * <p>
 * Every item view gets a unique generated id when it is added, is made focusable (its own children
 * cannot take focus) and reports clicks (D-pad centre/enter or touch) and focus changes to the
 * listeners. Focus moving onto an item scrolls the grid vertically so that item's row is visible;
 * focus reaching the last row fires the load-more listener.
 * <p>
 * Items are built after the adapter is set or changes, in a task posted to the UI thread (so
 * settings made on the adapter right after setAdapter still apply), and onItemInited fires once
 * they are built. getChildViews builds at once if a build is pending. The same list object is
 * returned every time and is refilled by each build.
 */
public class TvGridView extends ViewGroup {

    /** onItemInited flag: every item view was built anew (setAdapter or notifyInvalidated). */
    public static final int INITED_NEW = 0;
    /** onItemInited flag: existing item views were re-bound in place, with views added or dropped at the end (notifyDataSetChanged). */
    public static final int INITED_UPDATE = 1;

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public interface OnItemClickListener {
        void onItemClick(View item, int position);
    }

    /** has is true when the item gains focus and false when it loses it; the loss fires first. */
    public interface OnItemSelectListener {
        void onItemSelect(boolean has, View item, int position);
    }

    /** Fires after the item views are built for the adapter's data; flag is INITED_NEW or INITED_UPDATE. */
    public interface OnItemInited {
        void onItemInited(int flag, ArrayList<View> childViews);
    }

    /**
     * Fires when focus moves onto an item in the last row; nowRow is that item's row counted from
     * 1, allRow the number of rows (so nowRow == allRow). It fires once per item count: it fires
     * again only after the number of items has changed (or after notifyInvalidated/setAdapter).
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int nowRow, int allRow);
    }

    private final ArrayList<View> childViews = new ArrayList<View>();
    private TvBaseAdapter adapter;
    private int numColumns = 4, horizontalSpacing, verticalSpacing;
    private int cellWidth, rowHeight;
    /** -1 none, else INITED_NEW or INITED_UPDATE. */
    private int pendingBuild = -1;
    private int pendingScrollRow = -1;
    private int loadMoreCount = -1;
    private int lastFocusIndex = -1;

    private OnItemClickListener onItemClickListener;
    private OnItemSelectListener onItemSelectListener;
    private OnItemInited onItemInited;
    private OnLoadMoreListener onLoadMoreListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            scheduleBuild(INITED_UPDATE);
        }

        @Override
        public void onInvalidated() {
            scheduleBuild(INITED_NEW);
        }
    };

    private final Runnable buildTask = new Runnable() {
        @Override
        public void run() {
            build();
        }
    };

    private final OnClickListener itemClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = childViews.indexOf(v);
            if (position >= 0 && onItemClickListener != null) {
                onItemClickListener.onItemClick(v, position);
            }
        }
    };

    /** Wraps any focus listener the adapter put on the item view, so both run. */
    private class ItemFocus implements OnFocusChangeListener {
        private final OnFocusChangeListener previous;

        ItemFocus(OnFocusChangeListener previous) {
            this.previous = previous;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (previous != null) {
                previous.onFocusChange(v, hasFocus);
            }
            int position = childViews.indexOf(v);
            if (position < 0) {
                return;
            }
            if (onItemSelectListener != null) {
                onItemSelectListener.onItemSelect(hasFocus, v, position);
            }
            if (hasFocus) {
                lastFocusIndex = position;
                scrollToShow(position);
                checkLoadMore(position);
            }
            invalidate();
        }
    }

    public TvGridView(Context context) {
        this(context, null);
    }

    public TvGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            int columns = attrs.getAttributeIntValue(ANDROID_NS, "numColumns", numColumns);
            if (columns > 0) {
                numColumns = columns;
            }
            // Ids in ascending order, as obtainStyledAttributes requires.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.horizontalSpacing, android.R.attr.verticalSpacing});
            horizontalSpacing = a.getDimensionPixelSize(0, 0);
            verticalSpacing = a.getDimensionPixelSize(1, 0);
            a.recycle();
        }
        // The focused item is drawn last, so a zoomed item overlaps its neighbours.
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(TvBaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        scheduleBuild(INITED_NEW);
    }

    /** All item views in adapter order; builds them first if a build is pending. */
    public ArrayList<View> getChildViews() {
        if (pendingBuild != -1) {
            build();
        }
        return childViews;
    }

    /**
     * Scrolls the grid so that row {@code row} (counted from 0) is the top visible row, as far
     * as the content allows. Before the grid has been laid out the scroll is applied at the next
     * layout.
     */
    public void setScrollRange(int row) {
        if (rowHeight > 0 && getHeight() > 0 && !isLayoutRequested()) {
            scrollToY(row * (rowHeight + verticalSpacing));
        } else {
            pendingScrollRow = row;
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        onItemSelectListener = listener;
    }

    public void setOnItemInitedListener(OnItemInited listener) {
        onItemInited = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    private void scheduleBuild(int flag) {
        pendingBuild = (flag == INITED_NEW || pendingBuild == INITED_NEW) ? INITED_NEW : INITED_UPDATE;
        removeCallbacks(buildTask);
        post(buildTask);
    }

    private void build() {
        removeCallbacks(buildTask);
        int flag = pendingBuild;
        pendingBuild = -1;
        if (flag == -1) {
            return;
        }
        boolean renew = flag == INITED_NEW;
        int count = adapter == null ? 0 : adapter.getCount();
        int focusIndex = childViews.indexOf(getFocusedChild());
        // If the focused item is about to be removed, the grid holds focus itself meanwhile, so
        // focus does not jump to another part of the screen.
        boolean holdFocus = focusIndex >= 0 && (renew || focusIndex >= count);
        boolean wasFocusable = isFocusable(), wasFocusableInTouchMode = isFocusableInTouchMode();
        if (holdFocus) {
            setFocusableInTouchMode(true);
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            requestFocus();
        }
        if (renew) {
            removeAllViews();
            childViews.clear();
            scrollTo(0, 0);
            loadMoreCount = -1;
            lastFocusIndex = -1;
        }
        for (int i = 0; i < count; i++) {
            View old = i < childViews.size() ? childViews.get(i) : null;
            View item = adapter.getView(i, old, this);
            if (item == old) {
                continue;
            }
            if (old != null) {
                if (!holdFocus && i == focusIndex) {
                    holdFocus = true;
                    setFocusableInTouchMode(true);
                    setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
                    requestFocus();
                }
                removeView(old);
                childViews.set(i, item);
            } else {
                childViews.add(item);
            }
            setUpItem(item);
            addView(item, i);
        }
        while (childViews.size() > count) {
            removeView(childViews.remove(childViews.size() - 1));
        }
        if (holdFocus) {
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            if (count > 0) {
                childViews.get(Math.min(focusIndex, count - 1)).requestFocus();
            }
            setFocusableInTouchMode(wasFocusableInTouchMode);
            setFocusable(wasFocusable);
        }
        requestLayout();
        invalidate();
        if (adapter != null && onItemInited != null) {
            onItemInited.onItemInited(flag, childViews);
        }
    }

    private void setUpItem(View item) {
        item.setId(View.generateViewId());
        item.setFocusable(true);
        if (item instanceof ViewGroup) {
            ((ViewGroup) item).setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        }
        item.setOnClickListener(itemClick);
        OnFocusChangeListener previous = item.getOnFocusChangeListener();
        if (!(previous instanceof ItemFocus)) {
            item.setOnFocusChangeListener(new ItemFocus(previous));
        }
    }

    private void checkLoadMore(int position) {
        int count = childViews.size();
        if (onLoadMoreListener == null || count == 0) {
            return;
        }
        int allRow = (count + numColumns - 1) / numColumns;
        int nowRow = position / numColumns + 1;
        if (nowRow == allRow && loadMoreCount != count) {
            loadMoreCount = count;
            onLoadMoreListener.onLoadMore(nowRow, allRow);
        }
    }

    /** Scrolls just enough to show the row of the item at position (done after layout if not yet measured). */
    private void scrollToShow(int position) {
        if (rowHeight <= 0 || getHeight() <= 0) {
            return;
        }
        int top = position / numColumns * (rowHeight + verticalSpacing);
        int bottom = top + rowHeight;
        int visible = getHeight() - getPaddingTop() - getPaddingBottom();
        int y = getScrollY();
        if (top < y) {
            y = top;
        } else if (bottom > y + visible) {
            y = bottom - visible;
        }
        scrollToY(y);
    }

    private void scrollToY(int y) {
        int rows = (childViews.size() + numColumns - 1) / numColumns;
        int content = rows == 0 ? 0 : rows * rowHeight + (rows - 1) * verticalSpacing;
        int max = Math.max(0, content - (getHeight() - getPaddingTop() - getPaddingBottom()));
        scrollTo(0, Math.max(0, Math.min(y, max)));
    }

    /**
     * The focused item gets the key first (an item may use left/right itself); otherwise the
     * arrows move between items. An item's own nextFocus*Id wins over the grid's move; past the
     * grid's edge the grid's own nextFocus*Id is used when set, else the normal focus search.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (super.dispatchKeyEvent(event)) {
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }
        int position = childViews.indexOf(getFocusedChild());
        if (position < 0) {
            return false;
        }
        View item = childViews.get(position);
        int count = childViews.size(), column = position % numColumns;
        int target = -1, itemLink, gridLink;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                itemLink = item.getNextFocusLeftId();
                gridLink = getNextFocusLeftId();
                if (column > 0) {
                    target = position - 1;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                itemLink = item.getNextFocusRightId();
                gridLink = getNextFocusRightId();
                if (column < numColumns - 1 && position + 1 < count) {
                    target = position + 1;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                itemLink = item.getNextFocusUpId();
                gridLink = getNextFocusUpId();
                if (position >= numColumns) {
                    target = position - numColumns;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                itemLink = item.getNextFocusDownId();
                gridLink = getNextFocusDownId();
                // A shorter last row is reached from any column: focus goes to its last item.
                if ((position / numColumns + 1) * numColumns < count) {
                    target = Math.min(position + numColumns, count - 1);
                }
                break;
            default:
                return false;
        }
        if (itemLink != View.NO_ID) {
            return false;
        }
        if (target >= 0) {
            return childViews.get(target).requestFocus();
        }
        if (gridLink != View.NO_ID) {
            View next = getRootView().findViewById(gridLink);
            return next != null && next.requestFocus();
        }
        return false;
    }

    /** Focus given to the grid itself goes back to the item focused last, else the first item. */
    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        if (lastFocusIndex >= 0 && lastFocusIndex < childViews.size()
                && childViews.get(lastFocusIndex).requestFocus()) {
            return true;
        }
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        int focused = indexOfChild(getFocusedChild());
        if (focused < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return focused;
        }
        return i >= focused ? i + 1 : i;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int paddingH = getPaddingLeft() + getPaddingRight();
        boolean fixedWidth = widthMode != MeasureSpec.UNSPECIFIED;
        cellWidth = fixedWidth
                ? Math.max(0, (widthSize - paddingH - (numColumns - 1) * horizontalSpacing) / numColumns) : 0;
        int maxWidth = 0;
        rowHeight = 0;
        for (View child : childViews) {
            LayoutParams lp = child.getLayoutParams();
            int childWidthSpec = fixedWidth ? MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            child.measure(childWidthSpec, childHeightSpec);
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        if (!fixedWidth) {
            cellWidth = maxWidth;
        }
        int rows = (childViews.size() + numColumns - 1) / numColumns;
        int content = rows == 0 ? 0 : rows * rowHeight + (rows - 1) * verticalSpacing;
        int width = fixedWidth ? widthSize : paddingH + numColumns * cellWidth + (numColumns - 1) * horizontalSpacing;
        int height = resolveSize(content + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < childViews.size(); i++) {
            View child = childViews.get(i);
            int left = getPaddingLeft() + i % numColumns * (cellWidth + horizontalSpacing);
            int top = getPaddingTop() + i / numColumns * (rowHeight + verticalSpacing);
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        if (pendingScrollRow >= 0) {
            scrollToY(pendingScrollRow * (rowHeight + verticalSpacing));
            pendingScrollRow = -1;
        } else {
            scrollToY(getScrollY());
        }
        int focused = childViews.indexOf(getFocusedChild());
        if (focused >= 0) {
            scrollToShow(focused);
        }
    }
}
