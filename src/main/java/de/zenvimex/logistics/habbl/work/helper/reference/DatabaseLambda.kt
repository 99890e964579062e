/*
 * Adapts DatabaseDefinition.executeTransaction to a single-method interface, so callers pass
 * transaction work as a lambda that receives the wrapper.
 */
package de.zenvimex.logistics.habbl.work.helper.reference

import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

/**
 * Work to run on the database inside one transaction; see [inTransaction].
 */
fun interface DatabaseLambda<E : Throwable> {
    fun run(wrapper: DatabaseWrapper)
}

/**
 * Runs [lambda] in a transaction of this database.
 */
fun <E : Throwable> DatabaseDefinition.inTransaction(lambda: DatabaseLambda<E>) {
    executeTransaction { wrapper -> lambda.run(wrapper) }
}
