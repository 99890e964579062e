/*
 * Keeps a stack of element contexts in Globals.pendingList and links them to database copies of
 * workflow element trees. Each stack entry holds a contextId, a contextPayload and a Bundle, and
 * the pair joins into a key "contextId.contextPayload". findElement reads elements by id plus
 * contextKey: root rows use "0", and copies are looked up under a context key. pushContext,
 * popContext, saveContextStack and restoreContextStack manage the stack, while currentElementId,
 * findCurrentElement and createNavigationIntent read its top. resolveElementState turns a scanned
 * barcode item into a context, copying the target tree through assignContextKey and
 * storeCopiedElements on first use. applyContextToUpload and prepareContextUploads fill and queue
 * StateUpload rows, and prepareContextUploads then deletes the context's data.
 */
package de.zenvimex.logistics.habbl.work.helper

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.widget.Toast
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.sql.language.SQLite
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction
import de.zenvimex.logistics.habbl.work.ActMain
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.Element_Rule
import de.zenvimex.logistics.habbl.work.database.Element_Rule_Table
import de.zenvimex.logistics.habbl.work.database.Element_Table
import de.zenvimex.logistics.habbl.work.database.HAction
import de.zenvimex.logistics.habbl.work.database.PendingAction
import de.zenvimex.logistics.habbl.work.database.PendingAction_Table
import de.zenvimex.logistics.habbl.work.database.Rule
import de.zenvimex.logistics.habbl.work.database.RuleItem
import de.zenvimex.logistics.habbl.work.database.Rule_Table
import de.zenvimex.logistics.habbl.work.database.StateUpload
import de.zenvimex.logistics.habbl.work.database.types.Address
import de.zenvimex.logistics.habbl.work.database.types.Article
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem_Table
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.Camera
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem
import de.zenvimex.logistics.habbl.work.database.types.Document
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation
import de.zenvimex.logistics.habbl.work.database.types.HyperLink
import de.zenvimex.logistics.habbl.work.database.types.Intent
import de.zenvimex.logistics.habbl.work.database.types.KvState
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.database.types.Signature
import de.zenvimex.logistics.habbl.work.database.types.StackSort
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.database.types.Text
import de.zenvimex.logistics.habbl.work.database.types.ToggleState
import de.zenvimex.logistics.habbl.work.database.types.UserInput
import de.zenvimex.logistics.habbl.work.database.types.Workflow
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.prefs.SharedPrefs
import de.zenvimex.logistics.habbl.work.scanner.ActCodeScanner
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/**
 * Holds no state of its own: the context stack lives in Globals.pendingList, so every stack call
 * here reads or changes that shared list.
 */
object ContextHelper {

    /**
     * instance, Companion and getInstance() all return this same object, so Java code can reach it
     * in any of the three ways.
     */
    @JvmField
    val instance: ContextHelper = this

    /** The object itself, for the Java callers that reach it as `Companion`. */
    @JvmField
    val Companion: ContextHelper = this

    @JvmStatic
    fun getInstance(): ContextHelper = this

    /**
     * Closes out contexts. For each context it may turn changed elements into StateUpload rows,
     * then gathers the context's PendingAction rows and deletes its rules and root element. At the
     * end it inserts the uploads in one batch and deletes the pending actions in another. Entries
     * of contextIdList pair with the shared singleContextKey, while subworkflowRootIds entries
     * bring their own key as first and payload as second. With doUpdate false no uploads are made,
     * but the data is still deleted. A null list is skipped.
     */
    fun prepareContextUploads(
        contextIdList: List<String>?,
        singleContextKey: String,
        subworkflowRootIds: List<Pair<String, String>>?,
        newRequestStatus: Int,
        doUpdate: Boolean,
        databaseWrapper: DatabaseWrapper,
    ) {
        val allElements: MutableList<StateUpload> = ArrayList()
        val allPending: MutableList<PendingAction> = ArrayList()

        if (contextIdList != null) {
            for (contextId in contextIdList) {
                if (doUpdate) {
                    // Runs before deleteContextData for the same pair, so the context is read
                    // before its rules and root element are deleted.
                    collectStateUploads(allElements, singleContextKey, contextId, newRequestStatus, databaseWrapper)
                }
                allPending.addAll(getPendingActions(singleContextKey, contextId, databaseWrapper))
                deleteContextData(singleContextKey, contextId, databaseWrapper)
            }
        }

        if (subworkflowRootIds != null) {
            for (pair in subworkflowRootIds) {
                if (doUpdate) {
                    collectStateUploads(allElements, pair.first, pair.second, newRequestStatus, databaseWrapper)
                }
                allPending.addAll(getPendingActions(pair.first, pair.second, databaseWrapper))
                deleteContextData(pair.first, pair.second, databaseWrapper)
            }
        }

        // Runs even when allElements is empty, for example with doUpdate false or null lists.
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(StateUpload::class.java))
            .addAll(allElements)
            .build()
            .execute(databaseWrapper)

        // The alarm is refreshed only when at least one pending action was deleted.
        if (allPending.size > 0) {
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PendingAction::class.java))
                .addAll(allPending)
                .build()
                .execute(databaseWrapper)

            ActionsDo(App.instance).updateAlarm()
        }
    }

    /**
     * The plain context list is null, so the empty singleContextKey is never used. Each pair gives
     * the context key as first and the payload as second.
     */
    fun prepareMultiContextUploads(
        multiContextRootElementIds: List<Pair<String, String>>,
        newRequestStatus: Int,
        doUpdate: Boolean,
        databaseWrapper: DatabaseWrapper,
    ) {
        prepareContextUploads(null, "", multiContextRootElementIds, newRequestStatus, doUpdate, databaseWrapper)
    }

    /**
     * Finds the copy of elementId that belongs to the context contextId.contextPayload, or returns
     * null. A hit in resolvedContextKeys answers with one query; the caller owns that map and
     * resolveItemContext fills it. Otherwise the context element's root row is used, and its type
     * picks the resolver. Type 3 matches the payload among its own barcode items, and type 23
     * searches the items of the contextParentId element. Example: a cached entry "E1.ABC" ->
     * "E1.42" returns elementId's row with contextKey "E1.42".
     */
    fun resolveElementState(
        elementId: String,
        contextId: String,
        contextPayload: String,
        contextParentId: String?,
        resolvedContextKeys: MutableMap<String, String>,
        elementsForProcessStatesAndRules: Map<String, Element>,
        databaseWrapper: DatabaseWrapper,
    ): Element? {
        // A cached key skips the root lookup and any tree copy.
        val localContextKey = resolvedContextKeys["$contextId.$contextPayload"]
        if (localContextKey != null) {
            return findElement(elementId, localContextKey, databaseWrapper)
        }

        // The map is keyed like buildContextKey with payload "0", the key that root rows use.
        var element = elementsForProcessStatesAndRules["$contextId.0"]
        if (element == null) {
            element = findElement(contextId, "0", databaseWrapper)
        }

        if (element != null) {
            when (element.elementType) {
                3 -> {
                    val pendingExclusiveScan = element.barcode
                    if (pendingExclusiveScan != null) {
                        // The barcode is loaded before resolveBarcodeContext reads its items.
                        pendingExclusiveScan.load(databaseWrapper)
                        // The result is returned even when it is null. resolveBarcodeContext logs
                        // its own warning, so the general warning below is skipped.
                        return resolveBarcodeContext(
                            element,
                            elementId,
                            contextId,
                            contextPayload,
                            resolvedContextKeys,
                            databaseWrapper
                        )
                    }
                }
                23 -> {
                    val cargoScan = element.cargoScan
                    if (cargoScan != null) {
                        cargoScan.load(databaseWrapper)
                        return resolveCargoContext(
                            element,
                            elementId,
                            contextId,
                            contextPayload,
                            contextParentId,
                            resolvedContextKeys,
                            elementsForProcessStatesAndRules,
                            databaseWrapper
                        )
                    }
                }
                else -> {
                    // An unsupported type logs this warning and then the general one below as
                    // well, because control falls through to it.
                    Logger.warning(
                        ContextHelper::class.java,
                        "Can't apply context state to $elementId with contextId: " +
                                "$contextId, contextPayload: $contextPayload and element type " +
                                "${element.elementType} of context id element."
                    )
                }
            }
        }

        // Reached when no root element exists, when a type 3 or 23 element lacks its barcode or
        // cargo scan, or after the warning above.
        Logger.warning(
            ContextHelper::class.java,
            "Can't apply context state to $elementId with contextId: $contextId and " +
                    "contextPayload: $contextPayload."
        )
        return null
    }

    /**
     * Puts a context on top of the shared stack with an empty Bundle for context info, and shows a
     * toast when enabled. A null or empty id or payload is rejected with a warning only. Pushing
     * the pair that is already on top does nothing, so repeated calls for one context keep one
     * entry. A pair that sits lower in the stack is pushed again.
     */
    fun pushContext(contextId: String?, contextPayload: String?) {
        if (contextId == null || contextId.isEmpty() || contextPayload.isNullOrEmpty()) {
            Logger.warning(
                ContextHelper::class.java,
                "Can't add current element context to stack, contextId: " +
                        "$contextId contextPayload: $contextPayload."
            )
            return
        }

        val pending = Globals.pendingList
        if (pending == null) {
            // The first push creates the list. pendingList stays null until then, and again after
            // clearContextStack.
            Globals.pendingList = ArrayList()
        } else if (!pending.isEmpty()) {
            val lastContext = pending[pending.size - 1]
            // the same context is already on top of the stack
            if ((lastContext.first == contextId) && (lastContext.second == contextPayload)) {
                return
            }
        }

        // The safe call only satisfies the type; the list is non-null here after the branch above.
        Globals.pendingList?.add(Triple(contextId, contextPayload, Bundle()))
        showContextToast("Set current context - contextId: $contextId,\ncontextPayload: $contextPayload")
    }

    /**
     * Removes only the top entry and names it in a toast. An empty or null stack logs a warning
     * and changes nothing.
     */
    fun popContext() {
        val list = Globals.pendingList
        if (list != null) {
            if (!list.isEmpty()) {
                val removedContext = list.removeAt(list.size - 1)
                showContextToast(
                    "Removed context - contextId: ${removedContext.first},\n" +
                            "contextPayload: ${removedContext.second}"
                )
            } else {
                Logger.warning(ContextHelper::class.java, "Can't remove current element context from stack, stack is empty.")
            }
        } else {
            Logger.warning(ContextHelper::class.java, "Can't remove current element context from stack, stack is null.")
        }
    }

    /**
     * Drops the whole stack at once. hasContext then becomes false, currentElementId returns "0",
     * and the next pushContext starts a new list.
     */
    fun clearContextStack() {
        Globals.pendingList = null
    }

    /**
     * Copies element.subId into stateUpload.senderId. When that value parses as a context key, it
     * sets flag = true on the element, saves it, and fills the upload from the context's barcode
     * item. The context type comes from elementType, else from the stack Bundle's "ElementType",
     * else from the element whose id is the key's first part. A subId that is null, "0" or has no
     * dot leaves only senderId set.
     */
    fun applyContextToUpload(stateUpload: StateUpload, element: Element, elementType: Int, stateActionRootElementId: String?) {
        stateUpload.senderId = element.subId
        val senderId = parseContextId(stateUpload.senderId)
        if (senderId != null) {
            element.flag = true
            // Each database step here runs in its own App.database transaction, so the flag update
            // is saved even if the later steps find nothing.
            App.database.executeTransaction { updateElement(element, it) }
            // The Bundle is found only while this context is still on the stack; otherwise it is
            // null and the type falls back to the database.
            val contextBundle = findContextBundle(senderId.first, senderId.second)

            var contextType = elementType
            // -1 means the type of the context element is not known yet
            if (contextType == -1) {
                if (contextBundle != null) {
                    contextType = contextBundle.getInt("ElementType", -1)
                }
                if (contextType == -1) {
                    val elementWithContextId = Ref.ObjectRef<Element?>()
                    // Ref.ObjectRef carries the result out of the transaction lambda.
                    App.database.executeTransaction { loadContextElement(elementWithContextId, senderId, it) }
                    if (elementWithContextId.element != null) {
                        contextType = elementWithContextId.element!!.elementType
                    }
                }
            }

            if (contextType != -1) {
                // Type 3 fills the barcode fields, and type 23 also adds the cargo element's id.
                // Any other known type falls through with no upload fields and no warning.
                when (contextType) {
                    3 -> {
                        queueBarcodeUpload(stateUpload, senderId, contextBundle, stateActionRootElementId)
                    }
                    23 -> {
                        queueBarcodeItemUpload(stateUpload, senderId, contextBundle, stateActionRootElementId)
                    }
                }
            } else {
                Logger.warning(
                    ContextHelper::class.java,
                    "Can't apply context to state upload, contextId: ${senderId.first} contextPayload: ${senderId.second}."
                )
            }
        }
    }

    fun hasContext(): Boolean {
        // Null and empty both count as no context.
        return !Globals.pendingList.isNullOrEmpty()
    }

    /**
     * Copies the tree under root element contextId, meaning its row with contextKey "0", into a
     * new set of rows. Every element in the tree gets subId = contextKey and description =
     * contextId, and storeCopiedElements stores the elements again. A null contextId, the key "0"
     * or a missing root does nothing. Example: contextId "W1" and key "E1.42" give each copied
     * element subId "E1.42" and description "W1".
     */
    fun assignContextKey(contextId: String?, contextKey: String, databaseWrapper: DatabaseWrapper) {
        if (contextId != null && contextKey != "0") {
            val allElements: MutableList<Element> = ArrayList()

            val rootWorkflowElement = findRootElement(contextId, databaseWrapper)
            if (rootWorkflowElement != null) {
                rootWorkflowElement.getConfiguration(databaseWrapper)

                // walk the element tree level by level
                var currentElements = arrayListOf(rootWorkflowElement)
                var loadedElements = ArrayList<Element>()
                // Each pass handles one depth. The children of all current elements go to
                // loadedElements and become the next level, and the loop ends when a level has no
                // children. Example: a root with two children, one of which has a grandchild,
                // takes three passes and collects four elements.
                while (currentElements.size > 0) {
                    for (currentElement in currentElements) {
                        val elements = currentElement.reloadChildren(databaseWrapper)
                        loadedElements.addAll(elements as List<Element>)

                        currentElement.run {
                            // These fields change on the in-memory objects only; nothing is
                            // written until storeCopiedElements inserts the whole list.
                            subId = contextKey
                            description = contextId
                        }
                    }

                    // addAll copies references, so clearing currentElements next does not empty
                    // allElements.
                    allElements.addAll(currentElements)
                    currentElements.clear()
                    currentElements.addAll(loadedElements)
                    loadedElements.clear()
                }

                storeCopiedElements(allElements, databaseWrapper)
            }
        }
    }

    /**
     * Context key of the stack top, for example "A.5" for contextId "A" and payload "5". With an
     * empty or null stack it is "0", the key that root rows use.
     */
    val currentElementId: String
        get() {
            if (hasContext()) {
                val pending = Globals.pendingList
                val pendingElement = pending[pending.size - 1]
                return buildContextKey(pendingElement.first, pendingElement.second)
            }
            return "0"
        }

    /**
     * Returns the top entry's Bundle itself, not a copy, so a caller writing into it changes the
     * stored context info.
     */
    fun currentContextBundle(): Bundle? {
        if (hasContext()) {
            val pending = Globals.pendingList
            val elementContext = pending[pending.size - 1]
            return elementContext.third
        }
        return null
    }

    /**
     * Writes the stack into oldState as two arrays of equal length: the id/payload pairs as a
     * Serializable and the Bundles as a Parcelable array. Index i in both arrays is stack entry i,
     * counted from bottom to top. A null Bundle or null stack writes nothing, and an empty stack
     * writes two empty arrays.
     */
    fun saveContextStack(oldState: Bundle?) {
        val pending = Globals.pendingList
        if (oldState != null && pending != null) {
            val contextIds = arrayOfNulls<Pair<String, String>>(pending.size)
            val contextInfos = arrayOfNulls<Bundle>(pending.size)

            var index = 0
            for (context in pending) {
                contextIds[index] = Pair(context.first, context.second)
                contextInfos[index] = context.third
                index++
            }

            oldState.putSerializable("ELEMENT_CONTEXT_ID_PAYLOAD", contextIds)
            oldState.putParcelableArray("ELEMENT_CONTEXT_INFO", contextInfos)
        }
    }

    /**
     * Rebuilds the stack from what saveContextStack wrote, but only while the stack is null, so a
     * live stack is never overwritten. Both arrays must be present and hold the expected element
     * types; otherwise nothing changes.
     */
    fun restoreContextStack(savedState: Bundle?) {
        if (Globals.pendingList == null && savedState != null) {
            val uncheckedContextIds = savedState.getSerializable("ELEMENT_CONTEXT_ID_PAYLOAD")
            val uncheckedContextInfos = savedState.getParcelableArray("ELEMENT_CONTEXT_INFO")

            if (uncheckedContextIds != null && uncheckedContextInfos != null) {
                if (uncheckedContextIds is Array<*> && uncheckedContextIds.isArrayOf<Pair<*, *>>() &&
                    uncheckedContextInfos.all { it is Bundle }
                ) {
                    val contextIds = uncheckedContextIds as Array<Pair<String, String>>
                    val contextInfos = uncheckedContextInfos.map { it as Bundle }
                    val contextList = ArrayList<Triple<String, String, Bundle>>()

                    var index = 0
                    for (context in contextIds) {
                        // contextInfos[index] relies on both arrays having the same length, as
                        // saveContextStack writes them.
                        contextList.add(Triple(context.first, context.second, contextInfos[index]))
                        // pendingList is assigned inside the loop, so an empty saved array leaves
                        // it null. With entries, it points at contextList from the first pass on.
                        Globals.pendingList = contextList
                        index++
                    }
                }
            }
        }
    }

    /**
     * Reverses parseContextId for parts without dots: "A" and "5" give "A.5".
     */
    fun buildContextKey(contextId: String, contextPayload: String): String {
        return "$contextId.$contextPayload"
    }

    // splits a context key of the form "contextId.contextPayload"
    fun parseContextId(contextId: String?): Pair<String, String>? {
        // Null and "0" give null, as does a key without at least one character on each side of a
        // dot. Otherwise the first two runs of non-dot characters become the pair: "A.5" gives
        // ("A", "5"), and "A.B.C" gives ("A", "B") and drops the rest.
        if (contextId != null && contextId != "0") {
            val pattern = Pattern.compile("(.+[.].+)")
            val matcher = pattern.matcher(contextId)
            if (matcher.find()) {
                val result = matcher.group()
                val subMatcher = Pattern.compile("([^.]+)").matcher(result)
                subMatcher.find()
                val beforeDot = subMatcher.group()
                subMatcher.find()
                val afterDot = subMatcher.group()
                return Pair(beforeDot, afterDot)
            }
        }
        return null
    }

    /**
     * Returns one row matching both id and contextKey, or null. Use "0" for a root row and a
     * context key for a copy.
     */
    fun findElement(elementId: String, contextKey: String, databaseWrapper: DatabaseWrapper): Element? {
        val sqlApi = SQLite.select()
        val itemBuilder = sqlApi.from(Element::class.java)
        val expr = Element_Table.idProperty.eq(elementId)
        val orcModelQueriable = itemBuilder.where(expr)
        val expr2 = Element_Table.contextKeyProperty.eq(contextKey)
        val endQuery = orcModelQueriable.and(expr2).querySingle(databaseWrapper)
        return endQuery as Element?
    }

    /**
     * Searches the stack from the bottom and returns the first entry whose id and payload both
     * match, so with duplicates the lower entry wins. Null or empty parts and a missing stack
     * return null, and every miss is logged at debug level.
     */
    fun findContextBundle(contextId: String?, contextPayload: String?): Bundle? {
        if (contextId != null && !contextId.isEmpty() && !contextPayload.isNullOrEmpty()) {
            val pending = Globals.pendingList
            if (pending != null) {
                for (context in pending) {
                    if (context.first == contextId && context.second == contextPayload) {
                        return context.third
                    }
                }
            }
        }
        Logger.debug(
            ContextHelper::class.java,
            "Can't load specific context info from stack, contextId: " +
                    "$contextId contextPayload: $contextPayload."
        )
        return null
    }

    fun findCurrentElement(elementId: String, databaseWrapper: DatabaseWrapper): Element? {
        // currentElementId is never empty, so with no context this looks the element up under "0",
        // its root row.
        val contextElementId = currentElementId
        if (contextElementId.isNotEmpty()) {
            return findElement(elementId, contextElementId, databaseWrapper)
        }
        return null
    }

    /**
     * Builds the intent that opens targetElementId and picks the screen from the context. With no
     * context, "0" or an unparsable key, ActMain opens the target. If contextId is the stack top,
     * the target stays, and the code scanner screen is used when the context's root element has
     * type 3 or 23. For any other context the intent goes to the context's root element id.
     */
    fun createNavigationIntent(targetElementId: String, contextId: String?, packageContext: Context): android.content.Intent {
        val intent: android.content.Intent
        val elementId: String
        var actClass: Class<*> = ActMain::class.java

        if (contextId != null && contextId != "0") {
            val contextPair = parseContextId(contextId)
            if (contextPair != null) {
                if (contextId == currentElementId) {
                    elementId = targetElementId
                    val rootElement = Ref.ObjectRef<Element?>()
                    App.database.executeTransaction { assignRootElement(rootElement, contextPair, it) }
                    if (rootElement.element != null && (rootElement.element!!.elementType == 3
                                || rootElement.element!!.elementType == 23)
                    ) {
                        actClass = ActCodeScanner::class.java
                    }
                } else {
                    // leaving the current context: navigate to the context's root element
                    elementId = contextPair.first
                    // Pops the top entry even when contextId names a different, lower context, and
                    // pops only one level.
                    popContext()
                }
            } else {
                elementId = targetElementId
            }
        } else {
            elementId = targetElementId
        }

        intent = android.content.Intent(packageContext, actClass)
        // If the chosen activity is already running in the task, the activities above it are
        // cleared and that instance receives the intent instead of a new one starting.
        intent.addFlags(android.content.Intent.FLAG_ACTIVITY_SINGLE_TOP or android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.putExtra("navigate", elementId)

        return intent
    }

    /**
     * With caching disabled the row is read from the database as its own object, so the fields
     * assignContextKey changes are not written into a cached instance.
     */
    private fun findRootElement(contextId: String, wrapper: DatabaseWrapper): Element? {
        return SQLite.select()
            .from(Element::class.java)
            .where(Element_Table.idProperty.eq(contextId))
            .and(Element_Table.contextKeyProperty.eq("0"))
            .disableCaching()
            .querySingle(wrapper) as Element?
    }

    /**
     * Called with a context key, which is matched against elementContextKey.
     */
    private fun getElementRules(elementId: String, wrapper: DatabaseWrapper): MutableList<Element_Rule> {
        return SQLite.select().from(Element_Rule::class.java).where(Element_Rule_Table.elementContextKeyProperty.eq(elementId)).queryList(wrapper)
    }

    private fun assignRootElement(rootElement: Ref.ObjectRef<Element?>, context: Pair<String, String>, databaseWrapper: DatabaseWrapper) {
        // Writes into a Ref so the result can leave the transaction lambda in
        // createNavigationIntent.
        rootElement.element = findElement(context.first, "0", databaseWrapper)
    }

    private fun getRules(contextId: String, database: DatabaseWrapper): MutableList<Rule> {
        return SQLite.select().from(Rule::class.java).where(Rule_Table.contextKeyProperty.eq(contextId)).queryList(database)
    }

    /**
     * A batch insert through FastStoreModelTransaction; an empty collection inserts nothing.
     */
    private fun <T> storeModels(
        elementType: Class<T>,
        models: Collection<T>,
        wrapper: DatabaseWrapper
    ) {
        FastStoreModelTransaction.insertBuilder(FlowManager.getModelAdapter(elementType))
            .addAll(models)
            .build()
            .execute(wrapper)
    }

    /**
     * Inserts the elements of list as new rows, together with copies of their type data, child
     * items, states and rules. Each type object is loaded, taken out of its model cache and given
     * id 0 before the insert. The items it owns are gathered through its reload or detach calls.
     */
    private fun storeCopiedElements(list: MutableList<Element>, wrapper: DatabaseWrapper) {
        val addresses = ArrayList<Address>()
        val articles = ArrayList<Article>()
        val barcodes = ArrayList<Barcode>()
        val borderoPositions = ArrayList<BorderoPosition>()
        val cameras = ArrayList<Camera>()
        val checklists = ArrayList<Checklist>()
        val documents = ArrayList<Document>()
        val intents = ArrayList<Intent>()
        val locations = ArrayList<ElementLocation>()
        val phoneCalls = ArrayList<PhoneCall>()
        val signatures = ArrayList<Signature>()
        val toggleStates = ArrayList<ToggleState>()
        val states = ArrayList<State>()
        val allStatesIncludingChildren = ArrayList<State>()
        val hyperLinks = ArrayList<HyperLink>()
        val texts = ArrayList<Text>()
        val workflows = ArrayList<Workflow>()
        val userInputs = ArrayList<UserInput>()
        val packageExchanges = ArrayList<PackageExchange>()
        val stackSorts = ArrayList<StackSort>()
        val barcodeItems = ArrayList<BarcodeItem>()
        val kvStates = ArrayList<KvState>()
        val checklistItems = ArrayList<ChecklistItem>()
        val packageExchangeItems = ArrayList<PackageExchangeItem>()

        // Rules are keyed by string, so entries with equal keys collapse into one insert.
        val workflowRules = HashMap<String, Rule>()
        val elementRules = ArrayList<Element_Rule>()
        val processIds = ArrayList<RuleItem>()
        val conditionItems = ArrayList<RuleItem>()
        val actions = ArrayList<HAction>()

        // detach each element's type data so it is stored as a new copy
        for (element in list) {
            when (element.elementType) {
                6, 7 -> {
                    val checklist = element.checklist
                    if (checklist != null) {
                        checklist.load(wrapper)
                        checklistItems.addAll(checklist.reloadItems(wrapper))
                        // Taking the object out of the model cache before its id changes keeps
                        // later lookups of the original id from returning this changed object.
                        checklist.getModelAdapter().removeModelFromCache(checklist)
                        checklist.id = 0
                        checklists.add(checklist)
                    }
                }
                14 -> {
                    val signature = element.signature
                    if (signature != null) {
                        signature.load(wrapper)
                        signature.getModelAdapter().removeModelFromCache(signature)
                        signature.id = 0
                        signatures.add(signature)
                    }
                }
                5 -> {
                    val camera = element.camera
                    if (camera != null) {
                        camera.load(wrapper)
                        camera.getModelAdapter().removeModelFromCache(camera)
                        camera.id = 0
                        camera.clearPictureCache()
                        cameras.add(camera)
                    }
                }
                1 -> {
                    val address = element.address
                    if (address != null) {
                        address.load(wrapper)
                        address.getModelAdapter().removeModelFromCache(address)
                        address.id = 0
                        addresses.add(address)
                    }
                }
                12 -> {
                    val location = element.location
                    if (location != null) {
                        location.load(wrapper)
                        location.getModelAdapter().removeModelFromCache(location)
                        location.id = 0
                        locations.add(location)
                    }
                }
                2 -> {
                    val article = element.article
                    if (article != null) {
                        article.load(wrapper)
                        // The article's barcode items and key-value states are gathered here and
                        // inserted later with the other items.
                        val articleBarcodeItems = article.detachBarcodeItems(wrapper)
                        barcodeItems.addAll(articleBarcodeItems as List<BarcodeItem>)
                        val articleKvStates = article.detachKvStates(wrapper)
                        kvStates.addAll(articleKvStates as List<KvState>)
                        article.getModelAdapter().removeModelFromCache(article)
                        article.id = 0
                        articles.add(article)
                    }
                }
                11 -> {
                    val intent = element.intent
                    if (intent != null) {
                        intent.load(wrapper)
                        intent.getModelAdapter().removeModelFromCache(intent)
                        intent.id = 0
                        intents.add(intent)
                    }
                }
                13 -> {
                    val phoneCall = element.phoneCall
                    if (phoneCall != null) {
                        phoneCall.load(wrapper)
                        val phoneCallKvStates = phoneCall.reloadStates(wrapper)
                        kvStates.addAll(phoneCallKvStates as List<KvState>)
                        phoneCall.getModelAdapter().removeModelFromCache(phoneCall)
                        phoneCall.id = 0
                        phoneCalls.add(phoneCall)
                    }
                }
                21 -> {
                    val toggleState = element.toggleState
                    if (toggleState != null) {
                        toggleState.load(wrapper)
                        toggleState.getModelAdapter().removeModelFromCache(toggleState)
                        toggleState.id = 0
                        toggleStates.add(toggleState)
                    }
                }
                3 -> {
                    val barcode = element.barcode
                    if (barcode != null) {
                        barcode.load(wrapper)
                        val scannedItems = barcode.reloadItems(wrapper)
                        barcodeItems.addAll(scannedItems as List<BarcodeItem>)
                        val barcodeKvStates = barcode.reloadStates(wrapper)
                        kvStates.addAll(barcodeKvStates as List<KvState>)
                        barcode.getModelAdapter().removeModelFromCache(barcode)
                        barcode.id = 0
                        barcodes.add(barcode)
                    }
                }
                17 -> {
                    val packageExchange = element.packageExchange
                    if (packageExchange != null) {
                        packageExchange.load(wrapper)
                        val packageExchangeKvStates = packageExchange.reloadStates(wrapper)
                        kvStates.addAll(packageExchangeKvStates)
                        val exchangeItems = packageExchange.reloadItems(wrapper)
                        packageExchangeItems.addAll(exchangeItems)
                        packageExchange.getModelAdapter().removeModelFromCache(packageExchange)
                        packageExchange.id = 0
                        packageExchanges.add(packageExchange)
                    }
                }
                9 -> {
                    val document = element.document
                    if (document != null) {
                        document.load(wrapper)
                        document.getModelAdapter().removeModelFromCache(document)
                        document.id = 0
                        documents.add(document)
                    }
                }
                18 -> {
                    val workflow = element.workflow
                    if (workflow != null) {
                        workflow.load(wrapper)
                        workflow.getModelAdapter().removeModelFromCache(workflow)
                        workflow.id = 0
                        workflows.add(workflow)
                    }
                }
                10 -> {
                    val hyperLink = element.hyperLink
                    if (hyperLink != null) {
                        hyperLink.load(wrapper)
                        hyperLink.getModelAdapter().removeModelFromCache(hyperLink)
                        hyperLink.id = 0
                        hyperLinks.add(hyperLink)
                    }
                }
                22 -> {
                    val stackSort = element.stackSort
                    if (stackSort != null) {
                        stackSort.load(wrapper)
                        stackSort.getModelAdapter().removeModelFromCache(stackSort)
                        stackSort.id = 0
                        stackSorts.add(stackSort)
                    }
                }
                4 -> {
                    val borderoPosition = element.borderoPosition
                    borderoPosition.load(wrapper)
                    val cargoItems = borderoPosition.detachBarcodeItems(wrapper)
                    barcodeItems.addAll(cargoItems as List<BarcodeItem>)
                    val cargoStates = borderoPosition.detachBarcodeStates(wrapper)
                    kvStates.addAll(cargoStates as List<KvState>)
                    borderoPosition.getModelAdapter().removeModelFromCache(borderoPosition)
                    borderoPosition.id = 0
                    borderoPositions.add(borderoPosition)
                }
                23, 24 -> {
                    // No type object is copied for 23 and 24; the element is only retyped to 16
                    // before it is inserted.
                    element.elementType = 16
                }
                8, 15 -> {
                    val state = element.state
                    state.load(wrapper)
                    state.getModelAdapter().removeModelFromCache(state)
                    // collectDescendants fills allStatesIncludingChildren, which is inserted after
                    // the elements and items.
                    state.collectDescendants(state, allStatesIncludingChildren, wrapper)
                    state.id = 0
                    states.add(state)
                }
                19 -> {
                    val userInput = element.userInput
                    if (userInput != null) {
                        userInput.load(wrapper)
                        userInput.getModelAdapter().removeModelFromCache(userInput)
                        userInput.id = 0
                        userInputs.add(userInput)
                    }
                }
                else -> {
                    // every other element type carries a text
                    val text = element.text
                    if (text != null) {
                        text.load(wrapper)
                        text.getModelAdapter().removeModelFromCache(text)
                        text.id = 0
                        texts.add(text)
                    }
                }
            }

            // Runs for every element, whatever its type, with the full copied list passed in.
            element.collectRules(
                list,
                workflowRules,
                elementRules,
                processIds,
                conditionItems,
                actions,
                wrapper
            )
        }

        // The collected states are inserted in the reverse of the order in which
        // collectDescendants added them.
        allStatesIncludingChildren.reverse()

        // Inserts run in this order: type data, the elements, their items and key-value states,
        // descendant states, then rules. Because ids were reset to 0, each insert creates new
        // rows.
        storeModels(Address::class.java, addresses, wrapper)
        storeModels(Article::class.java, articles, wrapper)
        storeModels(Barcode::class.java, barcodes, wrapper)
        storeModels(BorderoPosition::class.java, borderoPositions, wrapper)
        storeModels(Camera::class.java, cameras, wrapper)
        storeModels(Checklist::class.java, checklists, wrapper)
        storeModels(Document::class.java, documents, wrapper)
        storeModels(Intent::class.java, intents, wrapper)
        storeModels(ElementLocation::class.java, locations, wrapper)
        storeModels(PhoneCall::class.java, phoneCalls, wrapper)
        storeModels(Signature::class.java, signatures, wrapper)
        storeModels(ToggleState::class.java, toggleStates, wrapper)
        storeModels(State::class.java, states, wrapper)
        storeModels(HyperLink::class.java, hyperLinks, wrapper)
        storeModels(Text::class.java, texts, wrapper)
        storeModels(Workflow::class.java, workflows, wrapper)
        storeModels(UserInput::class.java, userInputs, wrapper)
        storeModels(PackageExchange::class.java, packageExchanges, wrapper)
        storeModels(StackSort::class.java, stackSorts, wrapper)

        storeModels(Element::class.java, list, wrapper)

        storeModels(BarcodeItem::class.java, barcodeItems, wrapper)
        storeModels(KvState::class.java, kvStates, wrapper)
        storeModels(ChecklistItem::class.java, checklistItems, wrapper)
        storeModels(PackageExchangeItem::class.java, packageExchangeItems, wrapper)

        storeModels(State::class.java, allStatesIncludingChildren, wrapper)

        storeModels(Rule::class.java, workflowRules.values, wrapper)
        storeModels(Element_Rule::class.java, elementRules, wrapper)
        storeModels(RuleItem::class.java, processIds, wrapper)
        storeModels(RuleItem::class.java, conditionItems, wrapper)
        storeModels(HAction::class.java, actions, wrapper)
    }

    /**
     * Shows only when the showElementContextInfo preference is on. It uses the activity the
     * lifecycle handler reports as current and appends the stack size.
     */
    private fun showContextToast(msg: String) {
        val appPrefs: SharedPrefs = SharedPrefs.getDefault()
        if (appPrefs.showElementContextInfo.get()) {
            Toast.makeText(
                App.instance.lifecycleHandler.currentActivity,
                "$msg,\ncontext stack size: ${Globals.pendingList.size}",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    /**
     * Adds one StateUpload per element whose contextKey is contextId, whose subworkflowRootId is
     * contextPayload and whose previousStatePayLoad is set; elements without a previous state are
     * skipped. It appends to output without clearing it, so prepareContextUploads gathers all
     * contexts in one list.
     */
    private fun collectStateUploads(
        output: MutableList<StateUpload>,
        contextId: String,
        contextPayload: String,
        newRequestStatus: Int,
        database: DatabaseWrapper
    ) {
        val contextElements = SQLite.select().from(Element::class.java)
            .where(Element_Table.contextKeyProperty.eq(contextId))
            .and(Element_Table.subworkflowRootIdProperty.eq(contextPayload))
            .and(Element_Table.previousStatePayLoadProperty.isNotNull())
            .queryList(database)

        for (element in contextElements) {
            val contextUpload = StateUpload.forElementWithLocation(element, true, newRequestStatus, contextPayload)
            output.add(contextUpload)
        }
    }

    private fun queueBarcodeUpload(
        stateUpload: StateUpload,
        senderId: Pair<String, String>,
        contextBundle: Bundle?,
        stateActionRootElementId: String?
    ) {
        // Runs fillBarcodeUpload in its own App.database transaction.
        App.database.executeTransaction { fillBarcodeUpload(senderId, stateUpload, stateActionRootElementId, contextBundle, it) }
    }

    /**
     * Fills the upload from the barcode item whose id is the context payload, so context "E1.42"
     * reads item 42. A payload that is not a whole number makes toLong throw
     * NumberFormatException. Nothing changes when the item is missing or its barcodeString is
     * empty. sourceType is taken from stateActionRootElementId if set, else from the Bundle's
     * "StateActionRootElementId". Failing both, it comes from the stateValue of the item's barcode
     * state action, and it stays unchanged if none of these is set.
     */
    private fun fillBarcodeUpload(
        context: Pair<String, String>,
        stateUpload: StateUpload,
        stateActionRootElementId: String?,
        contextBundle: Bundle?,
        databaseWrapper: DatabaseWrapper
    ) {
        val elementId = context.second.toLong()
        val barcodeItem = SQLite.select().from(BarcodeItem::class.java)
            .where(BarcodeItem_Table.idProperty.eq(elementId))
            .querySingle(databaseWrapper) as BarcodeItem?

        if (barcodeItem != null && !TextUtils.isEmpty(barcodeItem.barcodeString)) {
            stateUpload.deviceKey = context.first
            stateUpload.batchKey = barcodeItem.barcodeString
            stateUpload.attempts = 2
            if (stateActionRootElementId != null) {
                stateUpload.sourceType = stateActionRootElementId
                // Returning here skips the database lookup of the state action below.
                return
            } else if (contextBundle != null) {
                val sourceType = contextBundle.getString("StateActionRootElementId")
                if (sourceType != null) {
                    stateUpload.sourceType = sourceType
                    return
                }
            }

            val state = barcodeItem.getKvState(databaseWrapper)
            if (state != null) {
                val stateAction = state.loadBarcodeStateAction(databaseWrapper)
                if (stateAction != null && stateAction.stateValue != null) {
                    stateUpload.sourceType = stateAction.stateValue
                }
            }
        }
    }

    private fun queueBarcodeItemUpload(
        stateUpload: StateUpload,
        senderId: Pair<String, String>,
        contextBundle: Bundle?,
        stateActionRootElementId: String?
    ) {
        // Runs fillBarcodeItemUpload in its own App.database transaction.
        App.database.executeTransaction { fillBarcodeItemUpload(senderId, stateUpload, stateActionRootElementId, contextBundle, it) }
    }

    /**
     * Works like fillBarcodeUpload, but the item must also lead to an element, and that element's
     * elementId becomes sourceName. The element is found through the item's barcode, or through
     * its cargo barcode only when barcode is null.
     */
    private fun fillBarcodeItemUpload(
        context: Pair<String, String>,
        stateUpload: StateUpload,
        stateActionRootElementId: String?,
        contextBundle: Bundle?,
        databaseWrapper: DatabaseWrapper
    ) {
        val elementId = context.second.toLong()
        val cargoElementScan = SQLite.select().from(BarcodeItem::class.java)
            .where(BarcodeItem_Table.idProperty.eq(elementId))
            .querySingle(databaseWrapper) as BarcodeItem?

        if (cargoElementScan != null) {
            var element: Element? = null

            var barcode = cargoElementScan.barcode
            if (barcode != null) {
                barcode.load(databaseWrapper)
                element = barcode.findElement(databaseWrapper)
            } else {
                val cargoBarcode = cargoElementScan.cargoBarcode
                if (cargoBarcode != null) {
                    cargoBarcode.load(databaseWrapper)
                    element = cargoBarcode.findElement(databaseWrapper)
                }
            }

            // Without an element or a barcode string the upload keeps only what
            // applyContextToUpload set.
            if (element != null && !TextUtils.isEmpty(cargoElementScan.barcodeString)) {
                stateUpload.deviceKey = context.first
                stateUpload.batchKey = cargoElementScan.barcodeString
                stateUpload.attempts = 2
                stateUpload.sourceName = element.elementId
                if (stateActionRootElementId != null) {
                    stateUpload.sourceType = stateActionRootElementId
                    return
                } else if (contextBundle != null) {
                    val sourceType = contextBundle.getString("StateActionRootElementId")
                    if (sourceType != null) {
                        stateUpload.sourceType = sourceType
                        return
                    }
                }

                val state = cargoElementScan.getKvState(databaseWrapper)
                if (state != null) {
                    val stateAction = state.loadBarcodeStateAction(databaseWrapper)
                    if (stateAction != null && stateAction.stateValue != null) {
                        stateUpload.sourceType = stateAction.stateValue
                    }
                }
            }
        }
    }

    private fun updateElement(element: Element, databaseWrapper: DatabaseWrapper) {
        element.update(databaseWrapper)
    }

    /**
     * Matches on id only, so the row returned may have any contextKey.
     */
    private fun loadContextElement(
        elementWithContextId: Ref.ObjectRef<Element?>,
        context: Pair<String, String>,
        wrapper: DatabaseWrapper
    ) {
        elementWithContextId.element = SQLite.select()
            .from(Element::class.java)
            .where(Element_Table.idProperty.eq(context.first))
            .querySingle(wrapper) as Element?
    }

    /**
     * Removes a context's rows. All Element_Rule rows whose elementContextKey is contextId go in
     * one batch, and every Rule with that contextKey is deleted one at a time. Then the element
     * with id subworkflowRootId under that key is deleted together with its files. A null
     * subworkflowRootId, or a null or empty contextId, deletes nothing.
     */
    private fun deleteContextData(contextId: String?, subworkflowRootId: String?, database: DatabaseWrapper) {
        if (subworkflowRootId != null && contextId != null && contextId.length > 0) {
            FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(Element_Rule::class.java))
                .addAll(getElementRules(contextId, database))
                .build()
                .execute(database)

            for (rule in getRules(contextId, database)) {
                rule.delete(database)
            }

            val element = findElement(subworkflowRootId, contextId, database)
            if (element != null) {
                // File cleanup runs on the loaded element before its row is deleted.
                FileCleanupHelper.deleteElementFiles(element, true)
                element.delete(database)
            }
        }
    }

    /**
     * Pending actions of one context, matched on contextKey and subworkflowRootId in the same way
     * as collectStateUploads.
     */
    private fun getPendingActions(
        contextId: String,
        contextPayload: String,
        database: DatabaseWrapper
    ): MutableList<PendingAction> {
        return SQLite.select()
            .from(PendingAction::class.java)
            .where(PendingAction_Table.contextKeyProperty.eq(contextId))
            .and(PendingAction_Table.subworkflowRootIdProperty.eq(contextPayload))
            .queryList(database)
    }

    /**
     * Finds, among element's barcode items, the one whose barcodeString equals contextPayload and
     * passes it on to resolveItemContext. The loop does not stop at a match, so with several equal
     * strings the last one is used. A missing barcode or no match gives a null targetScan, which
     * ends in null and a warning. The only caller passes the element it already checked for null.
     */
    private fun resolveBarcodeContext(
        element: Element?,
        elementId: String,
        contextId: String,
        contextPayload: String,
        localContextIds: MutableMap<String, String>,
        wrapper: DatabaseWrapper
    ): Element? {
        val scan = element!!.barcode
        var targetScan: BarcodeItem? = null
        if (scan != null) {
            val items = scan.getItems(wrapper) as List<BarcodeItem>?
            if (items != null) {
                for (item in items) {
                    if (contextPayload == item.barcodeString) {
                        targetScan = item
                    }
                }
            }
        }

        val scanElement = resolveItemContext(element, elementId, contextId, contextPayload, localContextIds, wrapper, targetScan)
        if (scanElement != null) {
            return scanElement
        }

        Logger.warning(
            ContextHelper::class.java,
            "Can't apply context state to $elementId with contextId: $contextId, contextPayload: " +
                    "$contextPayload and element type barcode of context id element."
        )
        return null
    }

    /**
     * For a type 23 context the barcode items sit on the parent context's root element, read from
     * contextElements under "contextParentId.0" or from the database. The parent's barcode items
     * are searched when it has a barcode, otherwise its cargo barcode items. The barcode search
     * keeps the last match, while the cargo search stops at the first. The item is then resolved
     * against element, the type 23 element, not the parent.
     */
    private fun resolveCargoContext(
        element: Element?,
        elementId: String,
        contextId: String,
        contextPayload: String,
        contextParentId: String?,
        localContextIds: MutableMap<String, String>,
        contextElements: Map<String, Element>,
        wrapper: DatabaseWrapper
    ): Element? {
        if (contextParentId != null) {
            var contextElement = contextElements["$contextParentId.0"]
            if (contextElement == null) {
                contextElement = findElement(contextParentId, "0", wrapper)
            }

            if (contextElement != null) {
                var targetScan: BarcodeItem? = null
                var scan: Barcode? = contextElement!!.barcode
                if (scan == null) {
                    val cargoTextScan = contextElement.cargoBarcode
                    if (cargoTextScan != null) {
                        val items = cargoTextScan!!.getItems(wrapper)
                        val iterator = items.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next() as BarcodeItem
                            if (contextPayload == item.barcodeString) {
                                targetScan = item
                                break
                            }
                        }
                    }
                } else {
                    val items = scan!!.getItems(wrapper) as List<BarcodeItem>?
                    if (items != null) {
                        for (item in items) {
                            if (contextPayload == item.barcodeString) {
                                targetScan = item
                            }
                        }
                    }
                }

                val cargoScan = resolveItemContext(element, elementId, contextId, contextPayload, localContextIds, wrapper, targetScan)
                if (cargoScan != null) {
                    return cargoScan
                }
            }
        }

        // Reached with a null contextParentId, a missing parent, or no item that resolves to an
        // element.
        Logger.warning(
            ContextHelper::class.java,
            "Can't apply context state to $elementId with contextId: $contextId, contextPayload: $contextPayload, " +
                    "contextParentId: $contextParentId and element type barcode of context id element."
        )
        return null
    }

    /**
     * Maps a scanned item to the element tree that its barcode state action points at. The
     * action's stateValue names the target root element, and its copy lives under
     * element.elementId plus "." plus the item id, so element "E1" and item 42 give "E1.42". The
     * tree is copied only when the target is not already there. A null or unsaved item (id 0), or
     * a missing state or state action, gives null.
     */
    private fun resolveItemContext(
        element: Element?,
        elementId: String,
        contextId: String,
        contextPayload: String,
        localContextIds: MutableMap<String, String>,
        wrapper: DatabaseWrapper,
        targetScan: BarcodeItem?
    ): Element? {
        if (targetScan != null && targetScan.id != 0L) {
            val state = targetScan.getKvState(wrapper)
            if (state != null) {
                val stateAction = state.loadBarcodeStateAction(wrapper)
                if (stateAction != null && stateAction.stateValue != null) {
                    val targetElementId = stateAction.stateValue
                    val scanElementId = element!!.elementId
                    val scanContextId = buildContextKey(
                        scanElementId,
                        targetScan.id.toString()
                    )

                    // copy the target element tree into the scan's context on first use
                    val scanActionElement = findElement(targetElementId, scanContextId, wrapper)
                    if (scanActionElement == null) {
                        assignContextKey(targetElementId, scanContextId, wrapper)
                    }

                    // The key is cached even if the lookup below returns null, so later calls for
                    // this context go straight to findElement.
                    localContextIds["$contextId.$contextPayload"] =
                        buildContextKey(scanElementId, targetScan.id.toString())
                    return findElement(elementId, scanContextId, wrapper)
                }
            }
        }
        return null
    }
}
