/*
 * Provides one shared SQLite helper for the file Dalnefen.sqlite at schema version 1, created on
 * first use from the application context and reached through the database extension property on
 * any Context.
 */
package com.Dalnefen

import android.content.Context
import android.database.sqlite.SQLiteDatabase

import org.jetbrains.anko.db.ManagedSQLiteOpenHelper

class DatabaseHelper2(ctx: Context) : ManagedSQLiteOpenHelper(ctx, "Dalnefen.sqlite", null, 1) {
    companion object {
        private var instance:DatabaseHelper2? = null
        /**
         * Synchronized so concurrent first calls cannot build two helpers, and it stores the
         * application context so the long-lived instance does not keep the caller's context.
         */
        @Synchronized fun Instance(context: Context):DatabaseHelper2
        {
            if (instance==null){
                instance= DatabaseHelper2(context.applicationContext)
        }
            return instance!!
    }}

    override fun onCreate(database: SQLiteDatabase) {

    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}

val Context.database: DatabaseHelper2
    get() = DatabaseHelper2.Instance(applicationContext)
