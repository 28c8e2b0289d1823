/*
 * Owns code.db at schema version 1 and exposes a CodeEntityDao bound to it. onCreate builds the
 * code table the first time the file is opened, and getInstance caches one manager.
 */
package com.tool.newprogramtool1.dao

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** The app's database: one instance for the application, used on the main thread. */
class DatabaseManager private constructor(private val app: Context) : SQLiteOpenHelper(app, "code.db", null, 1) {
    val codeEntityDao = CodeEntityDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE code (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, content TEXT, " +
                "createTime INTEGER, updateTime INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        private var instance: DatabaseManager? = null

        @JvmStatic
        fun getInstance(context: Context): DatabaseManager {
            val app = context.applicationContext
            // The cached manager is reused only while its application context is the same one; any
            // other context replaces it with a new manager.
            return instance?.takeIf { it.app == app } ?: DatabaseManager(app).also { instance = it }
        }
    }
}
