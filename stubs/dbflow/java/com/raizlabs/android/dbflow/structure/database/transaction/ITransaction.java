// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.structure.database.transaction;

import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Work run inside a database transaction. */
public interface ITransaction {

    void execute(DatabaseWrapper databaseWrapper);
}
