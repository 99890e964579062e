/*
 * Persists one element row, identified by elementId and subId, with its display and result flags
 * and one nested subtype model chosen by elementType. Children, the owning Configuration and
 * linked rules are found by queries on parentId, configurationId and the Element_Rule link table,
 * and the children and configuration are cached in fields. Server JSON comes in through
 * populateFromJson, updateFromJson and applyTypeJson, and goes out through toJson and toStateJson;
 * the type-specific work is handed to the nested model by a switch on elementType. Writes are
 * gated by the configuration's read mode, and Parcelable copies a subset of fields after reloading
 * the row.
 */
package de.zenvimex.logistics.habbl.work.database;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.cache.IMultiKeyCacheConverter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import de.zenvimex.logistics.habbl.work.api.ElementJsonSerializerService;
import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;
import de.zenvimex.logistics.habbl.work.api.models.HActionFromJson;
import de.zenvimex.logistics.habbl.work.api.models.JsonUtil;
import de.zenvimex.logistics.habbl.work.database.deletion.ConfigurationDeleter;
import de.zenvimex.logistics.habbl.work.database.types.Address;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.Barcode;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.Camera;
import de.zenvimex.logistics.habbl.work.database.types.CargoBarcode;
import de.zenvimex.logistics.habbl.work.database.types.CargoScan;
import de.zenvimex.logistics.habbl.work.database.types.Checklist;
import de.zenvimex.logistics.habbl.work.database.types.Document;
import de.zenvimex.logistics.habbl.work.database.types.ElementLocation;
import de.zenvimex.logistics.habbl.work.database.types.HyperLink;
import de.zenvimex.logistics.habbl.work.database.types.Intent;
import de.zenvimex.logistics.habbl.work.database.types.PackageExchange;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.Signature;
import de.zenvimex.logistics.habbl.work.database.types.StackSort;
import de.zenvimex.logistics.habbl.work.database.types.State;
import de.zenvimex.logistics.habbl.work.database.types.Text;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.UserInput;
import de.zenvimex.logistics.habbl.work.database.types.Workflow;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.helper.reference.ReferenceHelper;
import de.zenvimex.logistics.habbl.work.helper.reference.UnresolvedReference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: Stores a single Element. Based on the element type the corresponding subtype model
 * is held in its own field.
 */
public class Element extends BaseModel implements Serializable, Comparable<Element>, Parcelable
{

	/**
	 * Joins two cache key values into one string, so keys "E1" and "0" become "(E1,0)".
	 */
	public static final IMultiKeyCacheConverter<String> cacheKeyConverter = keys -> "(" + keys[0] + "," + keys[1] + ")";

	/**
	 * Id's and other properties that are used everywhere: to uniquely identify Element
	 */
	public String elementId;

	/**
	 * Subelement id
	 */
	public String subId = "0";

	/**
	 * Human readable reference number
	 */
	public String referenceNumber;

	/**
	 * Holds the translated JSON text built by populateFromJson, and resolveTitle runs reference
	 * resolution on it.
	 */
	public String title;

	/**
	 * Filled like title, and read back through resolveSubtitle.
	 */
	public String subtitle;

	/**
	 * State type key: for example <kind>_<elementType>
	 */
	public String typeKey; // for example; ELEMENT_1 (Kind_ElementType)

	/**
	 * Selects which nested model loadTypeForElement, refresh, applyTypeJson and toStateJson use;
	 * several codes share one model, for example 6 and 7 both use checklist.
	 */
	public int elementType; // ElementType
	// Contains the kind information, for example ELEMENT or FIELD.
	public String kind;

	/**
	 * Stored as the inverse of the payload's IsInvisible flag and written back inverted by toJson.
	 */
	public boolean visible;

	/**
	 * Stored as the inverse of IsDisabled, in the same way as visible.
	 */
	public boolean enabled;

	/**
	 * applyResultJson forces this to true whenever done is set.
	 */
	public boolean hasResult;

	/**
	 * Change it through setDone so that doneDate stays in step.
	 */
	public boolean done;

	/**
	 * Set by setDone, and written by toJson in Globals.utcDateFormat or as JSON null.
	 */
	public Date doneDate;

	/**
	 * Replaced only by a non-empty ResultDate that differs from the current value.
	 */
	public Date resultDate;

	public Date creationDate;

	/**
	 * Carried through the Parcel together with the identity fields.
	 */
	public int position;

	/**
	 * compareTo uses it directly, so both elements being compared need a non-null value.
	 */
	public Integer sortIndex; // sort order

	/**
	 * Cleared by refresh after the element has been reloaded.
	 */
	public boolean needsRefresh;

	public boolean dirty;

	/**
	 * Set by updateFromJson when a save was requested but deferred, instead of writing the row.
	 */
	public boolean deferred;

	// set while pictures of the element are still being downloaded; not stored
	public boolean downloadPending;

	/** Not stored: another element saved together with this one by the scan check list. */
	public Element linkedElement;

	/**
	 * Children are found by matching parentId to this elementId under the same subId, and
	 * resolveValue walks this chain upward.
	 */
	public String parentId; // the parent elementId, can be null

	/**
	 * Key used by getConfiguration, and the scope passed to reference resolution in resolveTitle
	 * and resolveSubtitle.
	 */
	public String configurationId;

	public String extraData;

	/**
	 * Refreshed by touch, save, update, saveWithTimestamp and populateFromJson.
	 */
	public Date modificationDate; // local modification date

	/**
	 * prepareForSave copies this text into json.
	 */
	public String backupLabel;

	// The icon name.
	public String imageResourceName;

	public String iconText;

	// The title max count.
	public int titleMaxCount;

	// The subtitle max count.
	public int subTitleMaxCount;

	// show a time stamp?
	public boolean showTimeStamp;

	public Integer revision;

	/**
	 * Filled by populateFromJson with a JSON array of icon names, from which "___" entries are
	 * dropped.
	 */
	public String symbolsJson; // icon names of the symbols as json array

	/**
	 * writeGps treats 0 as unset, so a coordinate that is exactly 0 is never exported.
	 */
	public float gpsLatitude;

	public float gpsLongitude;

	/**
	 * Holds the last payload passed to updateFromJson or setJson, as text.
	 */
	public String json;

	// nested type models.
	public Address address;
	/**
	 * Only the nested model that matches elementType is touched by the dispatching switches; any
	 * others stay as they were.
	 */
	public Article article;
	public Barcode barcode;
	public BorderoPosition borderoPosition;
	public Camera camera;
	public Checklist checklist;
	public Document document;
	public ElementLocation location;
	public HyperLink hyperLink;
	public Intent intent;
	public PhoneCall phoneCall;
	public Signature signature;
	public ToggleState toggleState;
	public State state;
	public Workflow workflow;
	public Text text;
	public UserInput userInput;
	public PackageExchange packageExchange;
	public StackSort stackSort;
	public CargoScan cargoScan;
	public CargoBarcode cargoBarcode;

	/**
	 * applyThemeKind maps 0 to 4 to kind ELEMENT and 5 to 9 to FIELD; any other value, such as the
	 * -1 fallback, keeps the kind.
	 */
	public int theme;

	public boolean flag;

	//nested List<Element> cached.
	public List<Element> children = null;

	public String description;

	/**
	 * Cache for getConfiguration, fetched again while it is null or has no modificationDate.
	 */
	private Configuration configuration;

	public List<Rule> rules = new ArrayList<>();

	public Element()
	{
	}

	/**
	 * Returns the cached list when it is non-empty; otherwise it queries the rows whose parentId
	 * is this elementId under the same subId. A leaf element therefore runs the query on every
	 * call, because its cached list is empty.
	 */
	public List<Element> getChildren(DatabaseWrapper wrapper)
	{

		if (children == null || children.isEmpty())
		{
			children = SQLite.select()
				.from(Element.class)
				.where(Element_Table.parentId.eq(this.elementId))
				.and(Element_Table.subId.eq(this.subId))
				.queryList(wrapper);
		}
		return children;
	}

	/**
	 * Empties the cache and queries with the model cache disabled; the result is returned but not
	 * stored, so the next getChildren runs its own query.
	 */
	public List reloadChildren(DatabaseWrapper wrapper)
	{
		clearChildren();
		return SQLite.select()
			.from(Element.class)
			.where(Element_Table.parentId.eq(this.elementId))
			.and(Element_Table.subId.eq(this.subId))
			.disableCaching()
			.queryList(wrapper);
	}

	/**
	 * Loads the row whose configurationId matches; if none exists the result is null and the next
	 * call queries again.
	 */
	public Configuration getConfiguration(DatabaseWrapper wrapper)
	{
		if (configuration == null || configuration.modificationDate == null)
			configuration = SQLite.select()
				.from(Configuration.class)
				.where(Configuration_Table.configurationId.eq(this.configurationId))
				.querySingle(wrapper);
		return configuration;
	}

	/**
	 * Returns the rule link rows for this exact elementId and subId pair, unlike loadRules.
	 */
	public List loadElementRules(DatabaseWrapper wrapper)
	{
		return SQLite.select()
			.from(Element_Rule.class)
			.where(Element_Rule_Table.elementId.eq(this.elementId))
			.and(Element_Rule_Table.subId.eq(this.subId))
			.queryList(wrapper);
	}

	/** Stores the given state payload as the element's JSON text. */
	public void setJson(JsonObject json)
	{
		this.json = json.toString();
	}

	/** Takes the backed-up state payload as the element's JSON, which the type models read when they save it. */
	public void prepareForSave()
	{
		// Any text held in json is overwritten, even when backupLabel is null.
		this.json = backupLabel;
	}

	/** Marks the element as changed now and writes it, inside the caller's transaction. */
	public void touch(DatabaseWrapper wrapper)
	{
		this.modificationDate = new Date();
		// update writes only when no configuration exists or read mode is off, but
		// modificationDate is changed in memory either way.
		update(wrapper);
	}

	public String getId()
	{
		return this.elementId;
	}

	public String getContextKey()
	{
		return this.subId;
	}

	public String getCompositeId()
	{
		// Joins both keys with a dot, for example elementId "E1" and subId "0" give "E1.0".
		return this.elementId + "." + this.subId;
	}

	/**
	 * Fills the caller's lists for every rule linked to this element; distinctRule, keyed by rule
	 * id, makes sure each rule's root items and actions are collected only once. When rule 7 is
	 * linked to two elements, the first creates its links and items, and the second only adds an
	 * Element_Rule that points at the Rule already stored in the map.
	 */
	public void collectRules(List ruleItems, HashMap distinctRule, List elementRules,
					  List childOrParentRuleItems, List childElementRules,
					  List childRuleActions, DatabaseWrapper wrapper)
	{
		List<Rule> elementRuleList = this.loadRules(wrapper);
		for (Rule rule : elementRuleList)
		{
			Element_Rule elementRule;
			if (distinctRule.containsKey(rule.id))
				elementRule = new Element_Rule(this, (Rule)distinctRule.get(rule.id), rule.title);
			else
			{
				distinctRule.put(rule.id, rule);
				elementRule = new Element_Rule(this, rule, rule.title);
				// Set before collecting so that the rule's items are gathered in this element's
				// subId context.
				rule.contextKey = this.subId;
				rule.collectRootRuleItems(childOrParentRuleItems, childElementRules, wrapper);
				rule.collectActions(ruleItems, childRuleActions, wrapper);
			}
			elementRules.add(elementRule);
		}
	}

	public List loadRules(DatabaseWrapper wrapper)
	{
		// Link rows are looked up under subId "0" whatever this element's subId is, and caching is
		// disabled so the rows are fresh.
		List<Element_Rule> elementRules = SQLite.select().from(Element_Rule.class).
				where(Element_Rule_Table.elementId.eq(this.elementId)).
				and(Element_Rule_Table.subId.eq("0")).
				disableCaching().queryList(wrapper);

		List<Rule> rules = new ArrayList<>();
		ModelAdapter rule = FlowManager.getModelAdapter(Rule.class);
		for (Element_Rule er : elementRules)
		{
			// Each linked Rule is loaded from the database and then removed from the model cache,
			// so changes made to these instances later, such as contextKey, are not served to
			// other queries from the cache.
			er.rule.load(wrapper);
			rule.removeModelFromCache(er.rule);
			rules.add(er.rule);
		}
		return rules;
	}

	public String resolveSubtitle()
	{
		// Wraps the raw title text with this element and its subId, so that references inside it
		// resolve in this element's context.
		UnresolvedReference toResolve = new UnresolvedReference(subtitle, null, this, subId, null, false);
		return ReferenceHelper.INSTANCE.resolveReferenceById(toResolve, configurationId, true);
	}

	public String resolveTitle()
	{
		UnresolvedReference toResolve = new UnresolvedReference(title, null, this, subId, null, false);
		return ReferenceHelper.INSTANCE.resolveReferenceById(toResolve, configurationId, true);
	}

	public void loadTypeForElement(DatabaseWrapper wrapper)
	{
		try
		{
			// Codes without a case here, such as 20, load nothing. Exceptions, including the one
			// raised when the matching nested model is null, are logged as warnings and swallowed.
			switch (elementType)
			{
				// Not very dynamic, but maps each element type to its subtype model
				case 1:
					address.load(wrapper);
					break;
				case 2:
					article.load(wrapper);
					break;
				case 3:
					barcode.load(wrapper);
					break;
				case 6:
				case 7:
					checklist.load(wrapper);
					break;
				case 8:
				case 15:
					state.load(wrapper);
					break;
				case 9:
					document.load(wrapper);
					break;
				case 10:
					hyperLink.load(wrapper);
					break;
				case 11:
					intent.load(wrapper);
					break;
				case 12:
					location.load(wrapper);
					break;
				case 13:
					phoneCall.load(wrapper);
					break;
				case 14:
					signature.load(wrapper);
					break;
				case 16:
				case 1001:
				case 1002:
					this.text.load(wrapper);
					break;
				case 18:
					workflow.load(wrapper);
					break;
				case 19:
					userInput.load(wrapper);
					break;
				case 17:
					packageExchange.load(wrapper);
					break;
				case 21:
					toggleState.load(wrapper);
					break;
				case 22:
					stackSort.load(wrapper);
					break;
				case 5:
					camera.load(wrapper);
					break;
				case 4:
					borderoPosition.load(wrapper);
					break;
				case 23:
					cargoScan.load(wrapper);
					break;
				case 24:
					cargoBarcode.load(wrapper);
					break;
				default:
					break;
			}
		}
		catch (Exception ex)
		{
			Logger.warningWithError(this.getClass(), "loadTypeForElement", ex);
		}
	}

	// Switches the kind between ELEMENT and FIELD according to the theme
	private static void applyThemeKind(Element e, int newKind)
	{
		// don't change the values if element kind is wrong.
		if (e.kind == null || (!e.kind.equals("ELEMENT") && !e.kind.equals("FIELD")))
		{
			return;
		}

		switch (newKind)
		{
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
				e.kind = "ELEMENT";
				return;
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
				e.kind = "FIELD";
				return;
			default:
				break;
		}
	}

	/**
	 * Builds the outgoing state payload. Missing dates are sent as explicit JSON null, SenderId is
	 * always null, and enabled and visible are inverted back into IsDisabled and IsInvisible.
	 */
	public static JsonObject toJson(Element element)
	{
		JsonObject payload = new JsonObject();
		payload.addProperty("IsDone", element.done);
		payload.addProperty("HasResult", element.hasResult);

		if (element.resultDate != null)
			payload.addProperty("ResultDate", Globals.utcDateFormat.format(element.resultDate));
		else
			payload.add("ResultDate", JsonNull.INSTANCE);

		if (element.doneDate != null)
			payload.addProperty("DoneDate", Globals.utcDateFormat.format(element.doneDate));
		else
			payload.add("DoneDate", JsonNull.INSTANCE);

		payload.add("SenderId", JsonNull.INSTANCE);
		payload.addProperty("IsDisabled", !element.enabled);
		payload.addProperty("IsInvisible", !element.visible);

		payload.addProperty("Theme", element.theme);

		return payload;
	}

	public static Element populateFromJson(Element element, ElementFromJson fromJson, Configuration field)
	{
		// An element without an id is rejected before any field is changed.
		if (fromJson.id == null)
			throw new IllegalArgumentException("Invalid element ID for element found");
		element.elementId = fromJson.id;
		element.referenceNumber = fromJson.referenceNumber;
		element.visible = !GsonHelper.getBoolean(fromJson.payload.get("IsInvisible"), false);
		element.enabled = !(GsonHelper.getBoolean(fromJson.payload.get("IsDisabled"), false));
		element.showTimeStamp = GsonHelper.getBoolean(fromJson.payload.get("ShowTimeStamp"), false);

		// Theme defaults to -1, which applyThemeKind ignores, so the current kind is kept.
		element.theme = GsonHelper.getInt(fromJson.payload.get("Theme"), -1);
		applyThemeKind(element, element.theme);

		// Built after applyThemeKind because it embeds the kind; for example, kind FIELD with type
		// 3 gives "FIELD_3".
		element.typeKey = element.kind + "_" + fromJson.elementType;
		element.elementType = fromJson.elementType;
		element.imageResourceName = Globals.resolveIconName(
			GsonHelper.getString(fromJson.payload.get("ImageResourceName"), ""), element.elementType);

		// Title and Subtitle are taken as JSON objects and translated into the configuration's
		// language.
		element.title = Globals.toTranslatedJson(GsonHelper.getObject(fromJson.payload.get("Title")).toString(),
			field.language);
		element.subtitle = Globals.toTranslatedJson(GsonHelper.getObject(fromJson.payload.get("Subtitle")).toString(),
			field.language);
		element.subTitleMaxCount = GsonHelper.getInt(fromJson.payload.get("SubTitleMaxCount"), 0);
		element.titleMaxCount = GsonHelper.getInt(fromJson.payload.get("TitleMaxCount"), 0);
		element.configurationId = field.configurationId;
		element.modificationDate = new Date();

		JsonArray subJsonElements = GsonHelper.getArray(fromJson.payload.get("Symbols"));

		JsonArray reducedElements = new JsonArray();
		// Every Symbols entry is read as an object with an Icon string, and only names other than
		// "___" are kept.
		for (JsonElement subElement : subJsonElements)
		{
			String iconName = subElement.getAsJsonObject().get("Icon").getAsString();
			if (!"___".equals(iconName))
				reducedElements.add(iconName);
		}
		element.symbolsJson = reducedElements.toString();

		// Each disabled action is inserted in its own transaction, with priority 0, 1, 2 in list
		// order and code set to the configuration id.
		int orderPosition = 0;
		JsonElement disabledObjectOrDefault = GsonHelper.getObjectOrDefault(fromJson.payload.get("DisabledActions"), null);

		if (disabledObjectOrDefault != null)
		{
			// The actions are parsed from the DisabledActions value through getAsJsonObject()
			// before being mapped.
			List<HActionFromJson> list = (List<HActionFromJson>)JsonUtil.fromJsonList(fromJson.payload.get("DisabledActions").
					getAsJsonObject().
					toString(),
				HActionFromJson.class);

			if (list != null)
			{
				for (HActionFromJson fromJsonItem : list)
				{
					HAction action = ElementJsonSerializerService.buildAction(fromJsonItem, field);
					action.element = element;
					action.priority = orderPosition;
					action.code = field.configurationId;
					App.getDatabase().executeTransaction(wrapper -> action.insert(wrapper));
					orderPosition++;
				}
			}
		}
		return element;
	}

	public static String getElementValue(Element element)
	{
		// A one-slot array carries the result out of the transaction lambda; it stays null when
		// the element has no configuration.
		final String[] value = new String[1];
		App.getDatabase().executeTransaction(wrapper -> value[0] = resolveValue(element, wrapper));
		return value[0];
	}

	private static String resolveValue(Element element, DatabaseWrapper wrapper)
	{
		// Reloads the row first so that parentId and configurationId reflect the stored state
		// before the parents are walked.
		element.load(wrapper);
		Element parent = null;
		if (element.parentId != null)
		{
			parent = Element.findByIds(element.parentId, element.subId, wrapper);
			Element.cascadeParents(parent, wrapper);
		}

		if (element.getConfiguration(wrapper) != null)
		{
			return element.getConfiguration(wrapper).appConfigurationId;
		}
		return null;
	}

	/**
	 * Recurses from the given parent up to the root, one database lookup per ancestor, and fills
	 * each ancestor's cached configuration on the way back down.
	 */
	private static void cascadeParents(Element parent, DatabaseWrapper wrapper)
	{
		if (parent != null && parent.parentId != null)
		{
			Element instance = Element.findByIds(parent.parentId, parent.subId, wrapper);
			Element.cascadeParents(instance, wrapper);
		}
		if (parent != null && parent.getConfiguration(wrapper) != null)
		{
			parent.getConfiguration(wrapper);
		}
	}

	/**
	 * Returns null when no row has this key pair.
	 */
	public static Element findByIds(String elementId, String subId, DatabaseWrapper wrapper)
	{
		return SQLite.select()
			.from(Element.class)
			.where(Element_Table.elementId.eq(elementId))
			.and(Element_Table.subId.eq(subId))
			.querySingle(wrapper);
	}

	// Reloads this element and its children and drops the cached subtype data.
	public void refresh()
	{
		// Reloads the row, clears needsRefresh and refreshes every child recursively, then clears
		// the cache of the nested model that matches elementType. Finally it evicts this element
		// from the model cache by elementId, so the next query builds a new instance.
		App.getDatabase().executeTransaction(this::load);
		needsRefresh = false;
		for (Element child : (List<Element>) getOrLoadChildren())
			child.refresh();

		switch (elementType)
		{
			case 1:
				if (address != null)
					address.clearCache();
				break;
			case 2:
				if (article != null)
					article.clearCache();
				break;
			case 3:
				if (barcode != null)
					barcode.clearCache();
				break;
			case 4:
				if (borderoPosition != null)
					borderoPosition.clearCache();
				break;
			case 5:
				if (camera != null)
					camera.clearCache();
				break;
			case 6:
			case 7:
				if (checklist != null)
					checklist.clearCache();
				break;
			case 8:
			case 15:
				if (state != null)
					state.clearCache();
				break;
			case 9:
				if (document != null)
					document.clearCache();
				break;
			case 10:
				if (hyperLink != null)
					hyperLink.clearCache();
				break;
			case 11:
				if (intent != null)
					intent.clearCache();
				break;
			case 12:
				if (location != null)
					location.clearCache();
				break;
			case 13:
				if (phoneCall != null)
					phoneCall.clearCache();
				break;
			case 14:
				if (signature != null)
					signature.clearCache();
				break;
			case 16:
				if (text != null)
					text.clearCache();
				break;
			case 17:
				if (packageExchange != null)
					packageExchange.clearCache();
				break;
			case 18:
				if (workflow != null)
					workflow.clearCache();
				break;
			case 19:
				if (userInput != null)
					userInput.clearCache();
				break;
			case 21:
				if (toggleState != null)
					toggleState.clearCache();
				break;
			case 22:
				if (stackSort != null)
					stackSort.clearCache();
				break;
			case 23:
				if (cargoScan != null)
					cargoScan.clearCache();
				break;
			case 24:
				if (cargoBarcode != null)
					cargoBarcode.clearCache();
				break;
			default:
				break;
		}
		((ModelAdapter) FlowManager.getInstanceAdapter(getClass())).getModelCache().removeModel(elementId);
	}

	/**
	 * Drops the cached children, they are loaded again on the next access.
	 */
	public void clearChildren()
	{
		children = null;
	}

	// === ********* Update/Save/Get Methods *********

	public boolean updateFromJson(JsonObject root, boolean save, boolean deferred, DatabaseWrapper wrapper)
	{

		// The payload is the root object itself.
		JsonObject payload = root;

		// Both apply calls run before their results are combined, so result fields are applied
		// even when basic data already changed; folding them into one || expression would skip the
		// second call.
		boolean basicData = applyBasicJson(payload);
		boolean resultData = applyResultJson(payload);
		// The payload text is stored even when no field changed, but it is written only when a
		// save happens.
		this.json = root.toString();
		// Returns true only when a field changed and saving was requested. A deferred save just
		// raises the flag; otherwise the row is written with the configuration already cached.
		boolean needsSchemaChange = basicData || resultData;
		if (needsSchemaChange && save)
		{
			if (deferred)
			{
				this.deferred = true;
			}
			else
			{
				setConfigurationAndSave(wrapper, this.configuration);
			}
			return true;
		}
		return false;
	}

	/**
	 * Only keys present in the payload are considered, and the result tells whether any stored
	 * value differed.
	 */
	public boolean applyBasicJson(JsonObject payload)
	{
		boolean changesApplied = false;
		if (payload.get("IsInvisible") != null)
		{
			boolean visibleChange = !GsonHelper.getBoolean(payload.get("IsInvisible"), false);

			if (visibleChange != this.visible)
			{
				visible = visibleChange;
				changesApplied = true;
			}
		}
		if (payload.get("IsDisabled") != null)
		{
			boolean enabledChange = !GsonHelper.getBoolean(payload.get("IsDisabled"), false);
			if (enabledChange != this.enabled)
			{
				this.enabled = enabledChange;
				changesApplied = true;
			}
		}

		// Apply field / element change.
		if (payload.get("Theme") != null)
		{
			// A Theme key requires a non-null kind here. The fallback keeps the current kind,
			// since 5 maps to FIELD and 0 to ELEMENT in applyThemeKind.
			boolean isField = kind.equals("FIELD");
			int defaultValue = isField ? 5 : 0;
			int themeChange = GsonHelper.getInt(payload.get("Theme"), defaultValue);
			if (themeChange != this.theme)
			{
				this.theme = themeChange;
				Element.applyThemeKind(this, this.theme);
				// typeKey is rebuilt after a kind switch; for example, theme 2 on a FIELD of type
				// 3 gives "ELEMENT_3".
				typeKey = kind + "_" + elementType;
				changesApplied = true;
			}
		}
		return changesApplied;
	}

	// Applies the result data
	public boolean applyResultJson(JsonObject payload)
	{
		// While done is set, HasResult in the payload is ignored and hasResult is forced to true,
		// and that forcing alone does not count as a change.
		boolean changesApplied = false;

		if (payload.get("IsDone") != null)
		{
			boolean doneChange = GsonHelper.getBoolean(payload.get("IsDone"), false);
			if (this.done != doneChange)
			{
				this.done = doneChange;
				changesApplied = true;
			}
		}

		// A done element always has a result.
		if (done)
			this.hasResult = true;
		else if (payload.get("HasResult") != null)
		{
			boolean hasResultChange = GsonHelper.getBoolean(payload.get("HasResult"), false);
			if (this.hasResult != hasResultChange)
			{
				this.hasResult = hasResultChange;
				changesApplied = true;
			}
		}
		// An absent or empty ResultDate leaves resultDate as it is; a parsed date counts as a
		// change only when it differs.
		String creationDate = GsonHelper.getString(payload.get("ResultDate"), "");
		if (!TextUtils.isEmpty(creationDate))
		{
			Date newResultDate = Globals.parseUtcDate(creationDate);
			if (!newResultDate.equals(this.resultDate))
			{
				this.resultDate = newResultDate;
				changesApplied = true;
			}
		}
		return changesApplied;
	}

	public void setDone(boolean done)
	{
		// doneDate follows done: it is stamped with the current time when done is set and cleared
		// when done is unset.
		this.done = done;
		if (done)
			this.doneDate = new Date();
		else
			this.doneDate = null;
	}

	/**
	 * Editing is allowed only when a configuration exists and read mode is off. Each case reloads
	 * its nested model before handing it the payload, and cases whose model is null are skipped.
	 */
	public void applyTypeJson(JsonObject payload, boolean save, Map<String, Element> files, int apiLevel, DatabaseWrapper wrapper)
	{
		Configuration conf = getConfiguration(wrapper);

		boolean isEditable = conf != null && !conf.readModeConfigActive;
		switch (elementType)
		{
			case 1:
				if (address != null)
				{
					address.load(wrapper);
					address.applyJson(this, payload, isEditable, wrapper, save);
				}
				break;
			case 3:
				if (barcode != null)
				{
					barcode.load(wrapper);
					barcode.loadItemsFromJson(conf, this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;
			case 2:
				if (article != null)
				{
					article.load(wrapper);
					article.importScannedBarcodes(conf, this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;

			case 4:
				if (borderoPosition != null)
				{
					borderoPosition.load(wrapper);
					borderoPosition.updateFromJson(conf, this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;
			case 5:
				if (camera != null)
				{
					camera.load(wrapper);
					camera.updateFromJson(conf, this, payload, isEditable, wrapper, save);
				}
				break;
			case 6:
			case 7:
				if (checklist != null)
				{
					checklist.load(wrapper);
					checklist.applyPayload(this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;
			case 9:
				document.load(wrapper);
				document.updateElement(this, payload, isEditable, wrapper, save);
				break;

			case 19:
				if (userInput != null)
				{
					userInput.load(wrapper);
					userInput.updateFromJson(this, payload, isEditable, conf, wrapper, save, apiLevel);
				}
				break;
			case 12:
				if (location != null)
				{
					location.load(wrapper);
					location.updateFromJson(this, payload, isEditable, wrapper, save);
				}
				break;
			case 8:
			case 15:
				if (state != null)
				{
					state.load(wrapper);
					state.applyStateUpdate(this, payload, isEditable, this.elementType, wrapper, save);
				}
				break;

			case 16:
			case 20:
			case 1001:
			case 1002:
				if(text != null){
					text.load(wrapper);
					// Text handles the payload through a static call that receives this element.
					Text.applyJson(this, payload, isEditable, wrapper, save);
				}

				break;
			case 21:
				if (toggleState != null)
				{
					toggleState.load(wrapper);
					toggleState.mergeFromJson(this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;

			case 22:
				if (stackSort != null)
				{
					stackSort.load(wrapper);
					stackSort.updateSortedValues(this, payload, isEditable, wrapper, save);
				}
				break;

			case 18:
				if (workflow != null)
				{
					workflow.load(wrapper);
					workflow.updateFromElement(this, payload, isEditable, wrapper, save);
				}
				break;

			case 14:
				if (signature != null)
				{
					signature.load(wrapper);
					signature.updateFromPayload(this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;

			case 13:
				if (phoneCall != null)
				{
					phoneCall.load(wrapper);
					phoneCall.updateFromJson(this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;

			case 10:
				if (hyperLink != null)
				{
					hyperLink.load(wrapper);
					hyperLink.saveToElement(this, payload, isEditable, wrapper, save);
				}
				break;

			case 11:
				if (intent != null)
				{
					intent.load(wrapper);
					intent.applyResult(this, payload, isEditable, wrapper, save, apiLevel);
				}
				break;

			case 17:
				if (packageExchange != null)
				{
					packageExchange.load(wrapper);
					packageExchange.applyJson(conf, this, payload, isEditable, wrapper, save);
				}
				break;
			case 24:
				if (cargoBarcode != null)
				{
					cargoBarcode.load(wrapper);
					cargoBarcode.loadItemsFromJson(conf, this, payload, isEditable, wrapper,
						save, apiLevel);
				}
				break;
			case 23:
				if (cargoScan != null)
				{
					cargoScan.load(wrapper);
					cargoScan.loadFromJsonPayload(conf, this, payload, isEditable, wrapper, save, apiLevel, null);
				}
				break;
		}
	}

	public void applyJson(JsonObject payload, boolean save, Map<String, Element> files, DatabaseWrapper wrapper)
	{
		// Always passes apiLevel 0.
		applyTypeJson(payload, save, files, 0, wrapper);
	}

	/**
	 * Returns the state for this Element
	 */
	public String toStateJson(DatabaseWrapper wrapper, boolean editedOnly, Map<String, Element> files, boolean withResult,
							  boolean onlyRead)
	{
		// Returns the nested model's state JSON for this element. A listed type whose model is
		// null falls through to Text.toJsonString, and an unknown type is logged and returns "".
		switch (elementType)
		{
			case 1:
				if (address != null)
					return address.toJsonString(this);
				break;
			case 2:
				if (article != null)
					return article.buildScannedBarcodesJson(this, wrapper, editedOnly);
				break;
			case 3:
				if (barcode != null)
					return barcode.toStatePayloadJson(this, wrapper, editedOnly, withResult);
				break;

			case 4:
				if (borderoPosition != null)
					return borderoPosition.serializeScannedBarcodes(this, wrapper, editedOnly, withResult);
				break;

			case 5:
				if (camera != null)
					return camera.toJsonString(this, wrapper, editedOnly);
				break;
			case 6:
			case 7:
				if (checklist != null)
					return checklist.buildPayload(this, wrapper, editedOnly);
				break;
			case 9:
			case 20:
				if (document != null)
					return document.toJson(this);
				break;

			case 14:
				if (signature != null)
					return signature.toJsonPayload(this, wrapper, editedOnly, files, onlyRead);
				break;

			case 19:
				if (userInput != null)
					return userInput.toJsonString(this, wrapper, editedOnly);
				break;

			case 18:
				if (workflow != null)
					return workflow.toJsonString(this, wrapper, editedOnly);
				break;

			case 12:
				if (location != null)
					return location.toJson(this, wrapper, editedOnly);
				break;
			case 8:
			case 15:
				if (state != null)
					return state.buildStateJson(this, wrapper, editedOnly);
				break;
			case 21:
				if (toggleState != null)
					return toggleState.toJsonString(this, wrapper, editedOnly);
				break;
			case 16:
				// Type 16 always uses the Text form, with no null check on text.
				return Text.toJsonString(this);

			case 11:
				if (intent != null)
					return intent.toElementJson(this, wrapper, editedOnly);
				break;

			case 13:
				if (phoneCall != null)
					return phoneCall.toJson(this, wrapper, editedOnly);
				break;

			case 10:
				if (hyperLink != null)
					return hyperLink.toJsonString(this);
				break;

			case 17:
				if (packageExchange != null)
					return packageExchange.toJson(this, wrapper, editedOnly);
				break;

			case 22:
				if (stackSort != null)
					return stackSort.toJsonString(this, wrapper, editedOnly);
				break;
			case 23:
				if (cargoScan != null)
					return cargoScan.toPayloadJson(this, wrapper, editedOnly, null, withResult);
				break;
			case 24:
				if (cargoBarcode != null)
					return cargoBarcode.toStatePayloadJson(this, wrapper, editedOnly, withResult);
				break;
			default:
				Logger.error(this.getClass(), "Element toStateJson no Method for: " + this.elementType, null);
				return "";
		}
		return Text.toJsonString(this);
	}

	/**
	 * Deletes the order of this (root) element from the database: the configuration row refers to
	 * the element, so ConfigurationDeleter removes the order's rows and then the configuration.
	 */
	public void deleteFromDatabase()
	{
		// Loads the row inside a transaction only to obtain its configuration, then deletes that
		// configuration outside the transaction; nothing happens when there is no configuration.
		final Configuration[] conf = new Configuration[1];
		App.getDatabase().executeTransaction(wrapper -> {
			load(wrapper);
			conf[0] = getConfiguration(wrapper);
		});
		if (conf[0] != null)
			ConfigurationDeleter.INSTANCE.deleteConfiguration(conf[0], false, false);
	}

	/**
	 * Deletes the children recursively first. Then it detaches the nested models, updates this row
	 * so it no longer refers to them, deletes each detached model and finally deletes the row
	 * itself.
	 */
	@Override
	public boolean delete(DatabaseWrapper wrapper)
	{
		//children
		for (Element child : getChildren(wrapper))
			child.delete(wrapper);

		// Nested structures
		Address ad = this.address;
		this.address = null;
		Article ar = this.article;
		this.article = null;
		Barcode bar = this.barcode;
		this.barcode = null;
		BorderoPosition po = this.borderoPosition;
		this.borderoPosition = null;
		Camera cam = this.camera;
		this.camera = null;
		Checklist che = this.checklist;
		this.checklist = null;
		Document doc = this.document;
		this.document = null;
		ElementLocation loc = this.location;
		this.location = null;
		HyperLink hlyp = this.hyperLink;
		this.hyperLink = null;
		Intent na = this.intent;
		this.intent = null;
		PhoneCall cll = this.phoneCall;
		this.phoneCall = null;
		Signature sig = this.signature;
		this.signature = null;
		ToggleState tog = this.toggleState;
		this.toggleState = null;
		State sta = this.state;
		this.state = null;

		Workflow workflow = this.workflow;
		this.workflow = null;

		Text text = this.text;
		this.text = null;

		UserInput userInput = this.userInput;
		this.userInput = null;

		PackageExchange packageExchange = this.packageExchange;
		this.packageExchange = null;

		StackSort stackSort = this.stackSort;
		this.stackSort = null;

		// save / delete
		update(wrapper);

		deleteIfPresent(ad, wrapper);
		deleteIfPresent(ar, wrapper);
		deleteIfPresent(bar, wrapper);
		deleteIfPresent(po, wrapper);
		deleteIfPresent(cam, wrapper);
		deleteIfPresent(che, wrapper);
		deleteIfPresent(doc, wrapper);
		deleteIfPresent(loc, wrapper);
		deleteIfPresent(hlyp, wrapper);
		deleteIfPresent(na, wrapper);
		deleteIfPresent(cll, wrapper);
		deleteIfPresent(sig, wrapper);
		deleteIfPresent(tog, wrapper);
		deleteIfPresent(sta, wrapper);
		deleteIfPresent(workflow, wrapper);
		deleteIfPresent(text, wrapper);
		deleteIfPresent(userInput, wrapper);
		deleteIfPresent(packageExchange, wrapper);
		deleteIfPresent(stackSort, wrapper);

		return super.delete(wrapper);
	}

	private void deleteIfPresent(BaseModel baseModel, DatabaseWrapper wrapper)
	{
		if (baseModel != null)
			baseModel.delete(wrapper);
	}

	/**
	 * The configuration is cached before the update because update reads it to check read mode.
	 */
	public boolean setConfigurationAndSave(DatabaseWrapper wrapper, Configuration configuration)
	{
		this.configuration = configuration;
		return update(wrapper);
	}

	// Sets the modification date and saves without the read mode check.
	public void saveWithTimestamp(DatabaseWrapper wrapper)
	{
		this.modificationDate = new Date();
		// Calls the base update directly, so the row is written even while read mode is active.
		super.update(wrapper);
	}

	// === ********* ParcelAble Methods *********

	@Override
	public int describeContents()
	{
		// No file descriptors are written to the Parcel.
		return 0;
	}

	@Override
	public boolean save(DatabaseWrapper wrapper)
	{
		try
		{
			// Unlike update, save refuses when there is no configuration at all, as well as in
			// read mode.
			Configuration conf = getConfiguration(wrapper);
			if (conf == null || conf.readModeConfigActive)
				return false;

			this.modificationDate = new Date();
			return super.save(wrapper);
		}
		catch (NullPointerException npe)
		{
			// A NullPointerException is logged and the base save is still attempted.
			Logger.error(this.getClass(), "Element build", npe);
		}
		return super.save(wrapper);
	}

	@Override
	public boolean update(DatabaseWrapper wrapper)
	{
		Configuration conf = getConfiguration(wrapper);
		// A missing configuration allows the write; only an active read mode blocks it.
		if (conf == null || !conf.readModeConfigActive)
		{
			this.modificationDate = new Date();
			return super.update(wrapper);
		}
		return false;
	}

	/**
	 * Writes the GPS coordinates to the given JsonObject when both of them are set
	 */
	public void writeGps(JsonObject jsonElementData)
	{

		// Both coordinates must be non-zero; latitude 0 with longitude 8.6 writes nothing.
		if (gpsLatitude != 0.0f && gpsLongitude != 0.0f)
		{
			jsonElementData.addProperty("GPSLatitude", gpsLatitude);
			jsonElementData.addProperty("GPSLongitude", gpsLongitude);
		}
	}

	@Override
	public int compareTo(Element another)
	{
		return sortIndex.compareTo(another.sortIndex);
	}

	// === ********* Debugging aid methods *********

	@Override
	public String toString()
	{
		return this.getClass().getSimpleName() +
			" -> Type: " + (typeKey == null ? "null" : typeKey) +
			", ID: " + this.elementId +
			", ModificationDate: " + this.modificationDate;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The row is reloaded first, so the Parcel carries the stored values and any unsaved
		// changes in memory are replaced. Values are written in the exact order the Parcel
		// constructor reads them.
		App.getDatabase().executeTransaction(wrapper -> Element.this.load(wrapper));
		dest.writeString(this.elementId);
		dest.writeString(this.subId);
		dest.writeString(this.referenceNumber);
		dest.writeString(this.title);
		dest.writeString(this.subtitle);
		dest.writeString(this.typeKey);
		dest.writeInt(this.elementType);
		dest.writeString(this.kind);
		dest.writeInt(this.position);
		dest.writeByte(this.visible ? (byte)1 : (byte)0);
		dest.writeByte(this.enabled ? (byte)1 : (byte)0);
		dest.writeString(this.parentId);
		// always written so the reader stays aligned, -1 marks a missing date
		dest.writeLong(this.modificationDate != null ? this.modificationDate.getTime() : -1L);
		dest.writeByte(this.done ? (byte)1 : (byte)0);
		dest.writeByte(this.hasResult ? (byte)1 : (byte)0);
		dest.writeString(this.extraData);
		dest.writeString(this.imageResourceName);
	}

	public long countChildren(DatabaseWrapper wrapper)
	{
		// Counts children by query with caching disabled, without touching the children list.
		return SQLite.selectCountOf(Element_Table.elementId).from(Element.class)
			.where(Element_Table.parentId.eq(elementId))
			.and(Element_Table.subId.eq(subId))
			.disableCaching()
			.count(wrapper);
	}

	/**
	 * Same rule as getChildren, but it opens its own transaction, so call it from outside one.
	 */
	public List getOrLoadChildren()
	{
		if (children == null || children.isEmpty())
		{
			Element that = this;
			App.getDatabase().executeTransaction(wrapper -> children = that.getChildren(wrapper));
		}
		return children;
	}

	protected Element(Parcel in)
	{
		// Reads fields in exactly the order writeToParcel writes them; all other fields keep their
		// defaults, so subId is overwritten and the nested models stay null.
		this.elementId = in.readString();
		this.subId = in.readString();
		this.referenceNumber = in.readString();
		this.title = in.readString();
		this.subtitle = in.readString();
		this.typeKey = in.readString();
		this.elementType = in.readInt();
		this.kind = in.readString();
		this.position = in.readInt();
		this.visible = in.readByte() != 0;
		this.enabled = in.readByte() != 0;
		this.parentId = in.readString();
		long modificationTime = in.readLong();
		// -1 marks a date that was null when written.
		this.modificationDate = modificationTime == -1L ? null : new Date(modificationTime);
		this.done = in.readByte() != 0;
		this.hasResult = in.readByte() != 0;
		this.extraData = in.readString();
		this.imageResourceName = in.readString();
	}

	/**
	 * Rebuilds elements through the Parcel constructor.
	 */
	public static final Parcelable.Creator<Element> CREATOR = new Parcelable.Creator<Element>()
	{
		@Override
		public Element createFromParcel(Parcel source)
		{
			return new Element(source);
		}

		@Override
		public Element[] newArray(int size)
		{
			return new Element[size];
		}
	};

}
