/*
 * Decides whether workflow rules attached to an Element or to its Configuration hold, and passes
 * the rules that hold to ActionsDo to run their actions. executeRules loads the rules, and
 * executeRule checks each rule's items through evaluateAndRule and evaluateOrRules. Each condition
 * compares a target element's state JSON with a rule payload in compareRulePayload, which branches
 * to compareValues, checkStates or checkAllDone. State is shared with ActionsDo through its
 * executedActions list, which blocks repeated runs of a rule for the same element. It is also
 * shared with ActionsCache, cleared at the end of executeRules, and with the leftValue and
 * rightValue fields, which carry values between keys and calls.
 */
package de.zenvimex.logistics.habbl.work.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Rule;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.HAction;
import de.zenvimex.logistics.habbl.work.database.Rule;
import de.zenvimex.logistics.habbl.work.database.RuleItem;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.ChecklistItem;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeChangeReason;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchangeItem;
import de.zenvimex.logistics.habbl.work.events.ProcessRulesModeEvent;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;
import de.zenvimex.logistics.habbl.work.helper.timeout.HabblTimeoutException;
import de.zenvimex.logistics.habbl.work.helper.timeout.TimeoutChecker;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.commons.lang3.math.NumberUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Each instance is paired with one ActionsDo. The Context constructors build a new ActionsDo that
 * receives this checker. The ActionsDo constructor reuses an existing one and leaves
 * timeoutChecker null, so rule loops then never time out.
 */
@SuppressWarnings("unused")
public class ActionsCheck
{
    /**
     * Shared with the action executor in three ways: its executedActions list is scanned to skip
     * duplicate runs, executeRuleActions runs a rule's actions, and flushExecutedActions ends a
     * pass.
     */
    private final ActionsDo actionsDo;
    /**
     * Null when built through the ActionsDo constructor or the Context-only constructor;
     * checkTimeout then does nothing.
     */
    private TimeoutChecker timeoutChecker;
    /**
     * Written for each key whose two sides are both JSON primitives, after the rule side's
     * reference is resolved, and kept on the instance between keys and between calls.
     */
    private Object leftValue;
    private Object rightValue;

    /**
     * Reuses an existing ActionsDo; no timeout checker is set, so evaluation never times out
     * through this instance.
     */
    public ActionsCheck(ActionsDo actionsDo) {
        this.actionsDo = actionsDo;
    }


    public ActionsCheck(Context context) {
        this(context, null);
    }

    @SuppressWarnings("WeakerAccess")
    public ActionsCheck(Context context, TimeoutChecker timeoutChecker) {
        actionsDo = new ActionsDo(context, this, timeoutChecker);
        this.timeoutChecker = timeoutChecker;
    }

    /**
     * Converts only String input; Number, Boolean and null all return null. As a result,
     * compareValues compares numerically only when both sides are number strings. A dot-decimal
     * string is tried first, then the same string with commas turned into dots.
     */
    private Number toNumber(Object o)
    {
        if (o instanceof String)
        {
            try
            {
                if (NumberUtils.isParsable(o.toString()))
                {
                    // Parsed with Locale.ROOT (dot as decimal separator, as isParsable expects),
                    // so the device's locale does not change the number.
                    return NumberFormat.getInstance(Locale.ROOT).parse(o.toString());
                }
                else if (NumberUtils.isParsable(o.toString().replace(",", ".")))
                {
                    // A comma decimal such as "1,5" becomes "1.5" and parses to 1.5. A string such
                    // as "1.234,5" becomes "1.234.5", fails both checks and yields null.
                    return NumberFormat.getInstance(Locale.ROOT).parse(o.toString().replace(",", "."));
                }
            } catch (ParseException ignored) {}
        }
        return null;
    }

    /**
     * Returns true as soon as one child condition holds, so a rule item's children form an OR
     * group. For each child it finds the target element, first in the cache and then in the
     * database, and checks that the element belongs to the selected configuration. It then
     * resolves the element's state JSON through ActionsCache and compares it with the child's
     * payload.
     */
    @SuppressWarnings("StringConcatenationInLoop")
    private boolean evaluateOrRules(RuleItem ruleItem, Configuration selectedConfiguration, Map<String, Element> elementCache, String contextKey)
    {
        for (RuleItem child : ruleItem.getChildren())
        {
            // A child marked onDeviceItem counts as met without any lookup and ends the loop, so
            // the whole group is true whatever the other children would give.
            if (child.onDeviceItem) return true;
            long startVal = System.currentTimeMillis();
            Element targetElement[] = new Element[1];
            Configuration targetConfiguration[] = new Configuration[1];
            AtomicReference<Boolean> evaluated = new AtomicReference<>(false);
            if (elementCache != null)
            {
                // The cache is keyed by element id, a dot and the context key; with a null cache
                // every child is looked up in the database.
                targetElement[0] = elementCache.get(child.operatorComparisonElement + "." + contextKey);
            }
            // A cache hit skips the query, but the element's configuration is still read inside
            // this transaction.
            App.getDatabase().executeTransaction(wrapper -> {
                if (targetElement[0] != null)
                {
                    evaluated.set(true);
                }
                else
                {
                    targetElement[0] = SQLite.select().from(Element.class).
                            where(Element_Table.idProperty.eq(child.operatorComparisonElement)).
                            and(Element_Table.contextKeyProperty.eq(contextKey)).
                            querySingle(wrapper);
                    if (targetElement[0] != null)
                    {
                        // Type data is loaded before the element goes into the cache, so later
                        // cache hits receive an element in the same loaded state.
                        targetElement[0].loadTypeForElement(wrapper);
                        if (elementCache != null)
                        {
                            elementCache.put(targetElement[0].getCompositeId(), targetElement[0]);
                        }
                    }
                }
                if (targetElement[0] != null)
                {
                    targetConfiguration[0] = targetElement[0].getConfiguration(wrapper);
                }
            });

            // A missing element, or one whose known configuration differs from the selected one,
            // makes the whole group false at once, even if a later child would hold. A null
            // configuration passes. selectedConfiguration must be non-null once an element with a
            // configuration is found, or reading its configurationId throws NullPointerException.
            if ((targetConfiguration[0] != null && !targetConfiguration[0].configurationId.equals(selectedConfiguration.configurationId)) || targetElement[0] == null)
            {
                Logger.error(getClass(), "Invalid targetElement " + child.operatorComparisonElement + " of rule " + (ruleItem.rule != null ? ruleItem.rule.id : ""), null);
                return false;
            }

            // operatorComparisonValue is a JSON object with three uses. Its Payload member is
            // turned back into JSON text for JsonPath, and Properties holds the JSON path keys to
            // compare. The whole object is passed along because checkStates reads Count and
            // Operator from it. A missing Payload or Properties member makes get return null, and
            // the next call then throws NullPointerException.
            JsonElement _jsonPayload = JsonParser.parseString(child.operatorComparisonValue);
            String rulePayload = _jsonPayload.getAsJsonObject().get("Payload").toString();
            JsonArray _jsonProperties = _jsonPayload.getAsJsonObject().get("Properties").getAsJsonArray();

            // The left side is the target element's state JSON as resolved by ActionsCache;
            // child.operatorComparison selects the comparison code described at compareValues.
            boolean result = compareRulePayload(ActionsCache.INSTANCE.resolve(targetElement[0], elementCache), child.operatorComparison, rulePayload, _jsonProperties, _jsonPayload.getAsJsonObject(), selectedConfiguration, elementCache, targetElement[0]);
            long endVal = System.currentTimeMillis();
            Logger.info(getClass(), "COND: RuleItem " + ruleItem.id + " executed in " + (endVal - startVal) + " milliseconds. Result: " + result);
            if (result)
            {
                return true;
            }

        }
        // Reached when every child is false, or when the item has no children.
        return false;
    }

    /**
     * An AND item is evaluated as the OR group of its children. An item without children throws
     * IllegalArgumentException, which is not caught in executeRule or conditionsMet.
     */
    private boolean evaluateAndRule(RuleItem ruleItem, Configuration selectedConfiguration, Map<String, Element> elementCache, String contextKey)
    {
        if (ruleItem.getChildren().size() == 0)
        {
            throw new IllegalArgumentException("An AND-Rule must contain OR-Children, because an AND-Rule is true if one OR Rules is true");
        }
        else if (ruleItem.getChildren().size() > 0)
        {
            return evaluateOrRules(ruleItem, selectedConfiguration, elementCache, contextKey);
        }
        return false;
    }

    /**
     * Does nothing without a TimeoutChecker. Otherwise it delegates to the checker between rules,
     * so an exception it throws ends executeRules after the current rule.
     */
    private void checkTimeout()
    {
        if (timeoutChecker != null)
        {
            timeoutChecker.checkTimeout();
        }
    }

    /**
     * Reports whether every rule item of the rule holds, without running actions and without an
     * element cache, so each condition reads the database. It stops at the first false item, and a
     * rule without items yields true. Unlike executeRule, it does not call rule.load first.
     */
    public boolean conditionsMet(Rule rule, Configuration selectedConfiguration)
    {
        for (RuleItem ruleItem : rule.getRuleItems())
        {
            if(!evaluateAndRule(ruleItem, selectedConfiguration, null, rule.contextKey))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares one condition. elementPayload is the target's state JSON, rulePayload the
     * condition's Payload, jsonArray the path keys and jsonPayload the whole condition object.
     * Keys combine with AND: the loop stops at the first failing key and returns false, and an
     * empty key list also returns false.
     */
    @SuppressWarnings("deprecation")
    private boolean compareRulePayload(String elementPayload, int compareOperator, String rulePayload, JsonArray jsonArray, JsonObject jsonPayload, Configuration selectedConfiguration, Map<String, Element> elementCache, Element element)
    {
        // getElementPayload yields an empty string for a null element, so a missing element fails
        // here or at the empty check below.
        if (elementPayload == null || rulePayload == null)
        {
            Logger.warning(getClass(), "elementPayload == null" + (elementPayload == null) + "rulePayload == null" + (rulePayload == null));
            return false;
        }

        if (elementPayload.isEmpty() || rulePayload.isEmpty())
        {
            Logger.warning(getClass(), "elementPayload.isEmpty" + (elementPayload.isEmpty()) + "rulePayload.isEmpty" + (rulePayload.isEmpty()));
            return false;
        }

        // state based operators
        if (compareOperator == 12 || compareOperator == 13)
        {
            // Codes 12 and 13 ignore the property keys. They read the expected state from the
            // payload and match it against the states collected from the element's items.
            return checkStates(compareOperator, element, rulePayload, jsonPayload, elementCache, jsonArray);
        }

        DocumentContext conditionPayload = JsonPath.parse(elementPayload);
        DocumentContext rulePayloadContext = JsonPath.parse(rulePayload);
        // Starting from false means a condition whose Properties array is empty never holds.
        boolean valid = false;
        for (JsonElement j : jsonArray)
        {
            String key = j.getAsString();
            // The checkAllDone result is returned directly, and keys after $.AllDone are not read.
            if (key.equals("$.AllDone"))
            {
                return checkAllDone(compareOperator, element, rulePayload, elementCache);
            }
            Object leftOriginal;
            Object rightOriginal;
            try
            {
                // The same path is read from both documents, so a key such as $.Value compares the
                // element's Value field with the rule's Value field.
                leftOriginal = conditionPayload.read(key);
                rightOriginal = rulePayloadContext.read(key);
            }
            catch(PathNotFoundException pathEx)
            {
                Logger.warningWithError(getClass(), "ActionsCheck.compare", pathEx);
                Logger.warningWithError(getClass(), pathEx.getMessage(), pathEx);
                // A missing path on either side fails the comparison, whatever earlier keys gave.
                valid = false;
                break;
            }
            // Only when both paths lead to single JSON values are the raw Java values compared
            // through compareValues; other shapes, such as arrays or objects, fall to the switch
            // below.
            if ((leftOriginal instanceof JsonPrimitive) && (rightOriginal instanceof JsonPrimitive))
            {
                try
                {
                    // Gson's JsonPrimitive keeps its String, Number or Boolean in a private field
                    // named value. Reflection fetches that object so compareValues sees the raw
                    // type; for example, the string "5" stays a String and is converted later by
                    // toNumber.
                    Field jsonPrimitveValueField = JsonPrimitive.class.getDeclaredField("value");
                    jsonPrimitveValueField.setAccessible(true);

                    leftValue = jsonPrimitveValueField.get((JsonPrimitive)leftOriginal);

                    Field jsonPrimitiveValueField2 = JsonPrimitive.class.getDeclaredField("value");
                    jsonPrimitiveValueField2.setAccessible(true);
                    rightValue = jsonPrimitiveValueField2.get((JsonPrimitive)rightOriginal);
                    // Only the rule side may carry a reference marker. It is resolved against the
                    // selected configuration in the target element's sub-id context, and only when
                    // both a configuration and an element are given.
                    if(selectedConfiguration != null && element != null)
                    {
                        if(rightValue instanceof String)
                        {
                            if(ReferenceHelper.instance.containsReferenceMarker(String.valueOf(rightValue)))
                            {
                                UnresolvedReference unresolvedReference = new UnresolvedReference(String.valueOf(rightValue), elementCache, null, element.subId, null, false);
                                rightValue = ReferenceHelper.instance.resolveReference(unresolvedReference, selectedConfiguration);
                            }
                        }

                    }
                    // An IllegalArgumentException from compareValues, raised when ordering
                    // non-Comparable values, is not caught in this branch and leaves
                    // compareRulePayload. The catch further down covers only the structured-value
                    // switch.
                    valid = compareValues(compareOperator, leftValue, rightValue);
                }
                catch (NoSuchFieldException e)
                {
                    Logger.warningWithError(getClass(), e.getMessage(), e);
                    throw new RuntimeException("missing 'value' field in " + JsonPrimitive.class.getCanonicalName());
                }
                catch (IllegalAccessException e)
                {
                    Logger.warningWithError(getClass(), e.getMessage(), e);
                    throw new RuntimeException(e);
                }

            }
            else
            {
                try
                {
                    // Structured values are compared with equals. The ordering codes 2 to 5 throw
                    // here, and the catch below turns that into false.
                    switch (compareOperator)
                    {
                        case 0:
                            try
                            {
                                // A null leftOriginal makes equals throw NullPointerException,
                                // which is caught here and gives false.
                                valid = leftOriginal.equals(rightOriginal);
                            }
                            catch (Exception ex)
                            {
                                Logger.warningWithError(getClass(), "RuleOperatorComparison.EQUAL", ex);
                                valid = false;
                            }
                            break;
                        case 1:
                            try
                            {
                                valid = !leftOriginal.equals(rightOriginal);
                            }
                            catch (Exception ex)
                            {
                                Logger.warningWithError(getClass(), "RuleOperatorComparison.NOT_EQUAL", ex);
                                valid = false;
                            }
                            break;
                        case 2:
                            throw new IllegalArgumentException("LESS_THAN compare not supported for: " + leftOriginal.getClass().getCanonicalName() + " and " + rightOriginal.getClass().getCanonicalName() + ". Only Comparable primitives are supported.");
                        case 3:
                            throw new IllegalArgumentException("GREATHER_THAN compare not supported for: " + leftOriginal.getClass().getCanonicalName() + " and " + rightOriginal.getClass().getCanonicalName() + ". Only Comparable primitives are supported.");
                        case 4:
                            throw new IllegalArgumentException("LESS_THAN_OR_EQUAL compare not supported for: " + leftOriginal.getClass().getCanonicalName() + " and " + rightOriginal.getClass().getCanonicalName() + ". Only Comparable primitives are supported.");
                        case 5:
                            throw new IllegalArgumentException("GREATER_THAN_OR_EQUAL compare not supported for: " + leftOriginal.getClass().getCanonicalName() + " and " + rightOriginal.getClass().getCanonicalName() + ". Only Comparable primitives are supported.");
                        // Code 100 and codes 7 to 11 below test the leftValue and rightValue
                        // fields, which hold the last primitive pair compared by this instance,
                        // rather than leftOriginal and rightOriginal.
                        case 100:
                            valid = TextUtils.isEmpty(String.valueOf(leftValue));
                            break;
                        case 6:
                            try
                            {
                                // Holds only when the structures differ and the rule side is not
                                // null.
                                valid = (leftOriginal.equals(rightOriginal) || rightOriginal == null) ? false : true;
                            }
                            catch (Exception ex)
                            {
                                Logger.warningWithError(getClass(), "RuleOperatorComparison.NOT_EQUAL_NOT_NULL", ex);
                                valid = false;
                            }
                            break;
                        case 7:
                            valid = String.valueOf(leftValue).startsWith(String.valueOf(rightValue));
                            break;
                        case 8:
                            valid = String.valueOf(leftValue).endsWith(String.valueOf(rightValue));
                            break;
                        case 9:
                            valid = String.valueOf(leftValue).contains(String.valueOf(rightValue));
                            break;
                        case 10:
                            valid = leftValue != null;
                            break;
                        case 11:
                            valid = leftValue == null;
                            break;
                    }
                } catch (IllegalArgumentException ex)
                {
                    Logger.warningWithError(getClass(), ex.getMessage(), ex);
                    valid = false;
                }
            }

            // A failing key ends the loop, so later keys cannot turn the result back to true.
            if (!valid)
            {
                break;
            }
        }
        return valid;

    }

    /**
     * Collects one state string per item of the element, using barcode items, checklist entries,
     * exchange reasons or cargo items as elementType selects. It then matches the rule's state
     * against that list. An unscanned item adds null, which never equals a rule state. Element
     * types without a case give an empty list: code 12 then fails or counts 0, and code 13 holds.
     */
    private boolean checkStates(int compareOperator, Element element, String rulePayload, JsonObject jsonPayload, Map<String, Element> elementCache, JsonArray jsonArray)
    {
        AtomicReference<List<String>> elementStates = new AtomicReference<>(new ArrayList<>());
        AtomicBoolean containsCaseInsensitive = new AtomicBoolean(false);
        App.getDatabase().executeTransaction(wrapper -> {
            // Cases 2, 3 and 4 read the barcode items of an article, a barcode and a bordero
            // position the same way: a scanned item adds its state name, or null when it has no
            // state.
            switch (element.elementType)
            {
                case 2:
                    for (BarcodeItem barcodeItem : element.article.queryBarcodeItems(wrapper))
                    {
                        if (barcodeItem.scanned)
                        {
                            elementStates.get().add(barcodeItem.getKvState(wrapper) != null ? barcodeItem.getKvState(wrapper).stateName : null);
                        } else
                        {
                            elementStates.get().add(null);
                        }
                    }
                    break;
                case 3:
                    for (BarcodeItem barcodeItem : element.barcode.getItems(wrapper))
                    {
                        if (barcodeItem.scanned)
                        {
                            elementStates.get().add(barcodeItem.getKvState(wrapper) != null ? barcodeItem.getKvState(wrapper).stateName : null);
                        } else
                        {
                            elementStates.get().add(null);
                        }
                    }
                    break;
                case 4:
                    for (BarcodeItem barcodeItem : element.borderoPosition.loadBarcodeItems(wrapper))
                    {
                        if (barcodeItem.scanned)
                        {
                            elementStates.get().add(barcodeItem.getKvState(wrapper) != null ? barcodeItem.getKvState(wrapper).stateName : null);
                        } else
                        {
                            elementStates.get().add(null);
                        }
                    }
                    break;
                case 6:
                    // Checklist items contribute the text "true", "false" or "null", so the rule
                    // state is lowercased below; for example, "TRUE" in a rule matches a checked
                    // item.
                    containsCaseInsensitive.set(true);
                    List<ChecklistItem> checklistItems = element.checklist.loadItems(wrapper);
                    if (checklistItems != null)
                    {
                        for (ChecklistItem checklistItem : checklistItems)
                        {
                            Boolean itemChecked = checklistItem.isChecked();
                            if (itemChecked == null)
                            {
                                elementStates.get().add("null");
                            }
                            else
                            {
                                if (itemChecked)
                                {
                                    elementStates.get().add("true");
                                } else
                                {
                                    elementStates.get().add("false");
                                }
                            }
                        }
                    }
                    break;
                case 7:
                    // Adds each checklist item's key with no case folding, so the rule state must
                    // match a key exactly.
                    List<ChecklistItem> checklistItemsNew = element.checklist.loadItems(wrapper);
                    if (checklistItemsNew != null)
                    {
                        for (ChecklistItem checklistItem : checklistItemsNew)
                        {
                            elementStates.get().add(checklistItem.getKey());
                        }
                    }
                    break;
                case 17:
                    // Adds one entry per change reason, not per exchange item; an item with two
                    // reasons can therefore be counted twice.
                    List<PackageExchangeItem> packageExchangeItems = element.packageExchange.loadItems(wrapper);
                    for (PackageExchangeItem packageExchangeItem : packageExchangeItems)
                    {
                        List<PackageExchangeChangeReason> reasons = packageExchangeItem.getReasons();
                        for (PackageExchangeChangeReason reason : reasons)
                        {
                            elementStates.get().add(reason.state != null ? reason.state.stateName : null);
                        }
                    }
                    break;
                case 23:
                    // Gathers states from three sources: the current item of each cargo barcode
                    // element of this scan, the barcode items of elements stacked on it, and the
                    // added items of the resolved target cargo scan element.
                    if (element.cargoScan != null)
                    {
                        List<Element> elements = element.cargoScan.queryBarcodeElements(element.elementId, element.subId, wrapper);
                        for (Element barcodeElement : elements)
                        {
                            if (barcodeElement.cargoBarcode != null)
                            {
                                BarcodeItem barcodeItem = barcodeElement.cargoBarcode.findCurrentItem();

                                if (barcodeItem != null)
                                {
                                    KvState currentState = barcodeItem.getKvState(wrapper);
                                    if (barcodeItem.scanned)
                                    {
                                        elementStates.get().add(currentState != null ? currentState.stateName : null);
                                    } else
                                    {
                                        elementStates.get().add(null);
                                    }

                                    // Each non-null stacked element adds the current item's state
                                    // again, so that state is counted once more per stacked
                                    // element.
                                    if (element.cargoScan.isConsiderStacked())
                                    {
                                        List<Element> stackedElements = element.cargoScan.getStackedBarcodeElements(barcodeElement, false, wrapper);
                                        for (Element stacked : stackedElements)
                                        {
                                            if (stacked != null)
                                            {
                                                elementStates.get().add(currentState != null ? currentState.stateName : null);
                                            } else
                                            {
                                                elementStates.get().add(null);
                                            }
                                        }
                                    }
                                }

                                // A $.StatesCargoBarcode property limits the check to the cargo
                                // barcodes themselves and skips the barcode items of stacked
                                // elements below.
                                boolean isStateCargoBarcodeOnly = false;
                                for (JsonElement j : jsonArray)
                                {
                                    String key = j.getAsString();
                                    if (key.equals("$.StatesCargoBarcode"))
                                    {
                                        isStateCargoBarcodeOnly = true;
                                    }
                                }
                                if (!isStateCargoBarcodeOnly)
                                {
                                    List<Element> elementList = element.cargoScan.getStackedBarcodeElements(barcodeElement, true, wrapper);
                                    for (Element el : elementList)
                                    {
                                        CargoBarcode cargoBarcode = el.cargoBarcode;
                                        if (cargoBarcode != null)
                                        {
                                            Element realElement = cargoBarcode.resolveElement(wrapper, el);
                                            if (realElement != null)
                                            {
                                                if (realElement.barcode != null)
                                                {
                                                    realElement.barcode.load(wrapper);
                                                    for (BarcodeItem stackedItem : realElement.barcode.getItems(wrapper))
                                                    {
                                                        if (stackedItem.scanned)
                                                        {
                                                            elementStates.get().add(stackedItem.getKvState(wrapper) != null ? stackedItem.getKvState(wrapper).stateName : null);
                                                        } else
                                                        {
                                                            elementStates.get().add(null);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                            }
                        }
                        // Runs even when no barcode elements were found, and passes the element
                        // cache so the target can come from it.
                        Element resolvedCargoScanElement = element.cargoScan.resolveCargoScanElementWithCache(wrapper, element, elementCache);
                        if (resolvedCargoScanElement != null)
                        {
                            // TargetCargoScan Items
                            CargoBarcode cargoBarcode = resolvedCargoScanElement.cargoBarcode;
                            if (cargoBarcode != null)
                            {
                                for (BarcodeItem barcodeItem : cargoBarcode.getAddedItems(wrapper))
                                {
                                    if (barcodeItem.scanned)
                                    {
                                        elementStates.get().add(barcodeItem.getKvState(wrapper) != null ? barcodeItem.getKvState(wrapper).stateName : null);
                                    } else
                                    {
                                        elementStates.get().add(null);
                                    }
                                }
                            }
                        }

                    }
                    break;
            }
        });

        if (TextUtils.isEmpty(rulePayload))
        {
            return false;
        }

        DocumentContext rulePayloadContext = JsonPath.parse(rulePayload);

        String stateValue;
        // The plain substring test means that the word StatesCargoBarcode anywhere in the payload,
        // even inside a value, selects that key for cargo scan elements.
        if (element.elementType == 23 && rulePayload.contains("StatesCargoBarcode"))
        {
            stateValue = readPrimitive(rulePayloadContext, "StatesCargoBarcode");
        } else
        {
            stateValue = readPrimitive(rulePayloadContext, "States");
        }

        // A missing key, a JSON null or a non-primitive value gives null here, and the condition
        // fails.
        if (stateValue == null)
            return false;

        if (containsCaseInsensitive.get())
        {
            stateValue = stateValue.toLowerCase();
        }

        // Count and Operator come from the outer condition object, not from Payload. The fallback
        // -1 is treated as absent, so the count path runs only when both are present.
        int countNum = GsonHelper.getInt(jsonPayload.get("Count"), -1);
        int countOp = GsonHelper.getInt(jsonPayload.get("Operator"), -1);

        // Example: States "LOADED", Count 2 and Operator 5 against ["LOADED", null, "LOADED",
        // "LOADED"] counts 3 matches, and compareValues(5, 3, 2) holds because 3 >= 2.
        if (compareOperator == 12)
        {
            if (countNum == -1 || countOp == -1)
            {
                return containsState(stateValue, elementStates);
            }
            else
            {
                return countStates(stateValue, elementStates, countOp, countNum);
            }
        }
        else if (compareOperator == 13)
        {
            return allStatesEqual(stateValue, elementStates);
        }
        return true;
    }

    /**
     * True when every collected state equals stateValue. An empty list gives true, and any null
     * entry from an unscanned item gives false.
     */
    private boolean allStatesEqual(String stateValue, AtomicReference<List<String>> elementStates)
    {
        for (String state : elementStates.get())
        {
            if (!stateValue.equals(state))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds one done flag per item, as elementType selects, and checks whether all flags are true
     * against the payload's AllDone value. Types without their own case contribute the element's
     * own done flag. Type 24 contributes nothing, and an empty list counts as all done.
     */
    private boolean checkAllDone(int compareOperator, Element element, String rulePayload, Map<String, Element> elementCache)
    {
        AtomicReference<List<Boolean>> elementStates = new AtomicReference<>(new ArrayList<>());
        App.getDatabase().executeTransaction(wrapper -> {
            switch (element.elementType)
            {
                case 2:
                    for (BarcodeItem barcodeItem : element.article.queryBarcodeItems(wrapper))
                    {
                        // For article items, done means the item's state text is SCANNED; the
                        // scanned flag is not consulted.
                        if (barcodeItem.state == null)
                        {
                            elementStates.get().add(false);
                        } else
                        {
                            elementStates.get().add(barcodeItem.state.equals("SCANNED"));
                        }
                    }
                    break;
                case 3:
                    for (BarcodeItem barcodeItem : element.barcode.getItems(wrapper))
                    {
                        // A barcode item is done when it is scanned and its state is not
                        // SUBWORKFLOW_NOT_DONE. A null state text throws NullPointerException.
                        elementStates.get().add(barcodeItem.scanned && !barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE"));
                    }
                    break;
                case 4:
                    for (BarcodeItem barcodeItem : element.borderoPosition.loadBarcodeItems(wrapper))
                    {
                        elementStates.get().add(barcodeItem.scanned);
                    }
                    break;
                case 6:
                    List<ChecklistItem> checklistItems = element.checklist.loadItems(wrapper);
                    if (checklistItems != null)
                    {
                        for (ChecklistItem checklistItem : checklistItems)
                        {
                            // An item not answered yet (checked state null) counts as not done.
                            elementStates.get().add(Boolean.TRUE.equals(checklistItem.isChecked()));
                        }
                    }
                    break;
                case 24:
                    break;
                case 17:
                    List<PackageExchangeItem> pExItems = element.packageExchange.loadItems(wrapper);
                    for (PackageExchangeItem pExItem : pExItems)
                    {
                        elementStates.get().add(pExItem.isComplete);
                    }
                    break;
                case 23:
                    if (element.cargoScan != null)
                    {
                        List<Element> elements = element.cargoScan.queryBarcodeElements(element.elementId, element.subId, wrapper);
                        for (Element barcodeElement : elements)
                        {
                            if (barcodeElement.cargoBarcode != null)
                            {
                                BarcodeItem barcodeItem = barcodeElement.cargoBarcode.findCurrentItem();
                                if (barcodeItem != null)
                                {
                                    // Cargo items use the same done rule as barcode items. This
                                    // covers current items, stacked barcode items and the target
                                    // scan's added items.
                                    elementStates.get().add(barcodeItem.scanned && !barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE"));
                                }
                                List<Element> elementList = element.cargoScan.getStackedBarcodeElements(barcodeElement, true, wrapper);
                                for (Element el : elementList)
                                {
                                    CargoBarcode cargoBarcode = el.cargoBarcode;
                                    if (cargoBarcode != null)
                                    {
                                        Element resolvedElement = cargoBarcode.resolveElement(wrapper, el);
                                        if (resolvedElement != null)
                                        {
                                            BaseModel baseModel = resolvedElement.barcode;
                                            if (baseModel != null)
                                            {
                                                baseModel.load(wrapper);
                                                for (BarcodeItem stackedItem : resolvedElement.barcode.getItems(wrapper))
                                                {
                                                    elementStates.get().add(stackedItem.scanned && !stackedItem.state.equals("SUBWORKFLOW_NOT_DONE"));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        Element resolvedCargoScanElement = element.cargoScan.resolveCargoScanElementWithCache(wrapper, element, elementCache);
                        if (resolvedCargoScanElement != null)
                        {
                            // TargetCargoScan Items
                            CargoBarcode cargoBarcode = resolvedCargoScanElement.cargoBarcode;
                            if (cargoBarcode != null)
                            {
                                for (BarcodeItem barcodeItem : cargoBarcode.getAddedItems(wrapper))
                                {
                                    elementStates.get().add(barcodeItem.scanned && !barcodeItem.state.equals("SUBWORKFLOW_NOT_DONE"));
                                }
                            }
                        }
                    }
                    break;
                default:
                    elementStates.get().add(element.done);
                    break;
            }
        });
        // The expected outcome is true unless the payload's AllDone is the text false.
        boolean isAllDoneComparisonValue = isAllDone(rulePayload);

        // Codes 1 and 6 invert the expectation, and every other code, including the ordering
        // codes, checks for equality. Example: AllDone true, code 1 and one unfinished item give
        // expected false and actual false, so the result is true.
        if (compareOperator == 1 || compareOperator == 6)
        {
            isAllDoneComparisonValue = !isAllDoneComparisonValue;
        }

        boolean isAllDone = true;
        for (boolean allDone : elementStates.get())
        {
            if (!allDone)
            {
                isAllDone = false;
                break;
            }
        }
        if (isAllDone == isAllDoneComparisonValue)
        {
            return true;
        }
        return false;
    }

    /**
     * True when at least one collected state equals stateValue. Null entries never match, and an
     * empty list gives false.
     */
    private boolean containsState(String stateValue, AtomicReference<List<String>> elementStates)
    {
        for (String state : elementStates.get())
        {
            if (stateValue.equals(state))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * countOp uses the compareValues codes. count and countNum arrive as Integer, which toNumber
     * ignores and which matches neither date pattern. Codes 2 to 5 therefore end in
     * Integer.compareTo, and codes 0, 1 and 6 in Integer.equals.
     */
    private boolean countStates(String stateValue, AtomicReference<List<String>> elementStates, int countOp, int countNum)
    {
        int count = 0;
        for (String state : elementStates.get())
        {
            if (stateValue.equals(state))
            {
                count++;
            }
        }

        return compareValues(countOp, count, countNum);
    }

    /**
     * Codes: 0 equal, 1 not equal, 2 less, 3 greater, 4 less or equal, 5 greater or equal, 6 not
     * equal with a non-null left, 7 starts with, 8 ends with, 9 contains, 10 not null, 11 null,
     * 100 empty. Codes 0 to 6 try numbers first, then dates, then the plain values; an unknown
     * code returns false.
     */
    private boolean compareValues(int compareOperator, Object leftValue, Object rightValue)
    {
        switch (compareOperator)
        {
            // Both sides must convert for a mode to apply. "2" and "2.0" are equal as numbers, and
            // "08:30" and "8:30" are equal as times. A number string against a time string falls
            // through to equals and differs.
            case 0:
            {
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) == 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.compareTo(rightDate) == 0;
                }
                else
                {
                    // Fallback equality needs leftValue to be non-null; a null throws
                    // NullPointerException, and nothing in this method catches it.
                    return leftValue.equals(rightValue);
                }
            }
            case 1:
            {
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) != 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.compareTo(rightDate) != 0;
                }
                else
                {
                    return !leftValue.equals(rightValue);
                }
            }
            // When neither numbers nor dates apply and both sides are Strings, ordering compares
            // lengths, not text, so "zz" is less than "aaa". Other values use their own compareTo,
            // which throws ClassCastException for mixed types such as Boolean against String.
            case 2:
            {
                if (!(leftValue instanceof Comparable) || !(rightValue instanceof Comparable))
                {
                    throw new IllegalArgumentException("Only comparable primitives can be compared with greater than / lower than");
                }
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) < 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.before(rightDate);
                }
                else
                {
                    if(leftValue instanceof String && rightValue instanceof String)
                    {
                        return String.valueOf(leftValue).length() < String.valueOf(rightValue).length();
                    }
                    return ((Comparable) leftValue).compareTo(rightValue) < 0;
                }
            }
            case 3:
            {
                if (!(leftValue instanceof Comparable) || !(rightValue instanceof Comparable))
                {
                    throw new IllegalArgumentException("Only comparable primitives can be compared with greater than / lower than");
                }
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) > 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.after(rightDate);
                }
                else
                {
                    if(leftValue instanceof String && rightValue instanceof String)
                    {
                        return String.valueOf(leftValue).length() > String.valueOf(rightValue).length();
                    }
                    return ((Comparable) leftValue).compareTo(rightValue) > 0;
                }
            }
            // Unlike codes 2 and 3, one String side is enough to compare text lengths; "ab"
            // against true compares 2 with 4 and holds.
            case 4:
            {
                if (!(leftValue instanceof Comparable) || !(rightValue instanceof Comparable))
                {
                    throw new IllegalArgumentException("Only comparable primitives can be compared with greater than / lower than");
                }
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) <= 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.compareTo(rightDate) == 0 || leftDate.before(rightDate);
                }
                else
                {
                    if(leftValue instanceof String || rightValue instanceof String)
                    {
                        return String.valueOf(leftValue).length() <= String.valueOf(rightValue).length();
                    }
                    return ((Comparable) leftValue).compareTo(rightValue) <= 0;
                }
            }
            case 5:
            {
                if (!(leftValue instanceof Comparable) || !(rightValue instanceof Comparable))
                {
                    throw new IllegalArgumentException("Only comparable primitives can be compared with greater than / lower than");
                }
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) >= 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.compareTo(rightDate) == 0 || leftDate.after(rightDate);
                }
                else
                {
                    if(leftValue instanceof String || rightValue instanceof String)
                    {
                        return String.valueOf(leftValue).length() >= String.valueOf(rightValue).length();
                    }
                    return ((Comparable) leftValue).compareTo(rightValue) >= 0;
                }
            }
            case 100:
                // The cast fails with ClassCastException when leftValue is not a CharSequence, for
                // example a Number.
                return TextUtils.isEmpty((CharSequence)leftValue);
            // The numeric and date checks match code 1; only the final fallback differs, by
            // requiring a non-null leftValue.
            case 6:
            {
                Number leftNumber = toNumber(leftValue);
                Number rightNumber = toNumber(rightValue);
                Date leftDate = toDate(leftValue);
                Date rightDate = toDate(rightValue);

                if (leftNumber != null && rightNumber != null)
                {
                    return compareNumbers(leftNumber, rightNumber) != 0;
                }
                else if (leftDate != null && rightDate != null)
                {
                    return leftDate.compareTo(rightDate) != 0;
                }
                else
                {
                    return leftValue != null && !leftValue.equals(rightValue);
                }
            }
            // Text tests apply only when leftValue is a String. rightValue goes through
            // String.valueOf, so a null rule side becomes the text null.
            case 7:
                if (leftValue instanceof String)
                {
                    return String.valueOf(leftValue).startsWith(String.valueOf(rightValue));
                }
                return false;
            case 8:
                if (leftValue instanceof String)
                {
                    return String.valueOf(leftValue).endsWith(String.valueOf(rightValue));
                }
                return false;
            case 9:
                if (leftValue instanceof String)
                {
                    return String.valueOf(leftValue).contains(String.valueOf(rightValue));
                }
                return false;
            // Codes 10 and 11 test presence only; rightValue is ignored.
            case 10:
                return leftValue != null;
            case 11:
                return leftValue == null;
        }
        return false;
    }

    /**
     * Evaluates one rule for an element and then either runs its actions or deactivates them. The
     * rule items form an AND chain that stops at the first false item. Actions run only when all
     * items hold and ActionsDo has no executed action recorded for the same element and rule.
     */
    private void executeRule(final Rule rule, final Element_Rule elementRule, Configuration selectedConfiguration, final Element element, Map<String, Element> elementCache, boolean useTransaction, boolean noEvent, int rulesSize)
    {
        // Refreshes the rule from the database before its items and actions are read.
        App.getDatabase().executeTransaction(rule::load);

        long start = System.currentTimeMillis();
        Logger.info(getClass(), "COND: Executing AND Conditions of Rule " + rule.id + ", with context key " + rule.contextKey + " ...");
        boolean conditionsMet = true;
        for (RuleItem ruleItem : rule.getRuleItems())
        {
            if(!evaluateAndRule(ruleItem, selectedConfiguration, elementCache, rule.contextKey))
            {
                Logger.info(getClass(), "COND: Skipping remaining Conditions of Rule " + rule.id + ", with context key " + rule.contextKey
                        + " because ruleItem " + ruleItem.id + " returnt \"false\" while executing AND Conditions. ConditionsMet will be \"false\"");
                conditionsMet = false;
                break;
            }
        }
        long end = System.currentTimeMillis();
        Logger.info(getClass(), "COND: Conditions of Rule " + rule.id + ", with context key " + rule.contextKey + " checked in " + (end - start) + " milliseconds. ConditionsMet: " + conditionsMet);

        boolean elementExists = false;
        try
        {
            // A match needs the element id and sub-id plus the rule id and context key, so the
            // same rule can still run for another sub-id of the element.
            for (ExecutedAction executedAction : actionsDo.executedActions)
            {
                if (executedAction.element.elementId.equals(element.elementId) && executedAction.element.subId.equals(element.subId) && executedAction.rule.id.equals(rule.id) && executedAction.rule.contextKey.equals(rule.contextKey))
                {
                    elementExists = true;
                    break;
                }
            }
        } catch (NullPointerException e)
        {
            // A null part in a recorded action ends the scan with elementExists as found so far;
            // if no match was seen before it, the rule's actions can run again.
            Logger.error(getClass(), "elementExists check", e);
        }
        // A linked Element_Rule is saved in both outcomes, before its actions run or are
        // deactivated.
        if (elementRule != null)
        {
            if (conditionsMet && !elementExists)
            {
                App.getDatabase().executeTransaction(elementRule::save);
                actionsDo.executeRuleActions(rule, elementRule, selectedConfiguration, useTransaction, elementCache, element, noEvent, rulesSize);
            } else
            {
                App.getDatabase().executeTransaction(elementRule::save);
                // Only actions with a non-zero status that are still active are switched off, and
                // each one is saved in its own transaction.
                for (HAction action : rule.getActions())
                {
                    if (action.status != 0 && action.active)
                    {
                        action.active = false;
                        App.getDatabase().executeTransaction(action::save);
                    }
                }
            }
        } else
        {
            if (conditionsMet && !elementExists)
            {
                actionsDo.executeRuleActions(rule, null, selectedConfiguration, useTransaction, elementCache, element, noEvent, rulesSize);
            } else
            {
                for (HAction action : rule.getActions())
                {
                    if (action.status != 0 && action.active)
                    {
                        action.active = false;
                        App.getDatabase().executeTransaction(action::save);
                    }
                }
            }
        }
    }

    /**
     * Entry point for a single element. It uses no selected configuration, so the element's own
     * configuration is looked up, and it passes no element cache and enables events.
     * isLeavingElement is passed on as the useTransaction argument.
     */
    public void checkElement(Element element, boolean isLeavingElement)
    {
        try
        {
            // lets the timeout exception be caught here
            if (false)
            {
                throw (HabblTimeoutException) null;
            }
            executeRules(element, isLeavingElement, null, null, false);
        } catch (HabblTimeoutException ex)
        {
            Logger.warningWithError(getClass(), "Timeout with HabblTimeoutException", ex);
        }
    }

    /**
     * Runs the rules linked to the element first, then the rules of selectedConfiguration, or of
     * the element's own configuration when that is null. With an element cache or noEvent set, no
     * mode events are posted, and noEvent also skips flushing executed actions.
     */
    public void executeRules(Element element, boolean useTransaction, Configuration selectedConfiguration, Map<String, Element> elementCache, boolean noEvent)
    {
        Logger.info(getClass(), "Starting rules execution for element " + element.elementId + ", with context key " + element.subId);
        long start = System.currentTimeMillis();

        final Configuration[] tempConf = new Configuration[1];
        final boolean[] noRules = {false};

        final Collection<Element_Rule> elementRules = new ArrayList<>();
        final Collection<Rule> rules = new ArrayList<>();

        App.getDatabase().executeTransaction(wrapper -> {
            List<Element_Rule> elementRuleList = element.loadElementRules(wrapper);
            // noRules starts from the linked rules alone. Only the branch without a selected
            // configuration clears it, and it does so when the configuration returns a rule list,
            // even an empty one.
            noRules[0] = elementRuleList == null || elementRuleList.isEmpty();
            if (!noRules[0])
            {
                elementRules.addAll(elementRuleList);
            }

            if (selectedConfiguration == null)
            {
                Configuration tempConfig = element.getConfiguration(wrapper);
                tempConf[0] = tempConfig;
                if (tempConfig != null)
                {
                    List<Rule> tempRules = tempConfig.getRules(wrapper);
                    if (tempRules != null)
                    {
                        Logger.info(getClass(), "GLOBAL RULES SIZE " + tempRules.size());
                        rules.addAll(tempRules);
                        noRules[0] = false;
                    }
                }
            }
            else
            {
                // selectedConfiguration.getRules must return a non-null list here, since adding a
                // null collection throws NullPointerException.
                tempConf[0] = selectedConfiguration;
                int currentSize = rules.size();
                rules.addAll(selectedConfiguration.getRules(wrapper));
                Logger.info(getClass(), "GLOBAL RULES SIZE " + (rules.size() - currentSize));
            }
        });

        // Posting through a main-looper Handler delivers the start and end events to subscribers
        // on the main thread, in the order they were posted.
        if(elementCache == null && !noEvent)
        {
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new ProcessRulesModeEvent(element.elementId, true)));
        }

        // first execute the elementRules
        for (Element_Rule elementRule : elementRules)
        {
            // Linked rules pass their Element_Rule so executeRule can save it. rulesSize is the
            // combined count of both loops, not the size of this loop alone.
            executeRule(elementRule.getRule(), elementRule, tempConf[0], element, elementCache, useTransaction, noEvent, elementRules.size() + rules.size());
            checkTimeout();
        }

        // then execute the configuration rules
        for (Rule rule : rules)
        {
            executeRule(rule, null, tempConf[0], element, elementCache, useTransaction, noEvent, elementRules.size() + rules.size());
            checkTimeout();
        }

        if (!noEvent)
        {
            // Pending executed actions are flushed once after both loops, not after each rule.
            actionsDo.flushExecutedActions();
        }

        // The end event also requires noRules to be false, so a run with noRules true posts the
        // start event above but not this one.
        if (elementCache == null && !noRules[0] && !noEvent)
        {
            new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new ProcessRulesModeEvent(element.elementId, false)));
        }

        long end = System.currentTimeMillis();

        // The cache is cleared only when the run completes. An exception from a rule or from
        // checkTimeout leaves it filled until a later run clears it.
        ActionsCache.INSTANCE.getCache().clear();

        Logger.info(getClass(), "Conditions and Actions for Element " + element.elementId + ", with context key " + element.subId + " executed in " + (end - start) + " milliseconds");
    }

    /**
     * Builds an element's state JSON inside a transaction. A null element yields the empty string,
     * which compareRulePayload treats as a failed condition. The cache flag passed to toStateJson
     * is true exactly when a cache map is given.
     */
    static String getElementPayload(Element element, Map<String, Element> elementCache)
    {
        final String[] payload = {""};
        if (element != null)
        {
            App.getDatabase().executeTransaction(wrapper -> payload[0] = element.toStateJson(wrapper, elementCache != null, elementCache, false, true));
        }

        return payload[0];
    }

    /**
     * Tries HH:mm before yyyy-MM-dd with the app locale and returns the first successful parse.
     * For example, "14:05" parses as a time of day, while text matching neither pattern gives
     * null. A new formatter is made per attempt, so none is shared between calls. A null argument
     * throws NullPointerException.
     */
    private Date toDate(Object o)
    {
        String[] formats = new String[] { "HH:mm", "yyyy-MM-dd" };

        for (String format : formats)
        {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, LocaleManager.getLocale());

            try
            {
                return dateFormat.parse(o.toString());
            }
            catch (ParseException ex)
            {
                //noinspection UnnecessaryContinue
                continue;

            }
        }

        return null;
    }

    /**
     * Compares through double values converted with BigDecimal.valueOf, so 1.5 and 1.50 are equal
     * whatever their scale. Longs beyond 2^53 lose digits on the way; for example,
     * 9007199254740993 compares equal to 9007199254740992.
     */
    public int compareNumbers(Number num1, Number num2) {
        return BigDecimal.valueOf(num1.doubleValue()).compareTo(BigDecimal.valueOf(num2.doubleValue()));

    }

    /**
     * Returns the text of the JSON primitive at key. It returns null when the path is missing, the
     * value is null, or the value is not a JsonPrimitive, since the failed cast is caught like any
     * other exception.
     */
    private String readPrimitive(DocumentContext ctx, String key)
    {
        JsonPrimitive primitive;
        try
        {
            primitive = ctx.read(key);
            if (primitive == null)
            {
                return null;
            }
        }
        catch(Exception ex)
        {
            return null;
        }
        return primitive.getAsString();
    }

    /**
     * Yields false only when AllDone's text is false in any letter case. An empty payload, a
     * missing key, or any other value such as "no" yields true.
     */
    private boolean isAllDone(String payload)
    {
        if(!TextUtils.isEmpty(payload))
        {
            DocumentContext ctx = JsonPath.parse(payload);
            JsonPrimitive primitive = null;
            try
            {
                primitive = ctx.read("AllDone");
            }
            catch(Exception ignored){}
            if (primitive != null)
            {
                if(primitive.getAsString() != null)
                {
                    if(primitive.getAsString().toLowerCase().equals("false"))
                    {
                        return false;
                    }
                }
            }
        }
        return true;
    }
}
