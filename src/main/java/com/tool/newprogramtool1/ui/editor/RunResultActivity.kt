/*
 * Shows a run-output text that arrives in the intent's "data" extra, with a white title and a back
 * button that closes the screen. Callers open it through start, which puts the text under the same
 * key that initView reads.
 */
package com.tool.newprogramtool1.ui.editor

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import com.smpy.ngi.R
import com.tool.newprogramtool1.databinding.ActivityRunResultBinding
import com.viterbi.common.base.BaseActivity
import com.viterbi.common.base.BasePresenter

class RunResultActivity : BaseActivity<ActivityRunResultBinding, BasePresenter>() {
    override fun initView() {
        binding.includeTitleBar.setTitleStr("运行结果")
        binding.includeTitleBar.tvTitle.setTextColor(Color.WHITE)
        // If no "data" extra was supplied, getStringExtra returns null and the result view shows
        // no text.
        binding.tvResult.text = intent.getStringExtra("data")
    }

    override fun bindEvent() {
        binding.setOnClickListener { onClickCallback(it) }
    }

    /**
     * The back icon is the only view handled here, and other clicks are ignored.
     */
    override fun onClickCallback(view: View) {
        when (view.id) {
            R.id.iv_title_back -> {
                finish()
            }

            else -> {}
        }
    }

    companion object {
        /**
         * The output string is passed under "data", the key initView reads, so callers need not
         * know the key.
         */
        fun start(context: Context, data: String) {
            val intent = Intent(context, RunResultActivity::class.java)
            intent.putExtra("data", data)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBindingLayout(R.layout.activity_run_result)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }
}
