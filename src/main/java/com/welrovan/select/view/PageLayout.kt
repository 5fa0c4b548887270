/*
 * Places child views on a grid of equally sized cells with no gaps between them. During measuring,
 * each child's LayoutParams works out its cell origin and size, and the child is measured to
 * exactly that size. Layout then reads the stored origins and shifts them sideways to center the
 * grid. Layout therefore depends on a measure pass having run first. Every child must carry
 * PageLayout.LayoutParams, or the casts fail.
 */
package com.welrovan.select.view

import android.view.View

class PageLayout : android.view.ViewGroup {
    private var columns = 0
    private var rows = 0
    private var cellWidth = 200
    private var cellHeight = 250

    constructor(context: android.content.Context) : super(context)
    constructor(context: android.content.Context, attrs: android.util.AttributeSet) : super(context, attrs)
    constructor(context: android.content.Context, attrs: android.util.AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Column and row counts are stored as given, but a cell size of zero or less is ignored and
     * the previous size is kept. requestLayout makes the new bounds take effect on the next
     * measure.
     */
    fun setGridSize(cols: Int, rows: Int, cellW: Int, cellH: Int) {
        this.columns = cols
        this.rows = rows
        if (cellW > 0) cellWidth = cellW
        if (cellH > 0) cellHeight = cellH
        requestLayout()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val hPadding = paddingLeft + paddingRight
        val width = measuredWidth - hPadding
        
        // The gap term is always zero. For example, 3 columns of 200 give 600, and with 800 of
        // usable width contentLeft is 100. The x from getX already includes paddingLeft.
        val contentWidth = columns * cellWidth + (columns - 1) * 0
        val contentLeft = (width - contentWidth) / 2
        val contentTop = 0
        
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)
            // GONE children are skipped here but still measured in onMeasure.
            if (child.visibility == View.GONE) continue
            
            val lp = child.layoutParams as LayoutParams
            val childLeft = contentLeft + lp.getX()
            val childTop = contentTop + lp.getY()
            
            child.layout(childLeft, childTop, childLeft + lp.width, childTop + lp.height)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
        val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
        val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
        val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

        val width: Int
        val height: Int
        // A mode of 0 is UNSPECIFIED, and either dimension being unspecified ends in the exception
        // below.
        if (widthSpecMode != 0 && heightSpecMode != 0) {
            // Only the width mode picks the branch. Under AT_MOST both sides shrink to the grid
            // plus padding, so 3 by 2 cells of 200 by 250 with no padding give 600 by 500.
            if (widthSpecMode == View.MeasureSpec.AT_MOST) {
                width = columns * cellWidth + (columns - 1) * 0 + paddingLeft + paddingRight
                height = rows * cellHeight + (rows - 1) * 0 + paddingTop + paddingBottom
            } else {
                width = widthSpecSize
                height = heightSpecSize
            }

            val count = childCount
            for (index in 0 until count) {
                val child = getChildAt(index)
                val lp = child.layoutParams as LayoutParams
                // Writes each child's pixel origin and size into its params, which onLayout reads
                // back later.
                lp.computeBounds(cellWidth, cellHeight, 0, 0, paddingLeft, paddingTop)
                
                val childWidthSpec = View.MeasureSpec.makeMeasureSpec(lp.width, View.MeasureSpec.EXACTLY)
                val childHeightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY)
                child.measure(childWidthSpec, childHeightSpec)
            }

            setMeasuredDimension(width, height)
        } else {
            throw RuntimeException("SimpleCellLayout cannot have UNSPECIFIED dimensions")
        }
    }

    class LayoutParams : android.view.ViewGroup.MarginLayoutParams {
        /**
         * These hold the pixel origin set by computeBounds and stay 0 until it runs.
         */
        private var x = 0
        private var y = 0
        private var column = 0
        private var row = 0

        constructor() : super(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT)
        constructor(column: Int, row: Int) : super(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT) {
            this.column = column
            this.row = row
        }
        /**
         * Params inflated from attributes keep column and row at 0.
         */
        constructor(context: android.content.Context, attr: android.util.AttributeSet) : super(context, attr)

        fun getX(): Int = x
        fun getY(): Int = y

        fun computeBounds(cellWidth: Int, cellHeight: Int, xgap: Int, ygap: Int, paddingL: Int, paddingT: Int) {
            // With column 2, a cell width of 200 and paddingL 10, x is 410 before the margin is
            // added.
            x = paddingL + column * (cellWidth + xgap)
            y = paddingT + row * (cellHeight + ygap)
            
            // Offset the cell origin by the leading margins
            x += leftMargin
            y += topMargin
            
            // Margins shrink the cell. A 200-wide cell with margins of 8 on each side leaves a
            // width of 184.
            width = cellWidth - leftMargin - rightMargin
            height = cellHeight - topMargin - bottomMargin
        }

        override fun toString(): String {
            return "($column, $row)"
        }
    }
}
