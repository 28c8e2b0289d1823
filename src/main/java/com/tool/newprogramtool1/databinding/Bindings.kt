/*
 * Wraps inflated layout roots in typed view lookups, so screens reach their views without calling
 * findViewById themselves. Each constructor looks up all of its views at once, and the !! makes it
 * throw if the layout lacks an id. The run result and code list bindings nest a
 * LayoutTitleBarBinding for their included title bar. The editor activity binding reuses the
 * fragment's editor binding and adds the back button.
 */
package com.tool.newprogramtool1.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.highlighteditor.HighlightEditor
import com.smpy.ngi.R

// The layouts' bindings, hand written: no data-binding compiler runs here. Each setOnClickListener
// goes on the views that the screen's onClickCallback handles.

class LayoutTitleBarBinding(val root: View) {
    val ivTitleBack: ImageView = root.findViewById(R.id.iv_title_back)!!
    val tvTitle: TextView = root.findViewById(R.id.tv_title)!!

    fun setTitleStr(titleStr: String) {
        tvTitle.text = titleStr
    }
}

class ActivityRunResultBinding(val root: View) {
    /**
     * The include's id names the included layout's root, so the title bar's own lookups run inside
     * that view.
     */
    val includeTitleBar = LayoutTitleBarBinding(root.findViewById(R.id.include_title_bar)!!)
    val tvResult: TextView = root.findViewById(R.id.tv_result)!!

    fun setOnClickListener(listener: View.OnClickListener) = includeTitleBar.ivTitleBack.setOnClickListener(listener)
}

class ActivityCodeListBinding(val root: View) {
    val includeTitleBar = LayoutTitleBarBinding(root.findViewById(R.id.include_title_bar)!!)
    val rv: RecyclerView = root.findViewById(R.id.rv)!!
    val tvDataEmpty: TextView = root.findViewById(R.id.tv_data_empty)!!

    fun setOnClickListener(listener: View.OnClickListener) = includeTitleBar.ivTitleBack.setOnClickListener(listener)
}

/** activity_code_editor holds fragment_code_editor and a back button. */
class ActivityCodeEditorBinding(root: View) : FragmentCodeEditorBinding(root) {
    override fun setOnClickListener(listener: View.OnClickListener) {
        super.setOnClickListener(listener)
        // The back button is found in the same root as the run and more views, so the editor
        // activity's layout must hold all three ids.
        root.findViewById<View>(R.id.iv_title_back)!!.setOnClickListener(listener)
    }
}

open class FragmentCodeEditorBinding(val root: View) {
    val textEditor: HighlightEditor = root.findViewById(R.id.text_editor)!!
    val container: FrameLayout = root.findViewById(R.id.container)!!

    open fun setOnClickListener(listener: View.OnClickListener) {
        // These views are found each time the listener is set, not kept as fields.
        root.findViewById<View>(R.id.tv_run)!!.setOnClickListener(listener)
        root.findViewById<View>(R.id.iv_title_right)!!.setOnClickListener(listener)
    }
}
