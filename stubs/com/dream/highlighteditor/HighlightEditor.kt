// Stand-in for the highlight editor library's editor view (not served): an EditText with a
// line-number panel on its left.
package com.dream.highlighteditor

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText

class HighlightEditor(context: Context, attrs: AttributeSet?) : EditText(context, attrs) {
    private val panelPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var panelTextColor = 0
    private var panelBackgroundColor = 0

    /** Sets the text size in pixels; the panel is five digits wide. */
    fun setTextSize(px: Int) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, px.toFloat())
        setPadding(paint.measureText("00000").toInt(), paddingTop, paddingRight, paddingBottom)
    }

    fun setPanelTextColor(color: Int) {
        panelTextColor = color
    }

    fun setPanelBackgroundColor(color: Int) {
        panelBackgroundColor = color
    }

    /** Puts the text at the cursor, in place of any selection. */
    fun insertText(str: String) {
        text.replace(minOf(selectionStart, selectionEnd), maxOf(selectionStart, selectionEnd), str)
    }

    override fun onDraw(canvas: Canvas) {
        val x = scrollX.toFloat()
        panelPaint.color = panelBackgroundColor
        canvas.drawRect(x, scrollY.toFloat(), x + paddingLeft - textSize / 2, scrollY + height.toFloat(), panelPaint)
        panelPaint.color = panelTextColor
        panelPaint.textSize = textSize
        var number = 0
        for (line in 0 until lineCount) {
            // a wrapped line carries no number of its own
            if (line == 0 || text[layout.getLineStart(line) - 1] == '\n') {
                canvas.drawText("${++number}", x, layout.getLineBaseline(line) + extendedPaddingTop.toFloat(), panelPaint)
            }
        }
        super.onDraw(canvas)
    }
}
