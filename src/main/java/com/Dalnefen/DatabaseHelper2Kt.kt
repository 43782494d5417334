@file:JvmName("DatabaseHelper2Kt")

package com.Dalnefen

import android.content.Context

/**
 * Every Context shares the one helper that Instance creates.
 */
val Context.database: DatabaseHelper2
    get() = DatabaseHelper2.Instance(applicationContext)
