/*
 * Resolves a combined reference by looking up every element the reference names, building one
 * summary string from them, translating it and putting it in place of the reference text.
 * replaceReference gathers the elements, and getSummaryByType routes them by the first element's
 * type id to one per-type builder. Each builder picks its output by the referenced property name,
 * then formats it with the counted-list helpers or appendLocalized. Most builders read data inside
 * App.getDatabase().executeTransaction, and many first save any attached sub-object whose configId
 * is still null. An unknown type id or property name gives an empty summary.
 */
package de.zenvimex.logistics.habbl.work.helper.reference

import android.text.TextUtils
import com.google.common.collect.Multiset
import de.zenvimex.logistics.habbl.work.database.Configuration
import de.zenvimex.logistics.habbl.work.database.Element
import de.zenvimex.logistics.habbl.work.database.types.Barcode
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode
import de.zenvimex.logistics.habbl.work.database.types.CargoScan
import de.zenvimex.logistics.habbl.work.database.types.Checklist
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall
import de.zenvimex.logistics.habbl.work.database.types.State
import de.zenvimex.logistics.habbl.work.helper.App
import de.zenvimex.logistics.habbl.work.helper.Translator
import de.zenvimex.logistics.habbl.work.helper.log.Logger
import de.zenvimex.logistics.habbl.work.helper.reference.element.IntentReferenceHelper
import java.util.regex.PatternSyntaxException

object CombinedReferenceHelper
{
	// Returns possibleReference with reference.referenceString replaced by the summary. If no
	// element is found, the reference is replaced by an empty string. If the replace throws
	// PatternSyntaxException, the error is logged and the whole result is an empty string.
	fun replaceReference(unresolvedReference: UnresolvedReference, possibleReference: String, reference: Reference, configuration: Configuration)
			: String
	{
		val elements = mutableListOf<Element>()
		// Only the property of the first pair is used for every element, so elementProperties must
		// not be empty or this index throws.
		val referencedProperty = reference.elementProperties[0].second

		for (elementProperty in reference.elementProperties)
		{
			var element = ReferenceHelper.getElement(elementProperty.first, unresolvedReference.contextKey, unresolvedReference.elementsForProcessStates)

			// The fallback context is tried only for elements missing from the primary context.
			// Elements found in neither are skipped without notice.
			if (element == null && unresolvedReference.fallbackContextKey != null)
			{
				element = ReferenceHelper.getElement(elementProperty.first, unresolvedReference.fallbackContextKey!!, unresolvedReference.elementsForProcessStates)
			}

			if (element != null)
			{
				elements.add(element)
			}
		}

		var summary = ""

		if (elements.isNotEmpty())
		{
			val translator = Translator()
			// The type of the first found element picks the builder. The whole list, including any
			// elements of other types, is passed to that builder.
			summary = getSummaryByType(elements[0].elementType, elements, referencedProperty, translator, configuration, unresolvedReference.elementsForProcessStates)
			// The assembled summary is translated once more as a whole. This is on top of the
			// per-part translation done by appendLocalized and the counted-list helpers.
			summary = ReferenceHelper.translateProperty(summary, translator, configuration)
		}
		try
		{
			return possibleReference.replace(reference.referenceString, summary)
		}
		catch (ex: PatternSyntaxException)
		{
			Logger.error(this.javaClass, "Couldn't remove the reference: " + reference.referenceString, ex)
			return ""
		}
	}

	// Maps each type id to exactly one builder. processStates is passed only to the cargo scan
	// builder. For the camera builder it becomes a flag that is true when the map is non-null. Any
	// id not listed returns an empty string.
	private fun getSummaryByType(type: Int, elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration, processStates: MutableMap<String, Element>?): String
	{
		// dispatch by element type id
		return when (type)
		{
			3    -> getBarcodeSummary(elements, referencedProperty, translator, configuration)
			5    -> getCameraSummary(elements, referencedProperty, processStates != null, translator, configuration)
			23   -> getCargoScanSummary(elements, referencedProperty, translator, configuration, processStates)
			6    -> getChecklistSummary(elements, referencedProperty, translator, configuration)
			11   -> getIntentSummary(elements, referencedProperty, translator, configuration)
			17   -> getPackageExchangeSummary(elements, referencedProperty, translator, configuration)
			14   -> getSignatureSummary(elements, referencedProperty, translator, configuration)
			15   -> getStateSummary(elements, referencedProperty, translator, configuration)
			8    -> getCompletedStateSummary(elements, referencedProperty, translator, configuration)
			7    -> getSelectedItemSummary(elements, referencedProperty, translator, configuration)
			13   -> getPhoneCallSummary(elements, referencedProperty, translator, configuration)
			21   -> getTimeValueSum(elements, referencedProperty)
			19   -> getUserInputSummary(elements, referencedProperty, translator, configuration)
			24   -> getCargoBarcodeSummary(elements, referencedProperty, translator, configuration)
			else -> ""
		}
	}

	// Both branches hand the whole element list to Barcode inside one transaction. The full
	// variant lists the scanned lines and the short variant gives a summary; any other property
	// yields an empty string.
	private fun getBarcodeSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"SummaryTextFull"       -> App.getDatabase().executeTransaction {
				summary = Barcode.collectScannedLines(elements, it, translator, configuration)
			}
			"SummaryTextStateShort" -> App.getDatabase().executeTransaction {
				summary = Barcode.collectScannedSummary(elements, it, translator, configuration)
			}
		}
		return summary
	}

	// calledBySerializer is passed unchanged to joinPictureNames and getPictureCount. Elements
	// without a camera are skipped.
	private fun getCameraSummary(elements: MutableList<Element>, referencedProperty: String, calledBySerializer: Boolean, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"PictureSummaryFull", "PictureFilenames" ->
			{
				for (e in elements)
				{
					if (e.camera != null)
					{
						// A camera with no configId is saved in its own transaction before its
						// pictures are read.
						if (e.camera!!.configId == null)
							App.getDatabase().executeTransaction {
								e.camera!!.save(it)
							}
						App.getDatabase().executeTransaction {
							// Picture names of each element are translated and joined to the
							// previous ones with a single space.
							summary = summary.appendLocalized(e.camera!!.joinPictureNames(it, calledBySerializer), translator, configuration)
						}
					}
				}
			}
			"PictureCount"                           ->
			{
				var count = 0
				for (e in elements)
				{
					if (e.camera != null)
					{
						if (e.camera!!.configId == null)
							App.getDatabase().executeTransaction {
								e.camera!!.save(it)
							}
						// Counts are added across all elements; with no cameras the result is "0".
						count += e.camera!!.getPictureCount(calledBySerializer)
					}
				}
				summary = count.toString()
			}
		}
		return summary
	}

	//Checklist:
	private fun getChecklistSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		// The keys variants format raw keys, and the Titles variants translate each value. The
		// boolean passed to collectKeys and collectValues picks checked (true) or unchecked
		// (false) entries.
		when (referencedProperty)
		{
			"NotCheckedElements"       -> App.getDatabase().executeTransaction {
				summary = formatCountedList(Checklist.collectKeys(elements, it, false))
			}
			"CheckedElements"          -> App.getDatabase().executeTransaction {
				summary = formatCountedList(Checklist.collectKeys(elements, it, true))
			}
			"NotCheckedElementsTitles" -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(Checklist.collectValues(elements, it, false), translator, configuration)
			}
			"CheckedElementsTitles"    -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(Checklist.collectValues(elements, it, true), translator, configuration)
			}
		}
		return summary
	}

	// The two summary texts are built by PackageExchange in a transaction. TextLeft and TextRight
	// join one label per element that has a package exchange, using the target label and the
	// changed label.
	private fun getPackageExchangeSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"SummaryTextFull"       -> App.getDatabase().executeTransaction {
				summary = PackageExchange.buildText(elements, it, translator, configuration)
			}
			"SummaryTextStateShort" -> App.getDatabase().executeTransaction {
				summary = PackageExchange.buildItemTexts(elements, it, translator, configuration)
			}
			"TextLeft"              ->
				for (e in elements)
				{
					if (e.packageExchange != null)
					{
						if (e.packageExchange!!.configId == null)
							App.getDatabase().executeTransaction {
								e.packageExchange!!.save(it)
							}
						summary = summary.appendLocalized(e.packageExchange!!.getTargetLabel(translator, configuration), translator, configuration)
					}
				}
			"TextRight"             ->
				for (e in elements)
				{
					if (e.packageExchange != null)
					{
						if (e.packageExchange!!.configId == null)
							App.getDatabase().executeTransaction {
								e.packageExchange!!.save(it)
							}
						summary = summary.appendLocalized(e.packageExchange!!.getChangedLabel(translator, configuration), translator, configuration)
					}
				}
		}
		return summary
	}

	// Each signature is saved first if it has no configId, even when the property matches no
	// branch. In that case it contributes no text.
	private fun getSignatureSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		for (e in elements)
		{
			if (e.signature != null)
			{
				if (e.signature!!.configId == null)
					App.getDatabase().executeTransaction {
						e.signature!!.save(it)
					}

				when (referencedProperty)
				{
					"Signature"     -> summary = summary.appendLocalized(e.signature!!.placeholderText, translator, configuration)
					"AgreementText" -> summary = summary.appendLocalized(e.signature!!.getAgreementText(), translator, configuration)
					"Signee"        -> summary = summary.appendLocalized(e.signature!!.getSignee(), translator, configuration)
				}
			}
		}
		return summary
	}

	// State lists counted raw state strings, and StateTitle lists counted translated titles, for
	// example "2x open, 1x done".
	private fun getStateSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"State"      -> App.getDatabase().executeTransaction {
				summary = formatCountedList(State.collectElementStateStrings(elements, it))
			}
			"StateTitle" -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(State.collectElementStateTitles(elements, it), translator, configuration)
			}
		}
		return summary
	}

	// Works like getStateSummary but reads the resolved states through
	// State.collectResolvedStateStrings and collectResolvedStateTitles.
	private fun getCompletedStateSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"State"      -> App.getDatabase().executeTransaction {
				summary = formatCountedList(State.collectResolvedStateStrings(elements, it))
			}
			"StateTitle" -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(State.collectResolvedStateTitles(elements, it), translator, configuration)
			}
		}
		return summary
	}

	// Builds counted lists from Checklist.collectSelectedKeys, or from translated selected values
	// for SelectedItemTitle.
	private fun getSelectedItemSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"SelectedItem"      -> App.getDatabase().executeTransaction {
				summary = formatCountedList(Checklist.collectSelectedKeys(elements, it))
			}
			"SelectedItemTitle" -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(Checklist.collectSelectedValues(elements, it), translator, configuration)
			}
		}
		return summary
	}

	// Counted phone call state names, or translated state values for StateTitle.
	private fun getPhoneCallSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"State"      -> App.getDatabase().executeTransaction {
				summary = formatCountedList(PhoneCall.collectStateNames(elements, it))
			}
			"StateTitle" -> App.getDatabase().executeTransaction {
				summary = formatCountedListTranslated(PhoneCall.collectStateValues(elements, it), translator, configuration)
			}
		}
		return summary
	}

	// Only TimeValue is supported. It adds each toggle state's timeValue as an Int, so 30 and 45
	// give "75". Elements without a toggle state add nothing.
	private fun getTimeValueSum(elements: MutableList<Element>, referencedProperty: String): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"TimeValue" ->
			{
				var sum = 0
				for (e in elements)
				{
					val toggleState = e.toggleState
					if (toggleState != null)
					{
						if (toggleState.configId == null)
							App.getDatabase().executeTransaction {
								toggleState.save(it)
							}
						sum += toggleState.timeValue
					}
				}
				summary = sum.toString()
			}
		}
		return summary
	}

	// UserInputType joins each input's type number as text. Content either sums the contents or
	// joins them, depending on the first element's input type.
	private fun getUserInputSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""
		when (referencedProperty)
		{
			"UserInputType" ->
			{
				for (e in elements)
				{
					if (e.userInput != null)
					{
						if (e.userInput!!.configId == null)
							App.getDatabase().executeTransaction {
								e.userInput!!.save(it)
							}
						summary = summary.appendLocalized(e.userInput!!.userInputType.toString(), translator, configuration)
					}
				}
			}
			"Content"       ->
			{
				// The first element alone decides the branch. If it has no user input, the result
				// is empty even when later elements have one.
				val elementDefault = elements[0]
				if (elementDefault.userInput == null)
					return summary
				if (elementDefault.userInput!!.configId == null)
					App.getDatabase().executeTransaction {
						elementDefault.userInput!!.save(it)
					}
				// numeric input types are summed up, all other contents are joined
				when (elementDefault.userInput!!.userInputType)
				{
					// These types add the contents as doubles, and text that does not parse counts
					// as 0.0. For example "1.5" and "abc" give "1.5", and "2" and "3" give "5.0".
					2,
					12,
					4    ->
					{
						var sum = 0.0
						for (e in elements)
						{
							if (e.userInput != null)
							{
								if (e.userInput!!.configId == null)
									App.getDatabase().executeTransaction {
										e.userInput!!.save(it)
									}
								sum += e.userInput!!.content.toDoubleOrNull() ?: 0.0
							}
						}
						// Returns straight away, so the total is not passed through
						// appendLocalized. Only replaceReference's final translation applies to
						// it.
						return sum.toString()
					}
					// These types add the contents as Ints, with unparsable text counting as 0.
					// For example "3" and "4" give "7", and "2.5" adds nothing.
					0, 5 ->
					{
						var sum = 0
						for (e in elements)
						{
							if (e.userInput != null)
							{
								if (e.userInput!!.configId == null)
									App.getDatabase().executeTransaction {
										e.userInput!!.save(it)
									}
								sum += e.userInput!!.content.toIntOrNull() ?: 0
							}
						}
						return sum.toString()
					}
					else ->
					{
						// Every other input type joins the translated contents of all elements,
						// separated by spaces.
						for (e in elements)
						{
							if (e.userInput != null)
							{
								if (e.userInput!!.configId == null)
									App.getDatabase().executeTransaction {
										e.userInput!!.save(it)
									}
								summary = summary.appendLocalized(e.userInput!!.content, translator, configuration)
							}
						}
					}
				}
			}
		}
		return summary
	}

	private fun getIntentSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""

		val intentReferenceHelper = IntentReferenceHelper()

		// A non-null result from the intent helper's keyed lookup takes priority and is returned
		// unchanged.
		intentReferenceHelper.tryToGetCombinedPropertyResultByKey(elements, referencedProperty)?.let {
			return it
		}

		// If the keyed lookup gives nothing, only State is handled; other properties give an empty
		// string.
		when (referencedProperty)
		{
			"State" -> App.getDatabase().executeTransaction {
				summary = intentReferenceHelper.getCombinedPropertyState(elements, it, translator, configuration)
			}
		}
		return summary
	}

	// Every branch forwards processStates to CargoScan. The CargoBarcode-suffixed properties
	// choose the simple and counted summaries, and the plain ones choose the element-based
	// summaries.
	private fun getCargoScanSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration, processStates: MutableMap<String, Element>?): String
	{
		var summary = ""

		when (referencedProperty)
		{
			"SummaryTextFullCargoBarcode"       -> App.getDatabase().executeTransaction {
				summary = CargoScan.summarizeSimple(elements, it, translator, configuration, processStates)
			}
			"SummaryTextStateShortCargoBarcode" -> App.getDatabase().executeTransaction {
				summary = CargoScan.summarizeCounted(elements, it, translator, configuration, processStates)
			}
			"SummaryTextFull"                   -> App.getDatabase().executeTransaction {
				summary = CargoScan.summarizeElementsDetailed(elements, it, translator, configuration, processStates)
			}
			"SummaryTextStateShort"             -> App.getDatabase().executeTransaction {
				summary = CargoScan.summarizeElements(elements, it, translator, configuration, processStates)
			}
		}
		return summary
	}

	// Full text and counted short text both come from CargoBarcode inside one transaction.
	private fun getCargoBarcodeSummary(elements: MutableList<Element>, referencedProperty: String, translator: Translator, configuration: Configuration): String
	{
		var summary = ""

		when (referencedProperty)
		{
			"SummaryTextFull"       -> App.getDatabase().executeTransaction {
				summary = CargoBarcode.buildSummary(elements, it, translator, configuration)
			}
			"SummaryTextStateShort" -> App.getDatabase().executeTransaction {
				summary = CargoBarcode.buildSummaryCounts(elements, it, translator, configuration)
			}
		}
		return summary
	}

	// Writes each distinct entry as count, "x ", then the element, separated by ", " with no
	// separator after the last. For example {a, a, b} gives "2x a, 1x b". An empty multiset gives
	// an empty string.
	private fun formatCountedList(entries: Multiset<*>): String
	{
		val result = StringBuilder()
		entries.entrySet().forEachIndexed { index, entry ->
			result.append(entry.count).append("x ").append(entry.element)
			if (index != entries.entrySet().size - 1)
			{
				result.append(", ")
			}
		}
		return result.toString()
	}

	// Entries are cast to String?, so every element of the multiset must be a String or null.
	private fun formatCountedListTranslated(entries: Multiset<*>, translator: Translator, configuration: Configuration): String
	{
		val result = StringBuilder()
		entries.entrySet().forEachIndexed { index, entry ->
			var translatedEntry = translator.translateOrNull(entry.element as String?, configuration)
			// If translateOrNull returns null or empty text, the code falls back to translate for
			// that entry.
			if (TextUtils.isEmpty(translatedEntry))
			{
				translatedEntry = translator.translate(entry.element as String?, configuration)
			}
			// Uses the same "count x entry" layout and ", " separator as formatCountedList.
			result.append(entry.count).append("x ").append(translatedEntry)
			if (index != entries.entrySet().size - 1)
			{
				result.append(", ")
			}
		}
		return result.toString()
	}

	// Translates content and appends it to the receiver with one space. An empty receiver returns
	// just the translation, so "" then "A" then "B" builds "A B". An empty translation after
	// non-empty text leaves a trailing space.
	private fun String.appendLocalized(content: String, translator: Translator, configuration: Configuration): String
	{
		val translatedContent = ReferenceHelper.translateProperty(content, translator, configuration)

		if (isEmpty())
		{
			return translatedContent
		}
		return this + " " + translatedContent
	}
}
