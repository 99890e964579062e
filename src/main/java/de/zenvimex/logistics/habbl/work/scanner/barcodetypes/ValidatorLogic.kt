/*
 * Decides whether a scanned string is accepted by combining an element's scan configuration with
 * barcode-type validators. The constructor takes the first of the element's barcode, bordero
 * position or cargo scan that is set and runs its loader in a database transaction. It then builds
 * validators from the allowed type ids and compiles that source's allowedRegex. isValidScan
 * applies that regex first, then either the type-matched or the any-type validator check. Prefix
 * and suffix regexes are separate; loadAffixes sets them, and stripAffixes and checkPatternMatch
 * use them.
 */
package de.zenvimex.logistics.habbl.work.scanner.barcodetypes

import android.content.Context
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.enums.BarcodeType
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class ValidatorLogic {
    /**
     * Set once per instance; an empty list makes both validator checks accept any value.
     */
    private var validators: MutableList<ValidatorBarcodeType>
    /**
     * Compiled allowedRegex of the chosen source; null means the value is not restricted by regex.
     */
    private var valuePattern: Pattern?
    private val typeFilterEnabled: Boolean
    /**
     * Kept so isValidScan can read the sources' checkManualInput flags.
     */
    private val element: Element?
    private val allowedTypes: List<Int>
    /**
     * Cache for the types getter.
     */
    private var typeNames: String? = null
    /**
     * Debug messages are written and type names resolved only when this is set.
     */
    private val context: Context?
    private var preRegex: Pattern? = null
    /**
     * Both preRegex and postRegex stay null until loadAffixes finds a source whose affix regexes
     * are non-empty and compile.
     */
    private var postRegex: Pattern? = null

    /**
     * Creates a validation object without allowed types, optionally loading the affixes of the element
     */
    constructor(context: Context?, element: Element?, loadParts: Boolean, restrictBarcodeTypes: Boolean) : this(context, element, ArrayList(), restrictBarcodeTypes) {
        // The empty type list makes createValidators return nothing, so with this constructor the
        // type checks always pass and only allowedRegex filters.
        if (loadParts) {
            this.loadAffixes(element)
        }
    }

    /**
     * Initializes the validation object
     */
    constructor(context: Context?, element: Element?, allowedBarcodeTypes: List<Int>, restrictBarcodeTypes: Boolean) {
        this.context = context
        this.element = element
        allowedTypes = allowedBarcodeTypes
        typeFilterEnabled = restrictBarcodeTypes

        val barcode = element?.let {
            element.barcode
        }
        val bordero = element?.let {
            element.borderoPosition
        }
        val scan = element?.let {
            element.cargoScan
        }
        // Precedence is barcode, then bordero position, then cargo scan; only the first present
        // source is loaded and supplies the regex.
        if (null != barcode) {
            // The source's loader runs inside a transaction before its allowedRegex is read.
            App.getDatabase().executeTransaction { dbWrapper: DatabaseWrapper ->
                persistBarcode(
                    barcode,
                    dbWrapper
                )
            }
            validators = ValidatorBarcodeType.createValidators(allowedTypes)
            valuePattern = compileOrNull(barcode.allowedRegex)
        } else if (null != bordero) {
            App.getDatabase().executeTransaction { dbWrapper: DatabaseWrapper ->
                persistPosition(
                    bordero,
                    dbWrapper
                )
            }
            validators = ValidatorBarcodeType.createValidators(allowedTypes)
            valuePattern = compileOrNull(bordero.allowedRegex)
        } else if (null != scan) {
            App.getDatabase().executeTransaction { dbWrapper: DatabaseWrapper ->
                persistScan(
                    scan,
                    dbWrapper
                )
            }
            validators = ValidatorBarcodeType.createValidators(allowedTypes)
            valuePattern = compileOrNull(scan.allowedRegex)
        } else {
            // With no source there are no validators and no pattern, so isValidScan accepts every
            // value.
            validators = mutableListOf()
            valuePattern = null
        }
    }

    /**
     * Checks whether the value matches the element's pattern, if one is set
     */
    private fun matchesAllowedPattern(scannedValue: String): Boolean {
        // Uses matches(), so the whole value must fit; e.g. allowedRegex [0-9]+ accepts 123 but
        // not 123A.
        return if (null != valuePattern) {
            val matcher = valuePattern!!.matcher(scannedValue)
            if (null == matcher) {
                true
            } else {
                matcher.matches()
            }
        } else {
            true
        }
    }

    /**
     * Checks whether the typeId is valid and the scannedValue matches
     */
    private fun matchesAnyType(
        typeIds: List<Int>,
        scannedValue: String
    ): Boolean {
        // With no validators every type request is accepted.
        if (validators.isEmpty()) {
            return true
        }
        // Requested ids are tried in order, and for each only validators with the same id run;
        // e.g. typeIds [5, 1] with validators for 1 and 3 runs just EAN-13, and a requested id
        // without a validator is ignored.
        for (typeId in typeIds) {
            for (validator in validators) {
                if (validator.getTypeId() != typeId) {
                    continue
                }

                if (validator.isValid(scannedValue)) {
                    if (null != context) {
                        val scannedTypeName = BarcodeType.getLocalizedTypeName(context, typeId)
                        val expected = BarcodeType.getLocalizedTypeName(context, validator.getTypeId())
                        Logger.debug(ValidatorLogic::class.java, "Is valid, scanned barcode type $scannedTypeName matches criteria of $expected")
                    }
                    return true
                }
            }
        }

        if (null != context) {
            val allowed = BarcodeType.joinTypeNames(context, typeIds)
            Logger.debug(ValidatorLogic::class.java, "Is not valid, possible scanned barcode types: $allowed")
        }
        return false
    }

    /**
     * Returns the names of the allowed types, if a context is available
     */
    val types: String?
        get() {
            // Resolved lazily once; without a context it stays null and is tried again on each
            // read.
            if (null == typeNames) {
                typeNames = if (null != context) {
                    BarcodeType.joinTypeNames(context, allowedTypes)
                } else {
                    null
                }
            }
            return typeNames
        }

    /**
     * Strips any preceding BEFORE and post AFTER affixes from the raw scanned barcode string.
     */
    fun stripAffixes(scan: String): String {
        // preRegex is a Pattern, so interpolation inserts its source text, and the non-capturing
        // group keeps alternations under the anchor; e.g. pre AB and post X turn AB123X into 123.
        val startsWithPattern = Pattern.compile("^(?:$preRegex)")
        val withoutLeft = startsWithPattern.toRegex().replace(scan, "")
        // The suffix is removed only where it ends the string left after the prefix step.
        return withoutLeft.replace(Pattern.compile("(?:$postRegex)$").toRegex(), "")
    }

    /**
     * Checks whether this validation has any affix pattern set
     */
    fun hasAffixes(): Boolean {
        // True if either side compiled; hasAffixValue answers the same from the element without
        // compiling.
        return null != preRegex || null != postRegex
    }

    /**
     * Loads all valid pre & post affixes
     */
    fun loadAffixes(element: Element?): ValidatorLogic {
        // Sources are applied as barcode, bordero position, cargo scan, and each present one
        // overwrites both fields, so the last present source wins even if its regexes are empty
        // and become null.
        if (null != element) {
            if (null != element.barcode) {
                preRegex = compileOrNull(element.barcode.startsWithRegex)
                postRegex = compileOrNull(element.barcode.endsWithRegex)
            }
        }
        if (null != element) {
            if (null != element.borderoPosition) {
                preRegex = compileOrNull(element.borderoPosition.startsWithRegex)
                postRegex = compileOrNull(element.borderoPosition.endsWithRegex)
            }
        }
        if (null != element) {
            if (null != element.cargoScan) {
                preRegex = compileOrNull(element.cargoScan.startsWithRegex)
                postRegex = compileOrNull(element.cargoScan.endsWithRegex)
            }
        }
        // Returns this so it can be chained onto construction.
        return this
    }

    /**
     * Checks whether the pre/post affixes match the given string
     */
    fun checkPatternMatch(scannedValue: String): Boolean {
        var regexString = ""
        var compiledPattern: Pattern? = null
        try {
            if (null != preRegex) {
                regexString += "^"
                regexString += preRegex
            }
            // Builds ^pre.+post$ from whatever is set; e.g. pre AB and post X accept AB1X but not
            // ABX, because at least one character must sit between them.
            regexString += ".+"
            if (null != postRegex) {
                regexString += postRegex
                regexString += "$"
            }
            // If compiling fails, the error is logged and the value is then accepted.
            compiledPattern = Pattern.compile(regexString)
        } catch (e: PatternSyntaxException) {
            Logger.debug(ValidatorLogic::class.java, "Pattern does not match: $regexString")
        }
        return if (null != compiledPattern) {
            val matcher = compiledPattern.matcher(scannedValue)
            if (null == matcher) {
                true
            } else {
                matcher.matches()
            }
        } else {
            true
        }
    }

    /**
     * Validates the given value. With '(null)' types the element's pattern and validators are used, with '(-1)' only
     * if the element requests a manual input check; any other types are checked per type if restricted
     */
    fun isValidScan(typeIds: List<Int>?, scannedValue: String): Boolean {
        // Null typeIds applies the element regex and any validator, ignoring the type filter.
        return if (null == typeIds) {
            if (matchesAllowedPattern(scannedValue)) {
                matchesAnyValidator(scannedValue)
            } else {
                false
            }
        } else if (typeIds.size == 1 && typeIds[0] == -1) {
            // A single -1 checks the value only when one of the element's sources has
            // checkManualInput set; otherwise the value is accepted unchecked.
            val barcode = element?.barcode
            val bordero = element?.borderoPosition
            val cargoScan = element?.cargoScan
            if (
                (
                    null != barcode && barcode.checkManualInput ||
                        null != bordero && bordero.checkManualInput ||
                        null != cargoScan && cargoScan.checkManualInput
                    )
            ) {
                if (matchesAllowedPattern(scannedValue)) {
                    matchesAnyValidator(scannedValue)
                } else {
                    false
                }
            } else {
                true
            }
        } else if (!matchesAllowedPattern(scannedValue)) {
            false
        } else if (typeFilterEnabled) {
            // With the filter, a validator whose id is among typeIds must accept the value;
            // without it, any validator suffices.
            matchesAnyType(typeIds, scannedValue)
        } else {
            matchesAnyValidator(scannedValue)
        }
    }

    /**
     * Checks whether the scanned value satisfies any known standard barcode types
     */
    fun matchesAnyValidator(scannedValue: String): Boolean {
        // No validators means nothing to check, so the value is accepted.
        if (validators.isEmpty()) {
            return true
        }

        // The first validator that accepts wins; with PDF417 or QR code configured, every value
        // passes here.
        for (validator in validators) {
            if (validator.isValid(scannedValue)) {
                if (null != context) {
                    val expected = BarcodeType.getLocalizedTypeName(context, validator.getTypeId())
                    Logger.debug(ValidatorLogic::class.java, "Is valid, scanned unknown barcode type matches criteria of $expected")
                }
                return true
            }
        }

        if (null != context) {
            Logger.debug(ValidatorLogic::class.java, "Is not valid")
        }
        return false
    }

    companion object {
        /**
         * Null, empty or invalid regexes all yield null, and an invalid one is logged at info, so
         * a bad configuration turns its check off instead of throwing.
         */
        private fun compileOrNull(regex: String?): Pattern? {
            var pattern: Pattern? = null
            if (null != regex && regex.length != 0) {
                try {
                    pattern = Pattern.compile(regex)
                } catch (e: PatternSyntaxException) {
                    Logger.info(ValidatorLogic::class.java, "Pattern not valid: $regex")
                }
            }
            return pattern
        }

        fun parseTypeIds(typeIds: String?): List<Int> {
            val types = ArrayList<Int>()
            try {
                if (null != typeIds && typeIds.isNotEmpty()) {
                    // E.g. 1;5;7 gives [1, 5, 7]; a token that is not an integer, such as x in
                    // 1;x, throws and the list stays empty, because nothing is added before the
                    // whole map completes.
                    val validTypes = typeIds.split(";").map<String, Int> { Integer.parseInt(it) }
                    types.addAll(validTypes)
                }
            } catch (e: NumberFormatException) {
                Logger.warningWithError(ValidatorLogic.Companion::class.java, "Couldn't parse allowed barcode types: $typeIds", e)
            }

            return types
        }

        /**
         * Each persist helper only forwards to its model's loader with the transaction's wrapper;
         * the constructor calls them inside executeTransaction.
         */
        fun persistScan(cargoScan: CargoScan, databaseWrapper: DatabaseWrapper?) {
            cargoScan.load(databaseWrapper)
        }

        fun persistPosition(bordero: BorderoPosition, databaseWrapper: DatabaseWrapper?) {
            bordero.loadBarcodeItems(databaseWrapper)
        }

        fun persistBarcode(barcode: Barcode, databaseWrapper: DatabaseWrapper?) {
            barcode.reloadItems(databaseWrapper)
        }

        fun hasPatternValue(element: Element?): Boolean {
            // The first present source decides, in the order barcode, bordero position, cargo
            // scan; its allowedRegex must be non-null and non-empty.
            if (null != element) {
                if (null != element.barcode) {
                    val pattern = element.barcode.allowedRegex
                    return null != pattern && !pattern.isEmpty()
                }
            }
            if (null != element) {
                if (null != element.borderoPosition) {
                    val pattern = element.borderoPosition.allowedRegex
                    return null != pattern && !pattern.isEmpty()
                }
            }
            if (null != element) {
                if (null != element.cargoScan) {
                    val pattern = element.cargoScan.allowedRegex
                    return null != pattern && !pattern.isEmpty()
                }
            }
            return false
        }

        fun hasAffixValue(element: Element?): Boolean {
            // Uses the same precedence as hasPatternValue and is true if that source has a
            // non-empty start or end regex.
            if (null != element) {
                if (null != element.barcode) {
                    return !element.barcode.startsWithRegex.isNullOrEmpty() || !element.barcode.endsWithRegex.isNullOrEmpty()
                }
            }
            if (null != element) {
                if (null != element.borderoPosition) {
                    return !element.borderoPosition.startsWithRegex.isNullOrEmpty() || !element.borderoPosition.endsWithRegex.isNullOrEmpty()
                }
            }
            if (null != element) {
                if (null != element.cargoScan) {
                    return !element.cargoScan.startsWithRegex.isNullOrEmpty() || !element.cargoScan.endsWithRegex.isNullOrEmpty()
                }
            }
            return false
        }
    }

    /**
     * Runs before the constructor bodies, which then replace these defaults.
     */
    init {
        validators = ArrayList()
        valuePattern = null
    }
}
