// Stand-in for the highlight editor library's symbol keyboard (not served): a bar of symbol keys
// along the bottom of the given root view.
package com.dream.highlighteditor.keyboard

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

class SymbolKeyboard(context: Context, rootView: View) {
    private val bar = HorizontalScrollView(context)
    private var listener: ((View, String) -> Unit)? = null

    init {
        val keys = LinearLayout(context)
        for (symbol in "→ ( ) [ ] { } : ' \" = + - * / % < > , . # _ ! & | \\".split(" ")) {
            val key = TextView(context)
            key.text = symbol
            key.textSize = 18f
            key.setPadding(30, 20, 30, 20)
            key.setOnClickListener { listener?.invoke(it, symbol) }
            keys.addView(key)
        }
        bar.addView(keys)
        bar.setBackgroundColor(0xFF262B55.toInt())
        bar.visibility = View.GONE
        (rootView as ViewGroup).addView(bar, FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM))
    }

    /** Shows the bar when enabled. */
    fun setEnabled(enabled: Boolean) {
        bar.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    fun setOnKeyClickListener(listener: (View, String) -> Unit) {
        this.listener = listener
    }
}
