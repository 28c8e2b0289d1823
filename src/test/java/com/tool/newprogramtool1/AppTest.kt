/*
 * Robolectric tests that drive the app's screens end to end. They type into the editor, click
 * views, read popup menus, dialogs and toasts through Robolectric shadows, and check rows through
 * the same DatabaseManager DAO the app uses. Screens don't really open each other here. A test
 * takes the Intent a screen tried to start with next() and opens the target activity with it.
 * idle() drains the main looper after each click, so posted work, dialogs and toasts exist before
 * the asserts run.
 */
package com.tool.newprogramtool1

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dream.highlighteditor.HighlightEditor
import com.smpy.ngi.R
import com.tool.newprogramtool1.dao.DatabaseManager
import com.tool.newprogramtool1.entitys.CodeEntity
import com.tool.newprogramtool1.ui.editor.CodeEditorActivity
import com.tool.newprogramtool1.ui.editor.CodeListActivity
import com.tool.newprogramtool1.ui.editor.RunResultActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * A getter, so each use calls getInstance again, which hands back the manager cached for the
     * one test application.
     */
    private val dao get() = DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).codeEntityDao

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup() drives the activity through create, start, resume and visible, so its views exist
     * before the test touches them.
     */
    private fun <T : Activity> open(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().get()

    private fun start(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // Going through the launch intent tests whichever activity the manifest marks as launcher,
        // without naming it here.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return open(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent)
    }

    private fun Activity.click(id: Int) = requireViewById<View>(id).performClick().also { idle() }

    private fun Activity.editor() = requireViewById<HighlightEditor>(R.id.text_editor)

    private fun Activity.next() = shadowOf(this).nextStartedActivity

    /**
     * Gives the Intent that the run click started, or null when nothing was started.
     */
    private fun Activity.run(code: String): Intent? {
        editor().setText(code)
        click(R.id.tv_run)
        return next()
    }

    private fun Activity.menu(title: String): List<String> {
        click(R.id.iv_title_right)
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        val items = (0 until popup.menu.size()).map(popup.menu::getItem)
        // Calls the popup's listener directly with the item whose title matches; first throws if
        // no item has that title. All the titles are returned, so callers can check what the menu
        // offered.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(items.first { it.title == title })
        return items.map { it.title.toString() }
    }

    private fun dialog() = shadowOf(ShadowAlertDialog.getLatestAlertDialog())

    private fun press(button: Int) =
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick().also { idle() }

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Inserts a row whose name and content are both name and whose two times are equal, and
     * returns it with its id set.
     */
    private fun saved(name: String, time: Long) = CodeEntity().also {
        it.name = name
        it.content = name
        it.createTime = time
        it.updateTime = time
        dao.insert(it)
    }

    @Test
    fun startShowsTheSampleCodeAndSymbolKeysInsertAtTheCursor() {
        val activity = start()
        val editor = activity.editor()
        assertEquals("from datetime import datetime", editor.text.lines()[0])
        editor.setText("ab")
        // With the cursor between a and b, ( goes in at index 1 and → then puts a tab after it,
        // giving a(\tb.
        editor.setSelection(1)
        for (key in listOf("(", "→")) {
            val found = ArrayList<View>()
            // findViewsWithText matches text that contains the key, ignoring case, so the exact
            // match below picks out the key itself.
            activity.window.decorView.findViewsWithText(found, key, View.FIND_VIEWS_WITH_TEXT)
            found.first { (it as TextView).text == key }.performClick()
        }
        assertEquals("a(\tb", editor.text.toString())
    }

    @Test
    fun runShowsTheOutputOnTheResultScreenAndBackCloses() {
        // The main editor's run intent opens the result screen. The screen shows the program's
        // standard output, and each print ends in a newline.
        val result = open(RunResultActivity::class.java, start().run("print(1+1)\nprint(\"好\")"))
        assertEquals("运行结果", result.requireViewById<TextView>(R.id.tv_title).text)
        assertEquals("2\n好\n", result.requireViewById<TextView>(R.id.tv_result).text.toString())
        result.click(R.id.iv_title_back)
        assertTrue(result.isFinishing)
    }

    @Test
    fun failingCodeShowsItsTracebackAndEmptyCodeIsNotRun() {
        val activity = open(CodeEditorActivity::class.java)
        // A failing run still starts the result screen, and its data extra carries the traceback
        // text.
        assertTrue(activity.run("1/0")!!.getStringExtra("data")!!.contains("ZeroDivisionError: division by zero"))
        // Empty code starts no activity and only shows a toast.
        assertNull(activity.run(""))
        assertEquals("请输入python代码", toast())
    }

    @Test
    fun copyPutsTheCodeOnTheClipboard() {
        val activity = start()
        activity.menu("复制")
        val clip = activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals(activity.editor().text.toString(), clip.getItemAt(0).text)
        assertEquals("复制成功", toast())
    }

    @Test
    fun saveStoresANewRowAndEmptyCodeIsNotSaved() {
        val activity = start()
        activity.menu("保存")
        (dialog().view as EditText).setText("demo")
        press(AlertDialog.BUTTON_POSITIVE)
        // single() fails unless exactly one row was saved.
        val row = dao.queryAll().single()
        assertEquals(listOf("demo", activity.editor().text.toString()), listOf(row.name, row.content))
        // Saving from the main editor leaves the screen open.
        assertTrue(row.createTime > 0 && row.updateTime > 0 && !activity.isFinishing)
        assertEquals("保存成功", toast())
        activity.editor().setText("x")
        activity.menu("保存")
        // The second save offers the earlier name. The check below confirms it overwrote the same
        // row with x instead of adding a row.
        assertEquals("demo", (dialog().view as EditText).text.toString())
        press(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf(row.id to "x"), dao.queryAll().map { it.id to it.content })
        activity.editor().setText("")
        activity.menu("保存")
        // Empty code is turned away with a toast before any dialog opens.
        assertEquals("代码为空", toast())
    }

    @Test
    fun listOpensAnEntryWhoseSaveUpdatesItsRow() {
        // Time 1 makes the later save visible as a larger updateTime while createTime stays
        // unchanged.
        val old = saved("old", 1)
        val main = start()
        main.menu("我的源码")
        val list = open(CodeListActivity::class.java, main.next())
        val item = list.requireViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("old", item.requireViewById<TextView>(R.id.tv_name).text)
        item.performClick()
        val editor = open(CodeEditorActivity::class.java, list.next())
        assertEquals("old", editor.editor().text.toString())
        editor.editor().setText("new")
        // The editor opened from the list has no code list item, since MoreMenuPopup keeps that
        // item only for type 0.
        assertEquals(listOf("复制", "保存"), editor.menu("保存"))
        assertEquals("old", (dialog().view as EditText).text.toString())
        press(AlertDialog.BUTTON_POSITIVE)
        val row = dao.queryAll().single()
        // The row keeps its id and createTime 1 while its content changes, and saving an opened
        // entry also finishes the editor.
        assertEquals(listOf(old.id, 1L, "new"), listOf(row.id, row.createTime, row.content))
        assertTrue(row.updateTime > 1 && editor.isFinishing)
    }

    @Test
    fun longPressDeletesOnlyThatEntryAfterConfirming() {
        saved("older", 1)
        // The asserts below show that position 0 holds newer, the entry with the larger
        // updateTime.
        saved("newer", 2)
        val list = open(CodeListActivity::class.java)
        fun delete(button: Int) {
            // Idling first lets the list load or refresh before the row at position 0 is read.
            idle()
            list.requireViewById<RecyclerView>(R.id.rv).findViewHolderForAdapterPosition(0)!!.itemView.performLongClick()
            press(button)
        }
        delete(AlertDialog.BUTTON_NEGATIVE)
        assertEquals("确认删除吗？", dialog().message)
        // Cancelling must keep both rows.
        assertEquals(2, dao.queryAll().size)
        delete(AlertDialog.BUTTON_POSITIVE)
        assertEquals(listOf("older"), dao.queryAll().map { it.name })
        assertEquals("删除成功", toast())
        delete(AlertDialog.BUTTON_POSITIVE)
        // Deleting the last row must show the empty-data view.
        assertEquals(View.VISIBLE, list.requireViewById<View>(R.id.tv_data_empty).visibility)
    }
}
