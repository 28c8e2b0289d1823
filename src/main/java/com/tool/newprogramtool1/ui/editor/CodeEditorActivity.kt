/*
 * Lets the user write Python source, run it in an embedded Python interpreter, copy it to the
 * clipboard, or save it to the local database under a name. initView reads an optional CodeEntity
 * from the intent extra "data", starts the interpreter if needed, sets up the editor, and loads
 * either that record's content or the sample script. Every click goes through onClickCallback,
 * which handles back, run and the overflow menu. The menu's "save" choice opens a name dialog, and
 * its callback calls save. save inserts a new row when no record came in and updates the given one
 * otherwise, then closes the screen.
 */
package com.tool.newprogramtool1.ui.editor

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.blankj.utilcode.util.SizeUtils
import com.chaquo.python.Python
import com.chaquo.python.android.AndroidPlatform
import com.dream.highlighteditor.keyboard.SymbolKeyboard
import com.gyf.immersionbar.ImmersionBar
import com.smpy.ngi.R
import com.tool.newprogramtool1.dao.DatabaseManager
import com.tool.newprogramtool1.databinding.ActivityCodeEditorBinding
import com.tool.newprogramtool1.entitys.CodeEntity
import com.tool.newprogramtool1.dialog.EditDialog
import com.tool.newprogramtool1.popup.MoreMenuPopup
import com.viterbi.common.base.BaseActivity
import com.viterbi.common.base.BasePresenter
import com.viterbi.common.util.ToastUtil

class CodeEditorActivity : BaseActivity<ActivityCodeEditorBinding, BasePresenter>() {
    /**
     * Set only in initView; when non-null, save updates this record instead of inserting a new
     * one, and the save dialog prefills its name.
     */
    private var entity: CodeEntity? = null
    /**
     * Created in initView; until then showMorePop does nothing because of the safe call.
     */
    private var pop: MoreMenuPopup? = null
    /**
     * Loaded into the editor only when no record arrived in the intent.
     */
    private val default_code = """from datetime import datetime

# 获取当前时间
current_time = datetime.now()

print("Hello, World!")
# 打印当前时间
print("当前时间：")
print(current_time)"""

    private fun copyData(str: String) {
        val clipboardManager =
            this.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboardManager.setPrimaryClip(ClipData.newPlainText("title", str))
    }

    /**
     * Called from initView before any text is set, so the editor is styled and the symbol keyboard
     * attached first; taps on the keyboard are inserted at the editor's cursor.
     */
    private fun initEditor() {
        binding.textEditor.requestFocus()
        // sp2px turns 12 sp into pixels for the current screen density, so the editor receives a
        // pixel size.
        binding.textEditor.setTextSize(SizeUtils.sp2px(12f))
        binding.textEditor.setTextColor(Color.WHITE)
        binding.textEditor.setPanelTextColor(Color.WHITE)
        // dark editor background
        binding.textEditor.setBackgroundColor(0xFF121637.toInt())
        binding.textEditor.setPanelBackgroundColor(0xFF121637.toInt())
        symbolKeyboard = SymbolKeyboard(this, window.decorView)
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
     * Assigned in initEditor; reading it before initView has run would throw.
     */
    private lateinit var symbolKeyboard: SymbolKeyboard

    /**
     * Relies on initView having started the interpreter; passes the source text to main in the
     * module "script" and shows the result's string form in RunResultActivity.
     */
    private fun runPythonCode(str: String) {
        val python = Python.getInstance()

        val pythonModule = python.getModule("script")

        val result = pythonModule.callAttr("main", str)

        RunResultActivity.start(mContext, result.toString())
    }

    override fun onClickCallback(v: View) {
        when (v.id) {
            R.id.iv_title_back -> {
                finish()
            }

            R.id.tv_run -> {
                val string = binding.textEditor.text.toString()
                // Empty text never reaches the interpreter; a toast asks for code instead.
                if (!TextUtils.isEmpty(string)) {
                    runPythonCode(string)
                } else {
                    ToastUtil.show("请输入python代码")
                }
            }

            R.id.iv_title_right -> {
                showMorePop(v)
            }
        }
    }

    /**
     * Reuses the loaded record, keeping its createTime, or makes a new one with createTime set to
     * now; both get the new name, content and updateTime. The insert/update choice tests entity,
     * not data, because data is never null at that point.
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
        val codeEntityDao = DatabaseManager.getInstance(this.applicationContext).codeEntityDao
        if (entity == null) {
            codeEntityDao.insert(data)
        } else {
            codeEntityDao.update(data)
        }
        ToastUtil.show("保存成功")
        finish()
    }

    private fun showMorePop(view: View) {
        // The activity passes 1 and only reacts to the "copy" and "save" results.
        pop?.showMoreMenu(view, 1) { any ->
            val result = any as? String ?: ""
            if (TextUtils.equals("copy", result)) {
                val text = binding.textEditor.text.toString()
                if (!TextUtils.isEmpty(text)) {
                    copyData(text)
                    ToastUtil.show("复制成功")
                }
            } else if (TextUtils.equals("save", result)) {
                showSaveDialog()
            }
        }
    }

    private fun showSaveDialog() {
        val string = binding.textEditor.text.toString()
        // The text is captured before the dialog opens, so that snapshot is what save writes.
        if (!TextUtils.isEmpty(string)) {
            val editDialog =
                EditDialog(mContext, "保存代码", "请输入名称", entity?.name ?: "") { name ->
                    save(string, name)
                }
            editDialog.show()
        } else {
            ToastUtil.show("代码为空")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setDataBindingLayout(R.layout.activity_code_editor)
        // Light status-bar icons, to suit the dark editor background.
        ImmersionBar.with(this)
            .statusBarDarkFont(false)
            .init()
    }

    override fun bindEvent() {
        binding.setOnClickListener {
            onClickCallback(it)
        }
    }

    override fun initView() {
        // A missing extra gives null, which sends the first save down the insert path.
        entity = intent.getSerializableExtra("data") as CodeEntity?
        pop = MoreMenuPopup(mContext)
        // The interpreter is started once per process; the check stops a second start when the
        // screen is opened again.
        if (!Python.isStarted()) {
            Python.start(AndroidPlatform(this))
        }
        initEditor()
        entity?.let {
            binding.textEditor.setText(it.content)
        } ?: run {
            binding.textEditor.setText(default_code)
        }
    }
}
