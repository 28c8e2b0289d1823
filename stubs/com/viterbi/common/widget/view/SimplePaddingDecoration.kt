// Stand-in for the maker's base library, which no registry serves.
package com.viterbi.common.widget.view

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [padding] pixels below each item. */
class SimplePaddingDecoration(context: Context, private val padding: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = padding
    }
}
