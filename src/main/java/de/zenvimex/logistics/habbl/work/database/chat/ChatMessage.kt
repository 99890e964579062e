/*
 * Stores one chat message as a DBFlow row in HabblDataBase, tied to its Chat through a stubbed
 * foreign key, with all its translations kept as one JSON string in translations. A
 * WrapperChatTranslation helper reads and rewrites that JSON: findLanguageWrapper looks up one
 * language in it, and translateMessage merges a new entry, writes the JSON back and saves the row
 * inside a database transaction. The insert, save and update overrides set modificationDate to the
 * current time normalized to GMT before BaseModel runs, so saving a translation also moves that
 * date.
 */
package de.zenvimex.logistics.habbl.work.database.chat

import com.google.gson.annotations.Expose
import com.raizlabs.android.dbflow.annotation.ForeignKey
import com.raizlabs.android.dbflow.annotation.PrimaryKey
import com.raizlabs.android.dbflow.annotation.Table
import com.raizlabs.android.dbflow.structure.BaseModel
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper

import de.zenvimex.logistics.habbl.work.api.logic.ChatLiteApiLogic
import de.zenvimex.logistics.habbl.work.chat.ChatLiteLogic
import de.zenvimex.logistics.habbl.work.chat.DateTimeUtils
import de.zenvimex.logistics.habbl.work.chat.WrapperChatTranslation
import de.zenvimex.logistics.habbl.work.database.HabblDataBase
import de.zenvimex.logistics.habbl.work.helper.App

import io.swagger.client.model.ChatMessageBase

import java.util.Date

/**
 * Message in a chat
 */
@Table(database = HabblDataBase::class)
data class ChatMessage(
        @PrimaryKey(autoincrement = true)
        var id:Long = 0,
        var chatMessageId : String? = null,
        var sentByName: String? = null,
        var sentByMemberId: String? = null,
        @ForeignKey(stubbedRelationship = true)
        var chat: Chat? = null,
        var messageType: Int = 0,
        var messageData : String? = null,
        var translations: String? = null,
        var clientCreationDate: Date? = null,
        var modificationDate: Date? = null,
        var userSeenDate: Date? = null
) : BaseModel() {

    /**
     * Declared in the body, not in the constructor, so it is left out of the data class equals,
     * hashCode and copy. Both Expose flags are false, so a Gson built to honour Expose skips it.
     */
    @Expose(deserialize = false, serialize = false)
    private val translationWrapper : WrapperChatTranslation = WrapperChatTranslation()

    private fun saveInTransaction(message : de.zenvimex.logistics.habbl.work.database.chat.ChatMessage, databaseWrapper: DatabaseWrapper) {
        message.save(databaseWrapper)
    }

    fun findLanguageWrapper(language : String?) : WrapperChatTranslation.LanguageWrapper? {
        return translationWrapper.getTranslation(language, translations)
    }


    /**
     * Returns the rewritten JSON. The stored translations string is passed to the helper, so the
     * new entry is added to what was already there.
     */
    fun translateMessage(jsonData: String?, sourceLanguage : String?, targetLanguage: String?): String? {
        translationWrapper.addTranslation(translations, jsonData, sourceLanguage, targetLanguage)
        translations = translationWrapper.toJson()
        App.getDatabase().executeTransaction{
            saveInTransaction(this, it)
        }
        return translations
    }

    fun applyRemoteMessage(remoteMessageId: String?, jsonData: String?, targetLanguage: String?) {
        // The device locale tag from ChatLiteLogic is used as the source language.
        translateMessage(jsonData, ChatLiteLogic.getLocaleTag(), targetLanguage)
    }

    override fun insert(databaseWrapper: DatabaseWrapper): Long {
        modificationDate = DateTimeUtils.normalizeToGmt(Date())
        return super.insert(databaseWrapper)
    }

    override fun save(databaseWrapper: DatabaseWrapper): Boolean {
        modificationDate = DateTimeUtils.normalizeToGmt(Date())
        return super.save(databaseWrapper)
    }

    override fun delete(databaseWrapper: DatabaseWrapper): Boolean {
        return super.delete(databaseWrapper)
    }

    override fun update(databaseWrapper: DatabaseWrapper): Boolean {
        modificationDate = DateTimeUtils.normalizeToGmt(Date())
        return super.update(databaseWrapper)
    }

    /**
     * Only hands this message and the language to ChatLiteApiLogic; no field of the message is
     * changed here.
     */
    fun markSeen(userLanguage: String?) {
        ChatLiteApiLogic.getInstance().translateMessage(this, userLanguage)
    }
}
