/*
 * Substitutes one reference inside a text with the value it points to. replaceReference finds the
 * element named by the reference's first (type, property) pair, trying the context key first and
 * the fallback context key second. resolveElementValue then picks a per-type resolver from the
 * element's numeric type, and the value is translated and put in place of the reference string.
 * Each resolver first loads its sub-object in a database transaction when its configId is null,
 * then reads the property, often in a second transaction whose lambda writes into a captured
 * local. A missing element, missing sub-object or unknown property yields an empty string, so the
 * reference is removed.
 */
package de.zenvimex.logistics.habbl.work.helper.reference

import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.reference.element.IntentReferenceHelper
import java.util.regex.PatternSyntaxException

object SingleReferenceHelper {
	/**
	 * Replaces a reference in the given string with its resolved value.
	 */
	fun replaceReference(
		unresolvedReference: UnresolvedReference,
		processedReferenceString: String,
		reference: Reference,
		configuration: Configuration
	): String {
		var newReferenceStringVar = processedReferenceString
		var element: Element?
		// Get Element by type and context and replace the reference string with the resolved value.
		val elementType = reference.elementProperties[0].first
		val property = reference.elementProperties[0].second
		element = ReferenceHelper.getElement(
			elementType,
			unresolvedReference.contextKey,
			unresolvedReference.elementsForProcessStates
		)
		// The fallback context is tried only when the primary lookup returns null and a fallback
		// key is present. A match in the primary context always takes priority.
		if (element == null && unresolvedReference.fallbackContextKey != null) {
			element = ReferenceHelper.getElement(
				elementType,
				unresolvedReference.fallbackContextKey,
				unresolvedReference.elementsForProcessStates
			)
		}

		val replacedString: String
		if (element != null) {
			val translator: Translator
			val newLanguage = configuration.language
			// The configured language is used only when the reference asks to be translated with
			// the default language and that language is neither null nor empty. In every other
			// case the no-argument Translator is used.
			if (reference.translateWithDefaultLanguage && newLanguage != null && !newLanguage.isEmpty()) {
				translator = Translator(newLanguage)
			} else {
				translator = Translator()
			}
			// The same translator is passed to the resolver and to translateProperty, so the raw
			// value and its final translation use one language.
			val value = resolveElementValue(element, property, translator, configuration, unresolvedReference.elementsForProcessStates)
			replacedString = ReferenceHelper.translateProperty(value, translator, configuration)
		} else {
			// With no element in either context, the reference string is replaced by nothing and
			// so disappears from the text.
			replacedString = ""
		}
		try {
			// Kotlin's String.replace with two strings replaces every literal occurrence. For
			// example, "A REF B REF" with REF resolving to "x" becomes "A x B x".
			newReferenceStringVar =
				newReferenceStringVar.replace(reference.referenceString, replacedString)
		} catch (e: PatternSyntaxException) {
			Logger.error(
				SingleReferenceHelper::class.java,
				"Couldn't remove the reference: " + reference.referenceString, e
			)
			// On a PatternSyntaxException the whole result becomes empty rather than the unchanged
			// input, and the error is logged.
			newReferenceStringVar = ""
		}

		return newReferenceStringVar
	}

	/**
	 * Resolves a summary property value for a barcode element.
	 */
	private fun resolveSummaryValue(
		element: Element, property: String?, translator: Translator, configuration: Configuration
	): String? {
		// Lazy load: the barcode is loaded from the database only when it has no configId yet. The
		// property reads below rely on that loaded state.
		if (element!!.barcode.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.barcode.load(wrapper) })
		}
		var returnValue: String? = null
		// Only these two property names produce a value. Any other name, including null, falls
		// through to the empty string.
		if ("SummaryTextFull" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.barcode.getScannedLines(wrapper, translator, configuration)
			})
		} else if ("SummaryTextStateShort" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.barcode.getScannedSummary(wrapper, translator, configuration)
			})
		}
		return returnValue ?: ""
	}

	/**
	 * Resolves a camera property value.
	 */
	private fun resolvePictureValue(
		element: Element, property: String?, camDirectionReverse: Boolean
	): String? {
		// Same lazy load as the other resolvers, applied here to the camera sub-object.
		if (element!!.camera.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.camera.load(wrapper) })
		}
		// PictureCount needs no transaction and is the count as decimal text, e.g. 3 becomes "3".
		// The joined-name properties return "" when the join yields null.
		when (property) {
			"PictureFilenames" -> {
				var fileNames: String? = null
				// The two branches differ only in the boolean passed to joinPictureNames, which
				// mirrors camDirectionReverse.
				if (!camDirectionReverse) {
					val db = App.database
					db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
						fileNames = element.camera.joinPictureNames(wrapper, false)
					})
				} else {
					val db = App.database
					db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
						fileNames = element.camera.joinPictureNames(wrapper, true)
					})
				}
				if (fileNames != null) {
					return fileNames
				}
			}
			"PictureCount" -> return element.camera.getPictureCount(camDirectionReverse).toString() + ""
			"PictureSummaryFull" -> {
				// Builds its result with the same joinPictureNames calls as PictureFilenames, so
				// both properties give the same text for the same element and direction.
				var fileNames: String? = null
				if (!camDirectionReverse) {
					val db = App.database
					db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
						fileNames = element.camera.joinPictureNames(wrapper, false)
					})
				} else {
					val db = App.database
					db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
						fileNames = element.camera.joinPictureNames(wrapper, true)
					})
				}
				if (fileNames != null) {
					return fileNames
				}
			}
		}
		return ""
	}

	private fun resolveElementValue(
		element: Element,
		property: String,
		translator: Translator,
		configuration: Configuration,
		elementsForProcessStates: MutableMap<String, Element>?
	): String {
		// Dispatches on the numeric element type. A type's resolver runs only when its matching
		// sub-object is non-null, and otherwise control reaches the final empty string. Types 6
		// and 7 both read the checklist, and types 8 and 15 both read the state, each through a
		// different resolver.
		when (element.elementType) {
			3 -> if (element.barcode != null) {
				return resolveSummaryValue(element, property, translator, configuration)!!
			}
			5 -> if (element.camera != null) {
				// The direction flag comes from the presence of the process-states map: a non-null
				// map selects the reversed picture order, a null map the normal one.
				return resolvePictureValue(element, property, elementsForProcessStates != null)!!
			}
			6 -> if (element.checklist != null) {
				return resolveCheckedValue(element, property, translator, configuration)!!
			}
			7 -> if (element.checklist != null) {
				return resolveSelectedItemValue(element, property)!!
			}
			8 -> if (element.state != null) {
				return resolveStateTitleValue(element, property)!!
			}
			11 -> if (element.intent != null) {
				return resolveIntentValue(element, property, translator, configuration)!!
			}
			14 -> if (element.signature != null) {
				return resolveSignatureValue(element, property)!!
			}
			13 -> if (element.phoneCall != null) {
				return resolvePhoneCallValue(element, property)!!
			}
			15 -> if (element.state != null) {
				return resolveStateValue(element, property)!!
			}
			21 -> if (element.toggleState != null) {
				return resolveTimeValue(element, property)!!
			}
			19 -> if (element.userInput != null) {
				return resolveUserInputValue(element, property)!!
			}
			17 -> if (element.packageExchange != null) {
				return resolveHeaderTextValue(element, property, translator, configuration)!!
			}
			// Only the cargo-scan resolver also receives the process-states map, which it forwards
			// to each summary builder.
			23 -> if (element.cargoScan != null) {
				return resolveCargoSummaryValue(
					element,
					property,
					translator,
					configuration,
					elementsForProcessStates
				)!!
			}
			24 -> if (element.cargoBarcode != null) {
				return resolveTextSummaryValue(element, property, translator, configuration)!!
			}
		}
		return ""
	}

	/**
	 * Resolves a summary property value for a cargo scan element.
	 */
	private fun resolveCargoSummaryValue(
		element: Element,
		property: String?,
		translator: Translator,
		configuration: Configuration,
		elementsForProcessStates: MutableMap<String, Element>?
	): String? {
		// Four property names map to four builders, and each gets the element itself and the
		// process-states map. Unmatched names return "".
		if (element!!.cargoScan.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.cargoScan.load(wrapper) })
		}
		var returnValue: String? = null
		when (property) {
			"SummaryTextFull" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.cargoScan.buildDetailedSummary(
						wrapper, translator, configuration, element, elementsForProcessStates
					)
				})
			}
			"SummaryTextStateShort" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.cargoScan.buildCompactSummary(
						wrapper, translator, configuration, element, elementsForProcessStates
					)
				})
			}
			"SummaryTextFullCargoBarcode" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.cargoScan.buildSimpleSummary(
						wrapper, translator, configuration, element, elementsForProcessStates
					)
				})
			}
			"SummaryTextStateShortCargoBarcode" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.cargoScan.buildCountedSummary(
						wrapper, translator, configuration, element, elementsForProcessStates
					)
				})
			}
		}
		return returnValue ?: ""
	}

	/**
	 * Resolves a summary property value for a cargo barcode element.
	 */
	private fun resolveTextSummaryValue(
		element: Element, property: String?, translator: Translator, configuration: Configuration
	): String? {
		// Mirrors resolveSummaryValue but reads the cargoBarcode sub-object, with the same two
		// property names and the same empty-string fallback.
		if (element!!.cargoBarcode.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.cargoBarcode.load(wrapper) })
		}
		var returnValue: String? = null
		if ("SummaryTextFull" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.cargoBarcode.getScannedLines(wrapper, translator, configuration)
			})
		} else if ("SummaryTextStateShort" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.cargoBarcode.getScannedSummary(wrapper, translator, configuration)
			})
		}
		return returnValue ?: ""
	}

	/**
	 * Resolves a checked property value for a checklist element.
	 */
	private fun resolveCheckedValue(
		element: Element,
		property: String?,
		translator: Translator,
		configuration: Configuration
	): String? {
		if (element!!.checklist.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.checklist.load(wrapper) })
		}
		var returnValue: String? = null
		// The boolean picks checked (true) or unchecked (false) entries. The Titles variants also
		// take the translator and configuration.
		when (property) {
			"CheckedElements" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.checklist.summarize(wrapper, true)
				})
			}
			"NotCheckedElements" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.checklist.summarize(wrapper, false)
				})
			}
			"CheckedElementsTitles" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.checklist.summarizeTranslated(wrapper, translator, configuration, true)
				})
			}
			"NotCheckedElementsTitles" -> {
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.checklist.summarizeTranslated(wrapper, translator, configuration, false)
				})
			}
		}
		return returnValue ?: ""
	}

	/**
	 * Resolves the selected item for a checklist element.
	 */
	private fun resolveSelectedItemValue(element: Element, property: String?): String? {
		if (element!!.checklist.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.checklist.load(wrapper) })
		}
		var returnValue: String? = null
		// SelectedItem returns the selected key and SelectedItemTitle returns its title. A null
		// from either getter becomes "".
		if ("SelectedItem" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.checklist.getSelectedKey(wrapper)
			})
			if (returnValue != null) {
				return returnValue
			}
		} else if ("SelectedItemTitle" == property) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.checklist.getSelectedTitle(wrapper)
			})
			if (returnValue != null) {
				return returnValue
			}
		}
		return ""
	}

	/**
	 * Resolves an intent property value for a intent element.
	 */
	private fun resolveIntentValue(
		element: Element, property: String?, translator: Translator, configuration: Configuration
	): String? {
		if (element!!.intent.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.intent.load(wrapper) })
		}

		// The intent helper is asked first. "State" is handled only when the helper returns null
		// for it, in which case the results summary is built instead. The !! makes a null property
		// throw here.
		val intentReferenceHelper = IntentReferenceHelper()
		// First, try to resolve it through the intent reference helper
		val value = intentReferenceHelper.resolveProperty(element.intent, property!!)
		if (value != null) {
			return value
		} else if ("State" == property) {
			return intentReferenceHelper.summarizeResults(
				element.intent,
				translator,
				configuration
			)
		}

		// Not a valid property for an Intent, return ""
		return ""
	}

	/**
	 * Resolves a state property value for a state element.
	 */
	private fun resolveStateValue(element: Element, property: String?): String? {
		if (element!!.state.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.state.load(wrapper) })
		}
		// Unlike resolveStateTitleValue, this resolver reads the OrEmpty properties directly with
		// no further transaction after the lazy load.
		if ("State" == property) {
			return element.state.stateStringOrEmpty
		} else if ("StateTitle" == property) {
			return element.state.stateTitleOrEmpty
		}
		return ""
	}

	/**
	 * Resolves a state title property value for a state element.
	 */
	private fun resolveStateTitleValue(element: Element, property: String?): String? {
		if (element!!.state.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.state.load(wrapper) })
		}

		// Both properties are read through database-backed getters inside a transaction, and a
		// null result falls back to "".
		if ("State" == property) {
			var returnValue: String? = null
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.state.getStateString(wrapper)
			})
			if (returnValue != null) {
				return returnValue
			}
		} else if ("StateTitle" == property) {
			var returnValue: String? = null
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.state.getResolvedTitle(wrapper)
			})
			if (returnValue != null) {
				return returnValue
			}
		}
		return ""
	}

	/**
	 * Resolves a signature property value for a signature element.
	 */
	private fun resolveSignatureValue(element: Element, property: String?): String? {
		if (element!!.signature.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.signature.load(wrapper) })
		}
		// AgreementText and Signee come from getters while Signature returns placeholderText. Any
		// other property returns "".
		when (property) {
			"AgreementText" -> return element.signature.getAgreementText()
			"Signature" -> return element.signature.placeholderText
			"Signee" -> return element.signature.getSignee()
		}
		return ""
	}

	/**
	 * Resolves a phone call property value for a phone call element.
	 */
	private fun resolvePhoneCallValue(element: Element, property: String?): String? {
		if (element!!.phoneCall.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.phoneCall.load(wrapper) })
		}
		// State is read directly from a property, while StateTitle needs a transaction and falls
		// back to "" on null.
		if ("State" == property) {
			return element.phoneCall.stateNameOrEmpty
		} else if ("StateTitle" == property) {
			var returnValue: String? = null
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
				returnValue = element.phoneCall.getStateValue(wrapper)
			})
			if (returnValue != null) {
				return returnValue
			}
		}
		return ""
	}

	/**
	 * Resolves a user input property value for a user input element.
	 */
	private fun resolveUserInputValue(element: Element, property: String?): String? {
		if (element!!.userInput.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.userInput.load(wrapper) })
		}
		// UserInputType is returned as its toString form. Content is returned as stored, without a
		// null check here.
		if ("UserInputType" == property) {
			return element.userInput.userInputType.toString()
		} else if ("Content" == property) {
			return element.userInput.content
		}
		return ""
	}

	/**
	 * Resolves the time value property of an element.
	 */
	private fun resolveTimeValue(element: Element, property: String?): String? {
		if (element!!.toggleState.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.toggleState.load(wrapper) })
		}
		// TimeValue is the only recognised property, rendered with toString.
		if ("TimeValue" == property) {
			return element.toggleState.getTimeValue().toString()
		}
		return ""
	}

	/**
	 * Resolves a text or summary property value for a package exchange element.
	 */
	private fun resolveHeaderTextValue(
		element: Element, property: String?, translator: Translator, configuration: Configuration
	): String? {
		if (element!!.packageExchange.configId == null) {
			val db = App.database
			db.inTransaction(DatabaseLambda<RuntimeException> { wrapper -> element.packageExchange.load(wrapper) })
		}
		// The two label properties need no transaction and map null to "". The summary properties
		// read inside a transaction and also fall back to "".
		when (property) {
			"TextLeft" -> return element.packageExchange.getTargetLabel(translator, configuration) ?: ""
			"TextRight" -> return element.packageExchange.getChangedLabel(translator, configuration) ?: ""
			"SummaryTextFull" -> {
				var returnValue: String? = null
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.packageExchange.buildDetailText(wrapper, translator, configuration)
				})
				if (returnValue != null) {
					return returnValue
				}
			}
			"SummaryTextStateShort" -> {
				var returnValue: String? = null
				val db = App.database
				db.inTransaction(DatabaseLambda<RuntimeException> { wrapper ->
					returnValue = element.packageExchange.buildSummaryText(wrapper, translator, configuration)
				})
				if (returnValue != null) {
					return returnValue
				}
			}
		}
		return ""
	}
}
