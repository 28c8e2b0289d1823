package com.tool.newprogramtool1.popup

import android.content.Context
import android.view.View
import android.widget.PopupMenu

/**
 * The editors' more menu. Menu type 0 (the main editor) also offers the code list.
 */
class MoreMenuPopup(private val context: Context) {
    private val items = linkedMapOf("copy" to "复制", "code_list" to "我的源码", "save" to "保存")

    fun showMoreMenu(view: View, type: Int, callback: (Any) -> Unit) {
        val keys = items.keys.filter { type == 0 || it != "code_list" }
        val popup = PopupMenu(context, view)
        keys.forEachIndexed { i, key -> popup.menu.add(0, i, i, items[key]) }
        popup.setOnMenuItemClickListener {
            callback(keys[it.itemId])
            true
        }
        popup.show()
    }
}
