/*
 * Models one line of a package exchange, with its target count, returned count and change reasons,
 * built from JSON and stored as an element model. loadFromJson fills the fields from an item
 * definition, and getReasons or loadReasons fetch the PackageExchangeChangeReason rows whose
 * packageExchangeItem_id equals this item's id, keeping them in the reasons field. The text
 * builders, updateValidity, updateStatus and deleteReasons all read that shared list.
 * buildDescription and buildLabel render a single item, while describeList and buildListLabel sum
 * counts over a group and merge reasons by state name through accumulateReasons.
 */
package de.zenvimex.logistics.habbl.work.database.types;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.transaction.FastStoreModelTransaction;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.GsonHelper;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.packex.PackExLogic;
import de.zenvimex.logistics.habbl.work.packex.PackageExchangeIcon;
import de.zenvimex.logistics.habbl.work.packex.PackageExchangeType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PackageExchangeItem extends ElementTypeBaseModel implements Serializable, Comparable<PackageExchangeItem>  {

  /**
   * Read from "PackageExchangeType" with default 0; the label builders pass it to resolveIcon to
   * choose the leading icon.
   */
  public int exchangeType;

  public String title;

  public String key;

  /**
   * Raw icon code from JSON; toIconCode returns it when the narrowed code is 16.
   */
  public int icon;

  /**
   * Index given by the caller of loadFromJson and the only key compareTo uses.
   */
  public int position;

  public long timestamp;

  public int sequence;

  /**
   * Target quantity from JSON; it seeds totalCount, and a value of 0 marks the item complete on
   * import.
   */
  public int count;

  /**
   * Returned quantity, shown after the back arrow and summed across a group by the static
   * builders.
   */
  public int returnCount;

  public int totalCount;

  public boolean enabled;

  /**
   * Loaded reasons; null or an empty list counts as not loaded, so loadReasons queries again in
   * both cases.
   */
  public List<PackageExchangeChangeReason> reasons;

  public PackageExchange packageExchange;

  // mark complete or not.
  public boolean isComplete;

  /**
   * Set by updateStatus from PackExLogic.sumReasonCounts over the reasons list.
   */
  public int packExStatus;

  public boolean allowChangeTargetQuantity;

  public int maxTargetCount;

  public int handleChangeReason;

  public String calculationChanged;

  public String calculationToBeChanged;

  /**
   * Fills this item from its JSON definition.
   *
   * @param itemJ
   * @param parent
   * @param itemPosition
   * @param config
   */
  public PackageExchangeItem loadFromJson(final JsonObject itemJ, final PackageExchange parent, final int itemPosition, final Configuration config) {
    // The parent is kept so findElement can load it and ask it for the owning element.
    this.packageExchange = parent;

    this.exchangeType = GsonHelper.getInt(itemJ.get("PackageExchangeType"),0);

    // Title is read as a JSON object, serialised back to a string and translated for the
    // configuration language.
    this.title = Globals.toTranslatedJson(GsonHelper.getObject(itemJ.get("Title")).toString(), config.language);

    this.key = GsonHelper.getString(itemJ.get("Key"),"");

    this.icon = GsonHelper.getInt(itemJ.get("Icon"),0);

    this.position = itemPosition;

    this.count = GsonHelper.getInt(itemJ.get("Count"),0);
    this.totalCount = count;

    this.configId = config.configurationId;

    this.calculationChanged = GsonHelper.getString(itemJ.get("CalculationChanged"),"");

    this.calculationToBeChanged = GsonHelper.getString(itemJ.get("CalculationToBeChanged"),"");

    this.allowChangeTargetQuantity = GsonHelper.getBoolean(itemJ.get("AllowChangeTargetQuantity"),false);

    this.handleChangeReason = GsonHelper.getInt(itemJ.get("HandleChangeReason"),0);

    // A missing "MaxTargetCount" yields -1.
    this.maxTargetCount = GsonHelper.getInt(itemJ.get("MaxTargetCount"),-1);


    // an item with quantity 0 is complete right away
    if(count==0) {
      this.isComplete = true;
    }

    // Reset to the current time on every import, so each load counts as a modification.
    this.modificationDate = new Date();

    return this;
  }


  // codes 1 to 15 stay as they are, 16 uses the item's own icon, anything else means no icon
  private int toIconCode(final int importedIcon) {
    switch (importedIcon) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 3;
      case 4:
        return 4;
      case 5:
        return 5;
      case 6:
        return 6;
      case 7:
        return 7;
      case 8:
        return 8;
      case 9:
        return 9;
      case 10:
        return 10;
      case 11:
        return 11;
      case 12:
        return 12;
      case 13:
        return 13;
      case 14:
        return 14;
      case 15:
        return 15;
      case 16:
        // Code 16 defers to the icon field, whose value is returned as is without narrowing; for
        // example icon 4 gives code 4, while an imported 0 or 20 gives 0.
        return icon;

      default:
        return 0;
    }
  }

  /**
   * Callers pass exchangeType, not icon; a null result from the lookup makes them write two spaces
   * instead of an icon.
   */
  public HabblIconFontModule.Icon resolveIcon(final int iconCode) {
    final int narrowedIconCode = toIconCode(iconCode);
    return PackageExchangeIcon.instance.iconFor(narrowedIconCode);
  }

  /**
   * Loads the reasons through a database transaction if they are not loaded yet.
   */
  public List<PackageExchangeChangeReason> getReasons() {
    // Runs loadReasons inside a database transaction; because an empty list also triggers it, an
    // item with no reasons queries the database on every call.
    if(reasons == null || reasons.isEmpty()) {
      App.getDatabase().executeTransaction(this::loadReasons);
    }
    return reasons;
  }

  public List<PackageExchangeChangeReason> loadReasons(final DatabaseWrapper wrapper) {
    if(reasons == null || reasons.isEmpty()) {
      // Caching is disabled so rows come from the database and not from the model cache that the
      // PackageExchangeChangeReason adapter fills on load, insert and save.
      reasons = SQLite.select().from(PackageExchangeChangeReason.class)
              .where(PackageExchangeChangeReason_Table.packageExchangeItemIdProperty.eq(id))
              .disableCaching().queryList(wrapper);
    }

    return reasons;
  }


  /**
   * All values are read from the item argument, not from this. With count 5, returnCount 2 and one
   * reason 1x "Damaged", it yields "[T:  R 5 - M 2; 1x Damaged, ] ", where R is returnText and M
   * is remainingText.
   */
  String buildDescription(DatabaseWrapper wrapper, Translator translator, Configuration config, String returnText, String remainingText, PackageExchangeItem item){
    StringBuilder descriptionStr = new StringBuilder();
    List<PackageExchangeChangeReason> reasonList;

    descriptionStr.append("[");
    descriptionStr.append(PackageExchangeType.Companion.getTypeName(item));
    descriptionStr.append(": ");
    descriptionStr.append(" ");
    descriptionStr.append(returnText);
    descriptionStr.append(" ");
    descriptionStr.append(item.count);
    descriptionStr.append(" - ");
    descriptionStr.append(remainingText);
    descriptionStr.append(" ");
    descriptionStr.append(item.returnCount);

      reasonList = item.loadReasons(wrapper);

      if (reasonList.size()>0) {
        descriptionStr.append("; ");

        for (int i=0; i<reasonList.size(); i++) {
          PackageExchangeChangeReason reason = reasonList.get(i);

          // The reason state is loaded only when its text is missing, and a reason whose state
          // still has no text is left out.
          if (reason.state.reasonText == null) {
            reason.state.load(wrapper);
          }

          if(reason.state.reasonText==null){
            continue;
          }


          String text = translator.translate(reason.state.reasonText, config);

          // An empty primary translation falls back to translateFallback.
          if (TextUtils.isEmpty(text)) {
            text = translator.translateFallback(reason.state.reasonText, config);
          }

          descriptionStr.append(reason.count);
          descriptionStr.append("x ");
          descriptionStr.append(text);
          descriptionStr.append(", ");

          // Every entry ends with ", ", and non-final entries get an extra space, so two entries
          // read "1x A,  2x B, ".
          if (i != reasonList.size() - 1) {
            descriptionStr.append(" ");
          }
        }
      }

    descriptionStr.append("] ");

    return descriptionStr.toString();
  }


  /**
   * Builds an icon label for one item: type icon, forward arrow with count, back arrow with
   * returnCount, then the reasons.
   */
  String buildLabel(DatabaseWrapper wrapper, Translator translator, Configuration config, List<PackageExchangeItem> group, int index){
    final StringBuilder labelStr = new StringBuilder();
    List<PackageExchangeChangeReason> reasonList;

    final HabblIconFontModule.Icon icon = resolveIcon(exchangeType);

    if (icon==null) {
      labelStr.append("  ");
    } else {
      labelStr.append(icon.getFormattedName());
      labelStr.append(" ");
    }

    labelStr.append(GoogleIconFontModule.Icon.gif_arrow_forward.getFormattedName());
    labelStr.append(this.count);

    labelStr.append(GoogleIconFontModule.Icon.gif_arrow_back.getFormattedName());
    labelStr.append(this.returnCount);

    reasonList = this.loadReasons(wrapper);

    if (reasonList.size() > 0) {
      labelStr.append(" ");
      labelStr.append(GoogleIconFontModule.Icon.gif_assignment_late.getFormattedName());
      labelStr.append(": ");

      for (int i=0; i<reasonList.size(); i++) {
        PackageExchangeChangeReason reason = reasonList.get(i);

        // Unlike buildDescription, the state is loaded for every reason, even when its text is
        // already present.
        reason.state.load(wrapper);

        if(reason.state.reasonText==null){
          continue;
        }

        String text = translator.translate(reason.state.reasonText, config);

        if (TextUtils.isEmpty(text)) {
          text = translator.translateFallback(reason.state.reasonText, config);
        }

        labelStr.append(reason.count);
        labelStr.append("x ");
        labelStr.append(text);

        // Commas go only between entries here, with none after the last.
        if (i != reasonList.size() - 1) {
          labelStr.append(", ");
        }
      }
    }
    // The group is used only for its size; " | " separates this label from the next one in the
    // group.
    if (index != group.size() - 1) {
      labelStr.append(" | ");
    }


    return labelStr.toString();
  }

  /**
   * Builds the text description of a group of items with summed counts and reasons.
   */
  static String describeList(final List<PackageExchangeItem> items, final String remainingText,
                             final String returnText,
                             final DatabaseWrapper wrapper, Translator translator, Configuration config) {
    final StringBuilder descriptionStr = new StringBuilder();
    // items must be non-empty, because get(0) throws IndexOutOfBoundsException on an empty list;
    // the type name is taken from the first item.
    final PackageExchangeItem first = items.get(0);

    HashMap<String, Pair<KvState, AtomicInteger>> reasons = new HashMap<> ();

    int remainingCount = 0;
    int returnCount = 0;

      for (PackageExchangeItem item : items) {

        // For counts 3 and 4 with returns 1 and 0, the sums are 7 remaining and 1 returned.
        remainingCount = remainingCount + item.count;
        returnCount = returnCount + item.returnCount;

        accumulateReasons(item, wrapper, reasons);
    }


    descriptionStr.append("[");
    descriptionStr.append(PackageExchangeType.Companion.getTypeName(first));
    descriptionStr.append(": ");
    descriptionStr.append(" ");
    // The remainingText label comes before the summed count and returnText before the summed
    // returns.
    descriptionStr.append(remainingText);
    descriptionStr.append(" ");
    descriptionStr.append(remainingCount);
    descriptionStr.append(" - ");
    descriptionStr.append(returnText);
    descriptionStr.append(" ");
    descriptionStr.append(returnCount);

    // The order follows HashMap iteration, not the order of the items or reasons.
    List<Pair<KvState, AtomicInteger>> rr = new ArrayList<>(reasons.values());


    if(rr.size()>0){
      descriptionStr.append("; ");

      for (int i=0; i<rr.size(); i++) {
        Pair<KvState, AtomicInteger> item = rr.get(i);

        // accumulateReasons has already loaded each state, so this reload happens only when the
        // text is still missing.
        if(item.first.reasonText==null){
          item.first.load(wrapper);
        }

        if (item.first.reasonText == null) {
          continue;
        }

        String text = translator.translate(item.first.reasonText, config);

        if (TextUtils.isEmpty(text)) {
          text = translator.translateFallback(item.first.reasonText, config);
        }


        descriptionStr.append(item.second.get());
        descriptionStr.append("x ");
        descriptionStr.append(text);
        descriptionStr.append(", ");

        if (i != rr.size() - 1) {
          descriptionStr.append(" ");
        }
      }
    }

    descriptionStr.append("] ");

    return descriptionStr.toString();
  }

  /**
   * Builds the icon label of a group of items with summed counts and reasons.
   */
  static String buildListLabel(List<PackageExchangeItem> items, DatabaseWrapper wrapper, Translator translator, Configuration config, boolean showHabblVersion) {
    final StringBuilder labelStr = new StringBuilder();
    final PackageExchangeItem first = items.get(0);
    int remainingCount = 0;
    int returnCount = 0;

    HashMap<String, Pair<KvState, AtomicInteger>> reasons = new HashMap<> ();

    for (PackageExchangeItem item : items) {

      remainingCount = remainingCount + item.count;
      returnCount = returnCount + item.returnCount;

      accumulateReasons(item, wrapper, reasons);
    }

    // The icon comes from the first item's exchangeType alone.
    final HabblIconFontModule.Icon icon = first.resolveIcon(first.exchangeType);

    if (icon==null) {
      labelStr.append("  ");
    } else {
      labelStr.append(icon.getFormattedName());
      labelStr.append(" ");
    }

    labelStr.append(GoogleIconFontModule.Icon.gif_arrow_forward.getFormattedName());
    labelStr.append(remainingCount);
    labelStr.append(GoogleIconFontModule.Icon.gif_arrow_back.getFormattedName());
    labelStr.append(returnCount);

    List<Pair<KvState, AtomicInteger>> rr = new ArrayList<>(reasons.values());

    if(rr.size()>0){
      labelStr.append(" ");
      labelStr.append(GoogleIconFontModule.Icon.gif_assignment_late.getFormattedName());
      labelStr.append(": ");

      for (int i=0; i<rr.size(); i++) {
        Pair<KvState, AtomicInteger> item = rr.get(i);

        // No load happens here, so this relies on accumulateReasons having loaded each state.
        if (item.first.reasonText == null) {
          continue;
        }

        String text = translator.translate(item.first.reasonText, config);

        if (TextUtils.isEmpty(text)) {
          text = translator.translateFallback(item.first.reasonText, config);
        }

        labelStr.append(item.second.get());
        labelStr.append("x ");
        labelStr.append(text);

        if (i != rr.size() - 1) {
          labelStr.append(", ");
        }
      }
    }

    // The trailing " | " is written only when showHabblVersion is false.
    if (!showHabblVersion) {
      labelStr.append(" | ");
      }

    return labelStr.toString();
  }

  // sums the reason counts of the item per state name
  private static void accumulateReasons(final PackageExchangeItem item, final DatabaseWrapper wrapper, final HashMap<String, Pair<KvState, AtomicInteger>> reasons) {
    // Reasons with a null state are skipped. Each state is loaded and keyed by stateName, and the
    // first KvState seen for a name stays in the pair. For example (A,2), (B,1), (A,3) gives A:5
    // and B:1.
    List<PackageExchangeChangeReason> reasonsForItem = item.loadReasons(wrapper);

    if (reasonsForItem.size()<=0) return;

    for (PackageExchangeChangeReason r : reasonsForItem) {
      if (r.state == null) continue;

      r.state.load(wrapper);

      Pair<KvState, AtomicInteger> pair = reasons.get(r.state.stateName);

      if (pair == null) {
        pair = new Pair<> (
                r.state,
                new AtomicInteger(r.count)
        );
        reasons.put(
                r.state.stateName,
                pair);
      } else {
        // android.util.Pair fields are final, so the mutable AtomicInteger carries the running
        // total.
        pair.second.set(pair.second.get() + r.count);
        }
    }
  }

  /**
   * Uses the reasons field as it is cached, without loading it from the database.
   */
  public void updateValidity() {
    isComplete = PackExLogic.isItemComplete(this, reasons, returnCount, count);
    }

  /**
   * Like updateValidity, this works on the cached reasons list without querying.
   */
  public void updateStatus(){
    packExStatus = PackExLogic.sumReasonCounts(reasons);
  }

  /**
   * Deletes only the reasons currently in the list, in one transaction, then clears the list so
   * the next getReasons queries again.
   */
  void deleteReasons(){
    PackageExchangeItem item = this;

    App.getDatabase().executeTransaction((wrapper) -> {
      FastStoreModelTransaction.deleteBuilder(FlowManager.getModelAdapter(PackageExchangeChangeReason.class))
              .addAll(item.reasons)
              .build()
              .execute(wrapper);
    });

    if(reasons!=null) {
      reasons.clear();
    }
  }

  @Override
  public Element findElement(final DatabaseWrapper wrapper) {
    // The parent is loaded first so that findElement on it works with its stored data.
    this.packageExchange.load(wrapper);
    return this.packageExchange.findElement(wrapper);
  }

  @Override
  public int compareTo(PackageExchangeItem o) {
    // Sorts by position in ascending order, and equal positions compare as equal.
    return Integer.compare(this.position, o.position);
  }
}
