/*
 * Lays children out in lines that wrap, as rows or, when the orientation attribute is non-zero, as
 * columns. It does this by working out each child's offset while measuring and applying that
 * offset in layout. onMeasure walks the visible children in order, measures each one, decides
 * whether it starts a new line, and stores its top-left corner in the child's
 * FlowLayout.LayoutParams. onLayout reads those stored corners, so it relies on a measure pass
 * having run first. Spacing comes from a child's own layout attributes when set, otherwise from
 * the layout-wide values read in loadAttributes. With debugDraw on, drawChild adds arrows that
 * show the spacing after each child.
 */
package com.seltatix.bridefen.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.seltatix.bridefen.jiuyunping.R;

public class FlowLayout extends ViewGroup {

	/**
	 * Value for row layout. loadAttributes reads orientation as a plain integer and every check
	 * compares against this value, so any other number gives column layout.
	 */
	private static final int HORIZONTAL = 0;
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
	    return createDefaultLayoutParams();
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
	    return createLayoutParams(attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
	    return createLayoutParamsFrom(p);
	}


	/**
	 * Default gaps in pixels, both 0 unless set in XML, used for any child whose LayoutParams
	 * leave the matching spacing unset.
	 */
	private int horizontalSpacing = 0;
	private int verticalSpacing = 0;
	private int orientation = 0;
	private boolean debugDraw = false;

	public FlowLayout(Context context) {
	    super(context);
	    loadAttributes(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    loadAttributes(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    loadAttributes(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Space available inside the padding. In column mode the height plays the role the width
	    // plays for rows.
	    int sizeWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
	    int sizeHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
	    int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
	    int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

	    int currentSecondaryPosition = 0;
	    int currentPrimaryPosition = 0;
	    int secondaryMax = 0;
	    int primaryMax = 0;
	    int secondarySize = 0;
	    int primarySize = 0;

	    // Only the main-axis limit and mode matter for wrapping: rows wrap against the width,
	    // columns against the height.
	    int internalSizeWidth = orientation == HORIZONTAL ? sizeWidth : sizeHeight;
	    int internalModeWidth = orientation == HORIZONTAL ? modeWidth : modeHeight;

	    int childCount = getChildCount();
	    for (int index = 0; index < childCount; index++) {
	        View child = getChildAt(index);
	        if (child.getVisibility() == GONE) {
	            continue;
	        }

	        // The cast holds because checkLayoutParams makes the framework convert params of other
	        // types through generateLayoutParams before they reach this view.
	        LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();

	        // Each child is measured against the full parent spec minus padding, not against the
	        // space left on the current line.
	        child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), childLayoutParams.width),
	                getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), childLayoutParams.height));

	        int spacingHorizontal = getHorizontalSpacing(childLayoutParams);
	        int spacingVertical = getVerticalSpacing(childLayoutParams);

	        int childWidth = child.getMeasuredWidth();
	        int childHeight = child.getMeasuredHeight();

	        int childHorizontalSize = orientation == HORIZONTAL ? childWidth : childHeight;
	        int childVerticalSize = orientation == HORIZONTAL ? childHeight : childWidth;

	        int horizontalSize = orientation == HORIZONTAL ? spacingHorizontal : spacingVertical;
	        int verticalSize = orientation == HORIZONTAL ? spacingVertical : spacingHorizontal;

	        // currentPrimaryPosition becomes the far edge of this child along the line, and
	        // currentSecondaryPosition the start for the next child, one gap further on. Example:
	        // with gap 10 and widths 40 and 40, the edges are 40 and then 90, and the next start
	        // is 100.
	        currentPrimaryPosition = currentSecondaryPosition + childHorizontalSize;
	        currentSecondaryPosition = currentPrimaryPosition + horizontalSize;

	        // A child wraps when its far edge passes the available size, unless that size is
	        // unspecified, or when its own newLine attribute is set. The trailing gap is not
	        // counted, so a child may end exactly at the limit.
	        boolean newLine = internalModeWidth != MeasureSpec.UNSPECIFIED && currentPrimaryPosition > internalSizeWidth || childLayoutParams.newLine;

	        if (newLine) {
	            // Closing a line adds its cross size (tallest child plus cross gap) to the offset
	            // of the next line, then restarts the line with this child at its start.
	            primarySize += secondarySize;

	            secondarySize = childVerticalSize + verticalSize;
	            secondaryMax = childVerticalSize;
	            currentSecondaryPosition = horizontalSize + childHorizontalSize;

	            currentPrimaryPosition = childHorizontalSize;
	        } else {
	            // The line's thickness includes the cross gap so that the next line starts below
	            // it.
	            secondarySize = Math.max(secondarySize, childVerticalSize + verticalSize);
	        }
	        // secondaryMax tracks the tallest child of the current line without its gap, because
	        // the last line needs no trailing gap in the total.
	        secondaryMax = Math.max(secondaryMax, childVerticalSize);
	        // Widest line end seen so far; this becomes the content size on the main axis.
	        primaryMax = Math.max(primaryMax, currentPrimaryPosition);

	        int paddingLeft;
	        int paddingTop;
	        // The child's start is its far edge minus its own size, and its cross offset is the
	        // sum of all closed lines.
	        if (orientation == HORIZONTAL) {
	            paddingLeft = getPaddingLeft() + currentPrimaryPosition - childHorizontalSize;
	            paddingTop = getPaddingTop() + primarySize;
	        } else {
	            paddingLeft = getPaddingLeft() + primarySize;
	            paddingTop = getPaddingTop() + currentPrimaryPosition - childHeight;
	        }
	        childLayoutParams.setPosition(paddingLeft, paddingTop);
	    }

	    // Worked example in row mode with no padding, width 100, gaps 10 and three 40x20 children.
	    // The first two sit at x 0 and 50. The third wraps to x 0, y 30. This gives primaryMax 90
	    // and a height of 30 + 20 = 50.
	    int totalPrimarySize =0;
	    int totalSecondarySize = 0;

	    if (orientation == HORIZONTAL) {
	        totalPrimarySize = getPaddingLeft() + getPaddingRight() + primaryMax;
	        totalSecondarySize = primarySize + secondaryMax + getPaddingBottom() + getPaddingTop();
	    } else {
	        totalPrimarySize = getPaddingBottom() + getPaddingTop() + primaryMax;
	        totalSecondarySize = primarySize + secondaryMax + getPaddingLeft() + getPaddingRight();
	    }

	    // resolveSize fits the content size to the parent's spec: EXACTLY takes the spec size, and
	    // AT_MOST caps the content size.
	    if (orientation == HORIZONTAL) {
	        setMeasuredDimension(resolveSize(totalPrimarySize, widthMeasureSpec), resolveSize(totalSecondarySize, heightMeasureSpec));
	    } else {
	        setMeasuredDimension(resolveSize(totalSecondarySize, widthMeasureSpec), resolveSize(totalPrimarySize, heightMeasureSpec));
	    }
	}

	/**
	 * Prefers the child's layout_verticalSpacing, when it holds anything other than the -1 unset
	 * marker, over the layout-wide verticalSpacing.
	 */
	private int getVerticalSpacing(FlowLayout.LayoutParams childLayoutParams) {
	    if (childLayoutParams.hasVerticalMargin()) {
	        return childLayoutParams.verticalMargin;
	    } else {
	        return verticalSpacing;
	    }
	}

	/**
	 * Same rule for the horizontal gap. In column mode onMeasure uses this value as the cross gap
	 * rather than the main-axis gap.
	 */
	private int getHorizontalSpacing(FlowLayout.LayoutParams childLayoutParams) {
	    if (childLayoutParams.hasHorizontalMargin()) {
	        return childLayoutParams.horizontalMargin;
	    } else {
	        return horizontalSpacing;
	    }
	}

	/**
	 * Places each child at the corner stored during onMeasure, with its measured size. The l, t,
	 * r, b bounds aren't needed because child coordinates are relative to this view.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    int childCount = getChildCount();
	    for (int index = 0; index < childCount; index++) {
	        View child = getChildAt(index);
	        LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
	        child.layout(childLayoutParams.posX, childLayoutParams.posY, childLayoutParams.posX + child.getMeasuredWidth(), childLayoutParams.posY + child.getMeasuredHeight());
	    }
	}

	/**
	 * Markers are drawn after each child, so they appear on top of that child and of earlier ones.
	 */
	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
	    boolean drawChild = super.drawChild(canvas, child, drawingTime);
	    drawDebugMarkers(canvas, child);
	    return drawChild;
	}

	/**
	 * Rejecting params of other types makes addView convert them with generateLayoutParams. That
	 * keeps the casts in onMeasure, onLayout and drawDebugMarkers valid.
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
	    return p instanceof LayoutParams;
	}

	protected LayoutParams createDefaultLayoutParams() {
	    return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	public LayoutParams createLayoutParams(AttributeSet attrs) {
	    return new LayoutParams(getContext(), attrs);
	}

	/**
	 * Converted params keep width and height but start with both gaps unset and newLine false.
	 */
	protected LayoutParams createLayoutParamsFrom(ViewGroup.LayoutParams layoutParams) {
	    return new LayoutParams(layoutParams);
	}

	/**
	 * With a null AttributeSet, as from the one-argument constructor, all defaults apply. The
	 * TypedArray is recycled in finally so it is released even if a read throws.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
	    TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout);
	    try {
	        horizontalSpacing = styledAttrs.getDimensionPixelSize(
	                R.styleable.FlowLayout_horizontalSpacing, 0);
	        verticalSpacing = styledAttrs.getDimensionPixelSize(
	                R.styleable.FlowLayout_verticalSpacing, 0);
	        orientation = styledAttrs.getInteger(R.styleable.FlowLayout_orientation, 0);
	        debugDraw = styledAttrs.getBoolean(R.styleable.FlowLayout_debugDraw, false);
	    } finally {
	        styledAttrs.recycle();
	    }
	}

	/**
	 * Draws an arrow (a line plus two 4-pixel head strokes) from the child's right edge and from
	 * its bottom edge, as long as the gap in force. A per-child gap draws in yellow and the layout
	 * default in green. A child with newLine gets a short red tick at its leading edge. New Paint
	 * objects are created on every call while debugDraw is on.
	 */
	private void drawDebugMarkers(Canvas canvas, View child) {
	    if (debugDraw) {
	        Paint horizontalSpacingPaint = createPaint(Color.YELLOW);
	        Paint verticalSpacingPaint = createPaint(Color.GREEN);
	        Paint newLinePaint = createPaint(Color.RED);

	        LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();

	        if (childLayoutParams.horizontalMargin > 0) {
	            float anchorX = child.getRight();
	            float anchorY = child.getTop() + child.getHeight() / 2.0f;
	            canvas.drawLine(anchorX, anchorY, anchorX + childLayoutParams.horizontalMargin, anchorY, horizontalSpacingPaint);
	            canvas.drawLine(anchorX + childLayoutParams.horizontalMargin - 4.0f, anchorY - 4.0f, anchorX + childLayoutParams.horizontalMargin, anchorY, horizontalSpacingPaint);
	            canvas.drawLine(anchorX + childLayoutParams.horizontalMargin - 4.0f, anchorY + 4.0f, anchorX + childLayoutParams.horizontalMargin, anchorY, horizontalSpacingPaint);
	        } else if (horizontalSpacing > 0) {
	            float anchorX = child.getRight();
	            float anchorY = child.getTop() + child.getHeight() / 2.0f;
	            canvas.drawLine(anchorX, anchorY, anchorX + horizontalSpacing, anchorY, verticalSpacingPaint);
	            canvas.drawLine(anchorX + horizontalSpacing - 4.0f, anchorY - 4.0f, anchorX + horizontalSpacing, anchorY, verticalSpacingPaint);
	            canvas.drawLine(anchorX + horizontalSpacing - 4.0f, anchorY + 4.0f, anchorX + horizontalSpacing, anchorY, verticalSpacingPaint);
	        }

	        if (childLayoutParams.verticalMargin > 0) {
	            float anchorX = child.getLeft() + child.getWidth() / 2.0f;
	            float anchorY = child.getBottom();
	            canvas.drawLine(anchorX, anchorY, anchorX, anchorY + childLayoutParams.verticalMargin, horizontalSpacingPaint);
	            canvas.drawLine(anchorX - 4.0f, anchorY + childLayoutParams.verticalMargin - 4.0f, anchorX, anchorY + childLayoutParams.verticalMargin, horizontalSpacingPaint);
	            canvas.drawLine(anchorX + 4, anchorY + childLayoutParams.verticalMargin - 4.0f, anchorX, anchorY + childLayoutParams.verticalMargin, horizontalSpacingPaint);
	        } else if (verticalSpacing > 0) {
	            float anchorX = child.getLeft() + child.getWidth() / 2.0f;
	            float anchorY = child.getBottom();
	            canvas.drawLine(anchorX, anchorY, anchorX, anchorY + verticalSpacing, verticalSpacingPaint);
	            canvas.drawLine(anchorX - 4.0f, anchorY + verticalSpacing - 4.0f, anchorX, anchorY + verticalSpacing, verticalSpacingPaint);
	            canvas.drawLine(anchorX + 4, anchorY + verticalSpacing - 4.0f, anchorX, anchorY + verticalSpacing, verticalSpacingPaint);
	        }

	        if (childLayoutParams.newLine) {
	            if (orientation == HORIZONTAL) {
	                float anchorX = child.getLeft();
	                float anchorY = child.getTop() + child.getHeight() / 2.0f;
	                canvas.drawLine(anchorX, anchorY - 6.0f, anchorX, anchorY + 6.0f, newLinePaint);
	            } else {
	                float anchorX = child.getLeft() + child.getWidth() / 2.0f;
	                float anchorY = child.getTop();
	                canvas.drawLine(anchorX - 6.0f, anchorY, anchorX + 6, anchorY, newLinePaint);
	            }
	        }
	    }
	}

	/**
	 * Stroke width 2 with anti-aliasing, used for every marker line.
	 */
	private Paint createPaint(int color) {
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setColor(color);
	    paint.setStrokeWidth(2.0f);
	    return paint;
	}

	/**
	 * Holds the per-child spacing overrides and newLine flag from XML, plus the position that
	 * onMeasure computes and onLayout reads.
	 */
	public static class LayoutParams extends ViewGroup.LayoutParams {

	    /**
	     * Marks a spacing not given in XML; hasHorizontalMargin and hasVerticalMargin compare
	     * against it.
	     */
	    private static int UNSET_VALUE = -1;
	    private int horizontalMargin = UNSET_VALUE;
	    private int verticalMargin = UNSET_VALUE;
	    /**
	     * Written through setPosition during onMeasure, relative to the parent's top-left corner
	     * and already including its padding.
	     */
	    private int posX = 0;
	    private int posY = 0;
	    private boolean newLine = false;

	    public LayoutParams(Context context, AttributeSet attrs) {
	        super(context, attrs);
	        loadAttributes(context, attrs);
	    }

	    public LayoutParams(int width, int height) {
	        super(width, height);
	    }

	    public LayoutParams(ViewGroup.LayoutParams other) {
	        super(other);
	    }

	    public boolean hasHorizontalMargin() {
	        return horizontalMargin != UNSET_VALUE;
	    }

	    public boolean hasVerticalMargin() {
	        return verticalMargin != UNSET_VALUE;
	    }

	    public void setPosition(int x, int y) {
	        posX = x;
	        posY = y;
	    }

	    private void loadAttributes(Context context, AttributeSet attrs) {
	        TypedArray styledAttrs = context.obtainStyledAttributes(attrs, R.styleable.FlowLayout_LayoutParams);
	        try {
	            // Missing attributes keep the unset marker.
	            horizontalMargin = styledAttrs.getDimensionPixelSize(
	                    R.styleable.FlowLayout_LayoutParams_layout_horizontalSpacing, UNSET_VALUE);
	            verticalMargin = styledAttrs.getDimensionPixelSize(
	                    R.styleable.FlowLayout_LayoutParams_layout_verticalSpacing, UNSET_VALUE);
	            newLine = styledAttrs.getBoolean(
	                    R.styleable.FlowLayout_LayoutParams_layout_newLine, false);
	        } finally {
	            styledAttrs.recycle();
	        }
	    }
	}

}
