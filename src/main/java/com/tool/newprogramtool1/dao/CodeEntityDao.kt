/*
 * Reads and writes CodeEntity rows in the table named code through the given SQLiteOpenHelper. It
 * opens the writable database for insert, update and delete, and the readable one for queries.
 * values() builds the column map that insert and update share and leaves id out, so the database
 * assigns it. Update and delete match rows by that id, so the entity must have been inserted, or
 * read back by queryAll, before either call.
 */
package com.tool.newprogramtool1.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteOpenHelper
import com.tool.newprogramtool1.entitys.CodeEntity

class CodeEntityDao(private val helper: SQLiteOpenHelper) {

    /** Stores a new row and gives the entity its id. */
    fun insert(entity: CodeEntity) {
        entity.id = helper.writableDatabase.insert("code", null, values(entity))
    }

    fun update(entity: CodeEntity) {
        helper.writableDatabase.update("code", values(entity), "id = ?", arrayOf(entity.id.toString()))
    }

    fun delete(entity: CodeEntity) {
        helper.writableDatabase.delete("code", "id = ?", arrayOf(entity.id.toString()))
    }

    /** Every row, the newest updateTime first. */
    fun queryAll(): List<CodeEntity> {
        val list = ArrayList<CodeEntity>()
        val columns = arrayOf("id", "name", "content", "createTime", "updateTime")
        helper.readableDatabase.query("code", columns, null, null, null, null, "updateTime DESC").use {
            while (it.moveToNext()) {
                list.add(CodeEntity().apply {
                    // Indexes 0 to 4 follow the order of the columns array above.
                    id = it.getLong(0)
                    name = it.getString(1)
                    content = it.getString(2)
                    createTime = it.getLong(3)
                    updateTime = it.getLong(4)
                })
            }
        }
        return list
    }

    private fun values(entity: CodeEntity) = ContentValues().apply {
        put("name", entity.name)
        put("content", entity.content)
        put("createTime", entity.createTime)
        put("updateTime", entity.updateTime)
    }
}
