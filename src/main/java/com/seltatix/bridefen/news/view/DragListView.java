/*
 * Lets the user reorder rows of a ChannelManageAdapter list by dragging a row by its handle. On a
 * touch down near the handle, onInterceptTouchEvent snapshots the row into a bitmap, hides that
 * row through the adapter and floats the bitmap in its own window through WindowManager. Each move
 * in onTouchEvent then repositions the image, auto-scrolls near the list edges, moves the adapter
 * item and animates the rows it passes. On up or cancel, endDrag removes the image and commits the
 * order, then finishDrag unhides the row, re-enables checks and saves.
 */
package com.seltatix.bridefen.news.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.seltatix.bridefen.jiuyunping.R;
import com.seltatix.bridefen.news.adapter.ChannelManageAdapter;

public class DragListView extends ListView
{
    /**
     * Id of the handle view inside each row; a drag starts only when the touch x is greater than
     * the handle's left edge less 20 pixels.
     */
    private static final int HANDLE_ID = R.id.drag_list_item_hodel;

    // 自动滑动的像素
    private int scrollStep;

    /**
     * Set by setLock; while true a touch down starts no drag and onTouchEvent falls back to normal
     * list handling.
     */
    private boolean locked;

    private WindowManager windowManager;
    // 拖拽中的镜像
    private ImageView dragView;
    private WindowManager.LayoutParams layoutParams;

    // 拖拽的position
    private int dragPosition;
    // touch DOWN时候对应选项的position
    private int downPosition;
    // 手指拖动项当前的position
    private int movePosition;
    // 手指交换移动到的目标position
    private int swapPosition;

    // 触摸点在拖拽项的竖直偏移量，屏幕原始偏移量
    private int touchOffsetY, rawOffset;

    // 向上滚动的边界 触摸点位于这条线的时候，ListView自动向上滚
    private int upperBound;

    // 向下滚动的边界 触摸点位于这条线的时候，ListView自动向下滚
    private int lowerBound;


    // 是否执行动画
    private boolean animating = false;

    /**
     * While true, a touch down does not start a new drag, like animating.
     */
    private boolean inTransition = false;
    // 每个Item的高度 这里不是dp为单位，getChildAt返回的view做测量完成后的大小，为像素
    private int itemSpacing = 0;
    /**
     * Set once by getSpacing on the first drag; the bounds and itemSpacing are not measured again,
     * so they keep the list height and row pitch seen at that moment.
     */
    private boolean spacingReady = false;

    // 通过变化此值, 来控制交换动画的方向
    private boolean toggleFlag = true;
    // 上一个交换动作的方向
    private int lastDirection = -1;

    @SuppressLint("NewApi")
    public DragListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        initWindowManager();
    }

    /**
     * 锁定后不再响应拖拽
     */
    public void setLock(boolean locked)
    {
        this.locked = locked;
    }

    private void initWindowManager()
    {
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Measures the auto-scroll bands and the row pitch. For a list 900 px high, upperBound is 300
     * and lowerBound 600; itemSpacing is the on-screen distance between the tops of the first two
     * children, the distance each swap animation moves a row, and stays 0 while fewer than two
     * children exist.
     */
    private void getSpacing()
    {
        spacingReady = true;
        upperBound = getHeight() / 3;
        lowerBound = getHeight() * 2 / 3;


        int top[] = new int[2];
        int bottom[] = new int[2];

        ViewGroup item1 = (ViewGroup) getChildAt(0);

        ViewGroup item2 = (ViewGroup) getChildAt(1);
        if (item1 != null)
        {
            item1.getLocationOnScreen(top);
            if (item2 != null)
            {
                item2.getLocationOnScreen(bottom);

                itemSpacing = Math.abs(bottom[1] - top[1]);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // Only a fresh touch down can start a drag, and not while locked or while animating or
        // inTransition is set.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !locked
                &&!animating && !inTransition)
        {
            int x = (int) event.getX();
            int y = (int) event.getY();

            int tmpPosition = pointToPosition(x, y);

            // All three positions start at the touched adapter position; downPosition stays fixed
            // for the drag while movePosition follows the finger.
            dragPosition = movePosition = downPosition = tmpPosition;

            if (dragPosition == AdapterView.INVALID_POSITION)
            {
                return super.onInterceptTouchEvent(event);
            }
            if (!spacingReady)
            {
                getSpacing();
            }

            // Children are indexed from the first visible row, so the adapter position is shifted
            // by getFirstVisiblePosition.
            ViewGroup item = (ViewGroup) getChildAt(dragPosition
                    - getFirstVisiblePosition());
            ChannelManageAdapter adapter = (ChannelManageAdapter) getAdapter();

            // touchOffsetY is the finger's distance below the row top and rawOffset converts list
            // y to screen y; the image is placed at y - touchOffsetY + rawOffset so its top sits
            // where the row top was, e.g. y 250, row top 200 and raw y 650 give 200 + 400 = 600.
            touchOffsetY = y - item.getTop();
            rawOffset = (int) (event.getRawY() - y);

            View dragHandle = item.findViewById(HANDLE_ID);
            if (dragHandle != null)
            {
                if (x > dragHandle.getLeft() - 20)
                {
                    // The cache is destroyed and then read again after the grey background is set,
                    // so the snapshot shows the current content with that translucent background.
                    item.destroyDrawingCache();
                    item.setDrawingCacheEnabled(true);
                    item.setBackgroundColor(0x55555555);
                    Bitmap bm = Bitmap.createBitmap(item.getDrawingCache(true));

                    // Checks are turned off and the row hidden before the image appears, so the
                    // list shows an empty slot under it; finishDrag undoes both.
                    this.disableAdapterChecks();
                    adapter.setHidePosition(downPosition);
                    adapter.notifyDataSetChanged();

                    this.createDragView(bm, y);
                    animating = false;

                    // Paired with commitSorted in endDrag.
                    adapter.resetSorted();
                }
            }
            // Returning false leaves the down event to normal dispatch; events that onTouchEvent
            // receives while dragView exists are handled as the drag.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }

    /**
     * 返回一个最终不可见的缩放动画
     */
    public Animation getScaleAnimation()
    {
        // Scales from zero to zero about the row centre, and fillAfter keeps that, so whatever
        // runs it stays invisible.
        Animation animation = new ScaleAnimation(0.0f, 0.0f, 0.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(true);
        return animation;
    }

    private void disableAdapterChecks()
    {
        ChannelManageAdapter adapter = (ChannelManageAdapter) getAdapter();

        // Paired with setCheckable(true) in finishDrag.
        adapter.setCheckable(false);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event)
    {
        // Drag handling runs only while a floating image exists and a valid row was touched; every
        // such event is consumed.
        if (dragView != null && dragPosition != AdapterView.INVALID_POSITION
                &&!locked)
        {
            int y;
            switch (event.getAction())
            {
                case MotionEvent.ACTION_MOVE:
                    y = (int) event.getY();
                    // The image moves and autoScroll runs before handleDragMove looks up the row
                    // under the finger.
                    updateDragView(y);
                    handleDragMove(y);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    y = (int) event.getY();
                    // endDrag clears dragView, so later events return to normal list handling;
                    // onDragEnd then restores the adapter state.
                    this.endDrag();
                    onDragEnd(y);
                default:
                    break;
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveItem(int fromPosition, int toPosition)
    {
        ChannelManageAdapter adapter = (ChannelManageAdapter) getAdapter();

        if (fromPosition != toPosition)
        {
            adapter.moveItem(fromPosition, toPosition);
            Log.i("wanggang", "onChange");
        }
    }
    private void handleDragMove(int y)
    {
        // x is fixed at 0 so only the vertical position picks the row; points between or outside
        // rows give INVALID_POSITION and are ignored.
        int itemPos = pointToPosition(0, y);
        
        // 如果拖动过程中触点移出边界则放弃执行
        if (itemPos != AdapterView.INVALID_POSITION
                && itemPos != movePosition)
        {
            // dragPosition tracks the target row; autoScroll keeps that row in place while
            // scrolling.
            dragPosition = itemPos;

            moveItem(movePosition, dragPosition);

            // 根据出现移动，来计算从哪跳到哪
            int offset = itemPos - movePosition;
            int offsetCount = Math.abs(offset);

            // 多次跳跃
            for (int i = 1; i <= offsetCount; i++)
            {
                int start = 0;
                int end;
                // 向下移动交换
                if (offset > 0)
                {
                    // 修正每次执行交换动作的方向
                    if (lastDirection == -1)
                    {
                        // The first step of a drag fixes the direction and starts with forward
                        // swaps.
                        lastDirection = 0;
                        toggleFlag = true;
                    }
                    // Reversing direction flips toggleFlag, so rows already pushed aside are
                    // animated back rather than pushed further.
                    if (lastDirection == 1) // 1是上，0是下
                    {
                        lastDirection = 0;
                        toggleFlag = !toggleFlag;
                    }

                    // With toggleFlag true the next row below moves up one slot; otherwise the row
                    // just passed returns, unless the finger is now below the start row, in which
                    // case the swap goes forward again and the flag flips back.
                    if (toggleFlag)
                    {
                        swapPosition = movePosition + 1;
                    }
                    else
                    {
                        if (downPosition < itemPos)
                        {
                            swapPosition = movePosition + 1;
                            toggleFlag = !toggleFlag;
                        }
                        else
                        {
                            swapPosition = movePosition;
                        }
                    }

                    // A negative end moves the displaced row up by one row pitch; movePosition
                    // advances one row per loop step.
                    end = -itemSpacing;
                    movePosition++;
                }
                // 向上移动交换
                else
                {
                    // 修正每次执行交换动作的方向
                    if (lastDirection == -1)
                    {
                        lastDirection = 1;
                        toggleFlag = true;
                    }
                    if (lastDirection == 0) // 1是上，0是下
                    {
                        lastDirection = 1;
                        toggleFlag = !toggleFlag;
                    }

                    // Mirror of the downward case: forward swaps push the row above down by one
                    // pitch, reverse swaps bring a row back.
                    if (toggleFlag)
                    {
                        swapPosition = movePosition - 1;
                    }
                    else
                    {
                        if (downPosition > itemPos)
                        {
                            swapPosition = movePosition - 1;
                            toggleFlag = !toggleFlag;
                        }
                        else
                        {
                            swapPosition = movePosition;
                        }
                    }

                    end = itemSpacing;
                    movePosition--;
                }

                int positionInListView = swapPosition
                        - getFirstVisiblePosition();
                ViewGroup item = (ViewGroup) getChildAt(positionInListView);

                // 执行交换动画
                Animation anim = toggleFlag ? createSwapAnimation(start, end)
                        : createReverseSwapAnimation(start, -end);
                // toggleFlag is read after any flip above. With itemSpacing 120, dragging row 2
                // down to 3 slides row 3 from 0 to -120; dragging back up flips toggleFlag,
                // swapPosition stays 3 and the reverse animation brings row 3 from -120 back to 0.
                item.startAnimation(anim);
            }

        }

    }

    /**
     * Undoes the adapter changes made when the drag began: -1 clears the hidden row, checks come
     * back on, the list refreshes and the new order is saved.
     */
    private void finishDrag(int from, int y)
    {

        ChannelManageAdapter adapter = (ChannelManageAdapter) getAdapter();

        adapter.setHidePosition(-1);
        adapter.setCheckable(true);
        adapter.notifyDataSetChanged();
        adapter.saveChanges(true);

    }


    private void createDragView(Bitmap bm, int y)
    {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // TOP gravity with FLAG_LAYOUT_IN_SCREEN makes y a distance from the screen top, matching
        // the raw coordinates folded into rawOffset.
        params.gravity = Gravity.TOP;
        params.x = 0;
        params.y = y - touchOffsetY + rawOffset;

        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Not focusable and not touchable, so touches pass through to the list and the drag keeps
        // reaching it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

        params.windowAnimations = 0;

        // Starts at 80% opacity; the first move raises it to full.
        params.alpha = 0.8f;
        params.format = PixelFormat.TRANSLUCENT;

        ImageView view = new ImageView(getContext());
        view.setImageBitmap(bm);
        windowManager.addView(view, params);
        dragView = view;
        layoutParams = params;
    }

    /**
     * Moves the image only while its top would stay at or below the list top, e.g. touchOffsetY 40
     * and y 30 give -10 and leave it in place; auto-scroll runs either way.
     */
    public void updateDragView(int y)
    {
        int offset = y - touchOffsetY;
        if ((dragView != null) && (offset >= 0))
        {

            layoutParams.alpha = 1.0f;
            layoutParams.y = y - touchOffsetY + rawOffset;
            windowManager.updateViewLayout(dragView, layoutParams);

        }

        autoScroll(y);

    }

    /**
     * Scroll speed grows with distance past a bound: with bounds 300 and 600, y 100 gives
     * (300-100)/10+1 = 21 and y 750 gives -(151)/10 = -15. setSelectionFromTop puts the dragged
     * row at its current top plus that step, so a positive step shows earlier rows, a negative one
     * later rows, and zero holds still.
     */
    public void autoScroll(int y)
    {
        if (y < upperBound)
        {
            scrollStep = (upperBound - y) / 10 + 1;
        }
        else if (y > lowerBound)
        {
            scrollStep = -(y - lowerBound + 1) / 10;
        }
        else
        {
            scrollStep = 0;
        }
        View item = getChildAt(dragPosition
                - getFirstVisiblePosition());
        setSelectionFromTop(dragPosition, item.getTop() + scrollStep);
    }

    /**
     * Removes the image and resets the direction state so the next drag starts with forward swaps,
     * then commits the sort begun by resetSorted.
     */
    public void endDrag()
    {
        animating = false;
        if (dragView != null)
        {
            windowManager.removeView(dragView);
            dragView = null;
        }
        toggleFlag = true;
        lastDirection = -1;

        ChannelManageAdapter adapter = (ChannelManageAdapter) getAdapter();
        adapter.commitSorted();
    }

    public void onDragEnd(int y)
    {
        finishDrag(0, y);

    }

    /**
     * fillAfter holds the row at the end offset.
     */
    public Animation createSwapAnimation(int toX, int toY)
    {
        // Moves the row by toX, toY pixels from its place over 200 ms; the second setInterpolator
        // call replaces the first, so the motion accelerates.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, toX,
                Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, toY);
        translateAnimation
                .setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }

    public Animation createReverseSwapAnimation(int fromX, int fromY)
    {
        // Runs the other way: starts fromX, fromY pixels away and ends at the row's own place,
        // with the same timing.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE,
                fromX, Animation.RELATIVE_TO_SELF, 0.0F, Animation.ABSOLUTE, fromY,
                Animation.RELATIVE_TO_SELF, 0.0F);
        translateAnimation
                .setInterpolator(new AccelerateDecelerateInterpolator());
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        return translateAnimation;
    }
}
