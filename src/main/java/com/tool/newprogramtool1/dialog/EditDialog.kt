package com.tool.newprogramtool1.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.EditText

/**
 * Asks for one line of text; 确定 hands it to the callback.
 */
class EditDialog(
    context: Context,
    title: String,
    hint: String,
    text: String,
    callback: (String) -> Unit
) : AlertDialog(context) {
    init {
        val input = EditText(context)
        input.hint = hint
        input.setText(text)
        setTitle(title)
        setView(input)
        setButton(BUTTON_NEGATIVE, "取消") { _, _ -> }
        setButton(BUTTON_POSITIVE, "确定") { _, _ -> callback(input.text.toString()) }
    }
}
