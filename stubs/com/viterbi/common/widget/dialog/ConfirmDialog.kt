// Stand-in for the maker's base library, which no registry serves.
package com.viterbi.common.widget.dialog

import android.app.AlertDialog
import android.content.Context

/** Asks a question; 确定 confirms, 取消 cancels. */
class ConfirmDialog(context: Context, title: String, message: String, listener: OnConfirmListener) :
    AlertDialog(context) {
    interface OnConfirmListener {
        fun onConfirm()

        fun cancel()
    }

    init {
        setTitle(title)
        setMessage(message)
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> listener.cancel() }
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> listener.onConfirm() }
    }
}

object DialogUtil {
    @JvmStatic
    fun showConfirmDialog(context: Context, title: String, message: String, listener: ConfirmDialog.OnConfirmListener) {
        ConfirmDialog(context, title, message, listener).show()
    }
}
