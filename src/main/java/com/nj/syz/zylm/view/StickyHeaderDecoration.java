/*
 * Draws a pinned copy of a header item over the top of a RecyclerView that uses a
 * LinearLayoutManager. On each onDrawOver it scans the visible children for the first view the
 * ViewChecker accepts and records its adapter position. It then binds one reusable ViewHolder to
 * the header that should be pinned and shifts the canvas up so an incoming header pushes the
 * pinned one off. The adapter, holder, recorded positions, bound position, height and offset all
 * persist between frames, and the adapter and holder are created once, when the first header is
 * seen.
 */
package com.nj.syz.zylm.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nj.syz.zylm.callback.ViewChecker;

import java.util.ArrayList;
import java.util.List;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;
    /**
     * Height of the pinned header after its latest bind and layout. It sets how close an incoming
     * header may come before it starts pushing.
     */
    private int headerHeight;
    private ViewChecker checker;
    /**
     * Adapter position last bound into headerHolder. It starts at -1 so the first updateHeader
     * call always binds.
     */
    private int currentPosition;

    private RecyclerView.ViewHolder headerHolder;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter positions of headers in the order they were first seen. Entries are added without
     * sorting and are never removed.
     */
    private List<Integer> headerPositions;
    /**
     * Pixels the pinned header is shifted upward when drawn. 0 means it sits flush at the top.
     */
    private int offset;
    private View headerView;
    private boolean hasHeader;

    public StickyHeaderDecoration() {
        this.headerPositions = new ArrayList<>();
        this.currentPosition = -1;
        this.checker = new TagStickyChecker();
        initPaint();
    }


    /**
     * 下个头布局如果挤占上个头布局的时候需要计算偏移量
     */
    private View findNextHeader(RecyclerView parent) {
        // Returns the second header among the visible children, or the only one if just one is
        // visible, or null if none is. For example, with headers at child indexes 1 and 4 it
        // returns child 4.
        View view = null;
        int number = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (checker.shouldHandle(child)) {
                number++;
                view = child;
            }
            //当遍历到第二个头布局时，就不需要再遍历了
            if (number == 2) {
                break;
            }
        }
        return view;
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void addHeaderPosition(int position) {
        // The contains check stops the same header from being recorded again while it stays on
        // screen across frames.
        int adapterPosition = toAdapterPosition(position);
        if (!headerPositions.contains(adapterPosition)) {
            headerPositions.add(adapterPosition);
        }
    }

    /**
     * 绑定头布局的数据并重新测量高度
     */
    private void updateHeader(int pos, int width) {
        // Rebinds only when the target position changes, which avoids rebinding on every frame.
        // Nothing happens until createHeader has made the holder.
        if (currentPosition != pos && headerHolder != null) {
            currentPosition = pos;
            adapter.bindViewHolder(headerHolder, currentPosition);
            measureHeader(width);
            // Height is read from the laid-out bounds, so it reflects the new content only when
            // measureHeader actually re-laid the view.
            headerHeight = headerHolder.itemView.getBottom() - headerHolder.itemView.getTop();
        }
    }


    /**
     * 按偏移量绘制头布局
     */
    private void drawHeader(Canvas c) {
        if (null != headerView) {
            // Saving and restoring around the translate keeps the shift from affecting anything
            // drawn on the canvas afterwards.
            int save = c.save();
            c.translate(0, -offset);
            headerView.draw(c);
            c.restoreToCount(save);
        }
    }

    /**
     * 将屏幕上可见item的序号转换成adapter里的位置
     */
    private int toAdapterPosition(int childPosition) {
        // Child index i is taken as i items after the first visible one. For example, with first
        // visible 20, child 3 maps to 23.
        return layoutManager.findFirstVisibleItemPosition() + childPosition;
    }

    private void createHeader(RecyclerView parent) {
        // The null check makes this run once, and later calls reuse the first adapter and holder.
        // The holder is created with the checker's header view type.
        if (adapter == null) {
            adapter = parent.getAdapter();
            headerHolder = adapter.createViewHolder(parent, checker.getHeaderViewType());
            headerView = headerHolder.itemView;
        }
    }

    /**
     * 测量头布局的高度(各个模式下需要手动处理)
     */
    private void measureHeader(int width) {
        if (headerView == null) {
            return;
        }
        // Measures only when a layout is pending. Width is forced to the parent's width, and
        // height is exact if the layout params fix a positive height; otherwise it is unspecified
        // so the content decides.
        if (headerView.isLayoutRequested()) {
            int widthSpec = View.MeasureSpec.makeMeasureSpec(width,
                    View.MeasureSpec.EXACTLY);
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            int heightSpec;
            if (params != null && params.height > 0) {
                heightSpec = View.MeasureSpec.makeMeasureSpec(params.height,
                        View.MeasureSpec.EXACTLY);
            } else {
                heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
            }
            headerView.measure(widthSpec, heightSpec);
            headerView.layout(0, 0, headerView.getMeasuredWidth(),
                    headerView.getMeasuredHeight());
        }
    }

    /**
     * 绘制吸顶的头布局
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        int adapterItemCount = parent.getAdapter().getItemCount();
        // An empty adapter draws nothing and leaves all state as it was.
        if (adapterItemCount > 0) {
            layoutManager = ((LinearLayoutManager) parent.getLayoutManager());
            hasHeader = false;
            // Only the first visible header is handled, because the loop breaks after drawing.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (checker.shouldHandle(child)) {
                    hasHeader = true;
                    createHeader(parent);
                    addHeaderPosition(i);
                    // A header at or above the top edge is itself the one to pin, so the first
                    // visible position is bound.
                    if (child.getTop() <= 0) {
                        updateHeader(layoutManager.findFirstVisibleItemPosition(), parent.getMeasuredWidth());
                    } else {
                        if (headerPositions.size() > 0) {
                            if (headerPositions.size() == 1) {
                                updateHeader(headerPositions.get(0), parent.getMeasuredWidth());
                            } else {
                                // The header is still below the top, so the header recorded just
                                // before it is pinned. With list [0, 15, 30] and this header at
                                // 30, the index is 2 and 15 is pinned. An index of 0 falls back to
                                // entry 0.
                                int adapterPosition = toAdapterPosition(i);
                                int index = headerPositions.lastIndexOf(adapterPosition);
                                int pos = headerPositions.get(index > 0 ? index - 1 : 0);
                                updateHeader(pos, parent.getMeasuredWidth());
                            }
                        }
                    }

                    // A header inside the pinned header's band pushes it up by the overlap. With
                    // headerHeight 60 and top 45, offset is 15, so the pinned header spans -15 to
                    // 45 and ends where the incoming one begins.
                    if (child.getTop() > 0 && child.getTop() <= headerHeight) {
                        offset = headerHeight - child.getTop();
                    } else {
                        offset = 0;
                        // Otherwise the offset comes from the view findNextHeader returns, once
                        // that view's top reaches headerHeight.
                        View nextHeaderView = findNextHeader(parent);
                        if (null != nextHeaderView && nextHeaderView.getTop() <= headerHeight) {
                            offset = headerHeight - nextHeaderView.getTop();
                        }
                    }
                    drawHeader(c);
                    break;
                }
            }
            // No header is visible, so the last bound header keeps being drawn with no offset. If
            // the list shows its final item (first visible 40 plus 10 children equals 50 items),
            // the most recently recorded header is bound instead.
            if (!hasHeader) {
                int lastPos = layoutManager.findFirstVisibleItemPosition() + parent.getChildCount();
                offset = 0;
                if (lastPos == parent.getAdapter().getItemCount() && headerPositions.size() > 0) {
                    updateHeader(headerPositions.get(headerPositions.size() - 1), parent.getMeasuredWidth());
                }
                drawHeader(c);
            }
        }
    }
}
