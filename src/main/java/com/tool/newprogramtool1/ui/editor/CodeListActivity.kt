/*
 * Lists the saved code entries from the database, opens a tapped entry in CodeEditorActivity, and
 * deletes an entry after a long press and a confirm dialog. initView builds an empty adapter and
 * the RecyclerView, and bindEvent wires the tap, long-press and back handlers. onResume reloads
 * the list each time the screen comes back, so changes made in the editor show up. A delete goes
 * straight to the DAO and then reloads from the database; it does not remove the row from the
 * adapter.
 */
package com.tool.newprogramtool1.ui.editor

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.SizeUtils
import com.gyf.immersionbar.ImmersionBar
import com.smpy.ngi.R
import com.tool.newprogramtool1.dao.DatabaseManager
import com.tool.newprogramtool1.databinding.ActivityCodeListBinding
import com.tool.newprogramtool1.entitys.CodeEntity
import com.tool.newprogramtool1.ui.adapter.CodeAdapter
import com.viterbi.common.base.BaseActivity
import com.viterbi.common.base.BasePresenter
import com.viterbi.common.util.ToastUtil
import com.viterbi.common.widget.dialog.ConfirmDialog
import com.viterbi.common.widget.dialog.DialogUtil
import com.viterbi.common.widget.view.SimplePaddingDecoration

class CodeListActivity : BaseActivity<ActivityCodeListBinding, BasePresenter>() {
    /**
     * Set only in initView, so the listeners in bindEvent are attached through ?.let only when
     * initView has already run.
     */
    private var adapter: CodeAdapter? = null

    override fun initView() {
        binding.includeTitleBar.setTitleStr("我的源码")
        binding.includeTitleBar.ivTitleBack.imageTintList = ColorStateList.valueOf(Color.WHITE)
        binding.includeTitleBar.tvTitle.setTextColor(Color.WHITE)
        // The adapter starts with no items. loadData fills it on every resume.
        adapter = CodeAdapter(
            mContext,
            null,
            R.layout.item_code
        )
        binding.rv.layoutManager = LinearLayoutManager(mContext)
        binding.rv.addItemDecoration(SimplePaddingDecoration(mContext, SizeUtils.dp2px(12f)))
        binding.rv.adapter = adapter
    }

    override fun bindEvent() {
        binding.setOnClickListener { onClickCallback(it) }
        adapter?.let { codeAdapter ->
            codeAdapter.setOnItemClickLitener { view, position, data ->
                val intent = Intent(mContext, CodeEditorActivity::class.java)
                // The whole tapped entity is passed under the "data" key, which CodeEditorActivity
                // has to read with the same key.
                intent.putExtra("data", data)
                startActivity(intent)
            }
            codeAdapter.setOnLongItemClickLitener { view, position ->
                DialogUtil.showConfirmDialog(mContext, "", "确认删除吗？",
                    object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            // The position is captured at long-press time and the item is looked
                            // up only when the user confirms.
                            delete(codeAdapter.getItem(position))
                        }

                        override fun cancel() {}
                    })
            }
        }
    }

    /**
     * After the DAO delete, the whole list is queried again so the adapter and empty hint match
     * the stored rows.
     */
    private fun delete(entity: CodeEntity) {
        DatabaseManager.getInstance(applicationContext).codeEntityDao
            .delete(entity)
        ToastUtil.show("删除成功")
        loadData()
    }

    // Reloads the saved code list and toggles the empty hint
    private fun loadData() {
        val data = DatabaseManager.getInstance(applicationContext)
            .codeEntityDao.queryAll()
        adapter?.addAllAndClear(data)
        // An empty query result, for example after the last entry is deleted, shows the empty hint
        // and hides nothing else.
        binding.tvDataEmpty.visibility =
            if (data.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onClickCallback(view: View) {
        when (view.id) {
            R.id.iv_title_back -> finish()
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and after returning from the editor, so entries saved or changed
        // there appear in the list.
        loadData()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBindingLayout(R.layout.activity_code_list)
        ImmersionBar.with(this).statusBarDarkFont(false).init()
    }
}
