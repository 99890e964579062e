// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.kotlinextensions

import com.raizlabs.android.dbflow.sql.language.From
import com.raizlabs.android.dbflow.sql.language.Select
import kotlin.reflect.KClass

/** select from Table::class */
infix fun <T : Any> Select.from(table: KClass<T>): From<T> = from(table.java)
