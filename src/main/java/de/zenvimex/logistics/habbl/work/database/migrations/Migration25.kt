/*
 * Adds the Checklist, UserInput, ChatMessage and Chat columns, including translations, the text
 * column where ChatMessage keeps its translation JSON. Each add sits in its own try block behind a
 * columnExists check. A failure is logged without stopping the rest, and a column that is already
 * present is left alone.
 */
package de.zenvimex.logistics.habbl.work.database.migrations

import com.raizlabs.android.dbflow.sql.migration.BaseMigration
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.database.chat.Chat
import de.zenvimex.logistics.habbl.work.database.chat.ChatMessage
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.helper.log.Logger

class Migration25() : BaseMigration() {
    override fun migrate(database: DatabaseWrapper) {
        try {
            if (!MigrationHelper.columnExists(database, Checklist::class.java, "showItemsAsChips"))
                MigrationHelper.addColumn(database, Checklist::class.java, "showItemsAsChips", "INTEGER")
        } catch (e: Exception) {
            Logger.error(Migration25::class.java, "Migration25", e)
        }

        // The log tag names UserInput, so failures here can be told apart from the blocks that use
        // the plain tag.
        try {
            if (!MigrationHelper.columnExists(database, UserInput::class.java, "pattern"))
                MigrationHelper.addColumn(database, UserInput::class.java, "pattern", "TEXT")
        } catch (e: Exception) {
            Logger.error(Migration25::class.java, "UserInput Migration25", e)
        }

        // This block repeats the pattern check above. Once the first block has added the column,
        // columnExists returns true here and nothing is added.
        try {
            if (!MigrationHelper.columnExists(database, UserInput::class.java, "pattern"))
                MigrationHelper.addColumn(database, UserInput::class.java, "pattern", "TEXT")
        } catch (e: Exception) {
            Logger.error(Migration25::class.java, "UserInput Migration25", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, ChatMessage::class.java, "translations"))
                MigrationHelper.addColumn(database, ChatMessage::class.java, "translations", "TEXT")
        } catch (e: Exception) {
            Logger.error(Migration25::class.java, "Migration25", e)
        }

        try {
            if (!MigrationHelper.columnExists(database, Chat::class.java, "allowTranslate"))
                MigrationHelper.addColumn(database, Chat::class.java, "allowTranslate", "INTEGER")
        } catch (e: Exception) {
            Logger.error(Migration25::class.java, "Migration25", e)
        }
    }
}
