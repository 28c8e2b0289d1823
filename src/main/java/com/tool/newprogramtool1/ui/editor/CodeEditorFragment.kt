/*
 * Provides the same Python editor as CodeEditorActivity, embedded as a fragment and combined with
 * ads. initView takes an optional CodeEntity from the arguments, starts the interpreter if needed,
 * sets up the editor and shows a banner. Running code waits for AdManager.runAfterAd before it
 * reads the editor text. The overflow menu can also open CodeListActivity, and the launcher puts
 * the chosen record's content into the editor. save keeps the inserted record in entity and does
 * not close anything, so later saves update that row.
 */
package com.tool.newprogramtool1.ui.editor

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.SizeUtils
import com.chaquo.python.Python
import com.chaquo.python.android.AndroidPlatform
import com.dream.highlighteditor.keyboard.SymbolKeyboard
import com.smpy.ngi.R
import com.tool.newprogramtool1.dao.DatabaseManager
import com.tool.newprogramtool1.databinding.FragmentCodeEditorBinding
import com.tool.newprogramtool1.entitys.CodeEntity
import com.tool.newprogramtool1.dialog.EditDialog
import com.tool.newprogramtool1.popup.MoreMenuPopup
import com.viterbi.basecore.AdManager
import com.viterbi.basecore.AdPage
import com.viterbi.common.base.BaseFragment
import com.viterbi.common.base.BasePresenter
import com.viterbi.common.util.ToastUtil

class CodeEditorFragment : BaseFragment<FragmentCodeEditorBinding, BasePresenter>() {
    /**
     * Filled from the arguments or by the first insert in save; picking a record from the code
     * list only replaces the editor text and leaves this unchanged, so the next save still goes to
     * the earlier record, or inserts a new one if there was none.
     */
    private var entity: CodeEntity? = null
    private var pop: MoreMenuPopup? = null
    private val default_code = """from datetime import datetime

# 获取当前时间
current_time = datetime.now()

print("Hello, World!")
# 打印当前时间
print("当前时间：")
print(current_time)"""

    /**
     * Uses the host context, because a fragment has no getSystemService of its own.
     */
    private fun copyData(str: String) {
        val clipboardManager =
            mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("title", str))
    }

    private fun initEditor() {
        binding.textEditor.requestFocus()
        binding.textEditor.setTextSize(SizeUtils.sp2px(12f))
        binding.textEditor.setTextColor(Color.WHITE)
        binding.textEditor.setPanelTextColor(Color.WHITE)
        // dark editor background
        binding.textEditor.setBackgroundColor(0xFF121637.toInt())
        binding.textEditor.setPanelBackgroundColor(0xFF121637.toInt())
        // The keyboard is attached to the host activity's decor view; requireActivity throws if
        // the fragment is not attached, so this runs only from initView.
        symbolKeyboard = SymbolKeyboard(mContext, requireActivity().window.decorView)
        symbolKeyboard.setEnabled(true)
        symbolKeyboard.setOnKeyClickListener { _, str ->
            // the arrow key inserts a tab
            if ("→" == str){
                binding.textEditor.insertText("\t")
            }else {
                binding.textEditor.insertText(str)
            }
        }
    }

    /**
     * Assigned in initEditor; reading it earlier would throw.
     */
    private lateinit var symbolKeyboard: SymbolKeyboard

    /**
     * Relies on initView having started the interpreter, then passes the source to main in module
     * "script" and opens RunResultActivity with the result as a string.
     */
    private fun runPythonCode(str: String) {
        val python = Python.getInstance()

        val pythonModule = python.getModule("script")

        val result = pythonModule.callAttr("main", str)

        RunResultActivity.start(mContext, result.toString())
    }

    override fun onClickCallback(v: View) {
        when (v.id) {
            R.id.iv_title_right -> {
                showMorePop(v)
            }

            R.id.tv_run -> {
                // The editor text is read inside the callback, so what runs is the text at the
                // moment the ad flow calls back, and empty text still gets only a toast.
                AdManager.getInstance().runAfterAd(activity) {
                    val string = binding.textEditor.text.toString()
                    if (!TextUtils.isEmpty(string)) {
                        runPythonCode(string)
                    } else {
                        ToastUtil.show("请输入python代码")
                    }
                }
            }
        }
    }

    /**
     * Builds the record as the activity does: a reused record keeps its createTime, a new one gets
     * createTime now, and both get name, content and updateTime.
     */
    private fun save(content: String, name: String) {
        var data = entity
        if (data == null) {
            data = CodeEntity()
            data.createTime = System.currentTimeMillis()
        }
        data.name = name
        data.content = content
        data.updateTime = System.currentTimeMillis()
        val codeEntityDao = DatabaseManager.getInstance(mContext.applicationContext).codeEntityDao
        if (entity == null) {
            codeEntityDao.insert(data)
            // After this, entity is non-null, so a repeat save takes the update branch.
            entity = data
        } else {
            codeEntityDao.update(data)
        }
        // The fragment stays open after saving; the next save updates the same row.
        ToastUtil.show("保存成功")
    }

    private fun showMorePop(view: View) {
        // The fragment passes 0 and also handles "code_list", besides copy and save.
        pop?.showMoreMenu(view, 0) { any ->
            val result = any as? String ?: ""
            if (TextUtils.equals("copy", result)) {
                val text = binding.textEditor.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    copyData(text)
                    ToastUtil.show("复制成功")
                }
            } else if (TextUtils.equals("code_list", result)) {
                // The result comes back to launcher, which may replace the editor text.
                launcher.launch(Intent(mContext, CodeListActivity::class.java))
            } else if (TextUtils.equals("save", result)) {
                showSaveDialog()
            }
        }
    }

    /**
     * Registered in a property initializer, that is, while the fragment is constructed, which
     * registerForActivityResult requires. Only RESULT_OK with a CodeEntity under "data" changes
     * the editor; a cancel, a missing extra or a wrong type leaves the text as it is.
     */
    private val launcher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val entity = it.data?.getSerializableExtra("data") as? CodeEntity
                entity?.let {
                    binding.textEditor.setText(it.content)
                }
            }
        }

    private fun showSaveDialog() {
        // Captured once, so the dialog saves the text as it was when the menu item was chosen.
        val string = binding.textEditor.text.toString()
        if (!TextUtils.isEmpty(string)) {
            // The name field is prefilled once an entity came in through the arguments or was saved.
            val editDialog =
                EditDialog(mContext, "保存代码", "请输入名称", entity?.name ?: "") { name ->
                    save(string, name)
                }
            editDialog.show()
        } else {
            ToastUtil.show("代码为空")
        }
    }

    override fun bindEvent() {
        binding.setOnClickListener {
            onClickCallback(it)
        }
    }

    override fun initView() {
        arguments?.let {
            // Without arguments, entity stays null until the first save and the sample code is shown.
            entity = it.getSerializable("data") as CodeEntity?
        }
        pop = MoreMenuPopup(mContext)
        // Started at most once per process; another fragment or the activity may already have
        // started it.
        if (!Python.isStarted()) {
            Python.start(AndroidPlatform(mContext))
        }
        initEditor()
        entity?.let {
            binding.textEditor.setText(it.content)
        } ?: run {
            binding.textEditor.setText(default_code)
        }
        // Runs after the editor is set up, placing the banner into the layout's container view.
        AdManager.getInstance().showBanner(activity, binding.container)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from RunResultActivity or CodeListActivity.
        AdManager.getInstance().showResumeAd(activity, AdPage.CODE_EDITOR)
    }

    /**
     * The base class inflates this layout and provides it through binding.
     */
    override fun onSetLayoutId(): Int {
        return R.layout.fragment_code_editor
    }
}
