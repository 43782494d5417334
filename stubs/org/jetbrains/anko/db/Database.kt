// Small working replacement for Anko's SQLite helpers (org.jetbrains.anko.db), which no registry
// here serves. It holds only the members this app calls and runs real queries through
// android.database.sqlite.
package org.jetbrains.anko.db

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(ctx: Context, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(ctx, name, factory, version)

/** Turns one row, its values in column order, into a T. */
interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

/** Reads a one-column row of text. */
object StringParser : RowParser<String> {
    override fun parseRow(columns: Array<Any?>): String = columns[0] as String
}

/** Builds a T through its constructor that takes as many values as the row has, in column order. */
inline fun <reified T : Any> classParser(): RowParser<T> = object : RowParser<T> {
    override fun parseRow(columns: Array<Any?>): T =
            T::class.java.constructors.first { it.parameterTypes.size == columns.size }.newInstance(*columns) as T
}

class SelectQueryBuilder(private val db: SQLiteDatabase, private val table: String, private val columns: Array<out String>) {
    private var selection: String? = null
    private var args: Array<out String>? = null

    /** A where clause with its values written in. */
    fun whereArgs(select: String): SelectQueryBuilder {
        selection = select
        return this
    }

    /** A where clause with ? placeholders, bound to args in order. */
    fun whereSimple(select: String, vararg args: String): SelectQueryBuilder {
        selection = select
        this.args = args
        return this
    }

    fun <T> exec(f: Cursor.() -> T): T = db.query(table, columns, selection, args, null, null, null).use(f)
}

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

fun <T : Any> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = exec {
    val rows = ArrayList<T>(count)
    while (moveToNext()) {
        rows.add(parser.parseRow(Array(columnCount) { i ->
            when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        }))
    }
    rows
}
