/*
 * The launcher screen, which shows the main code editor fragment over the whole window content.
 */
package com.tool.newprogramtool1.ui

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.tool.newprogramtool1.ui.editor.CodeEditorFragment

/** The launcher: holds the main editor. */
class MainActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On recreation the fragment manager restores the old fragment, so adding another would
        // stack a second editor.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, CodeEditorFragment())
                .commit()
        }
    }
}
