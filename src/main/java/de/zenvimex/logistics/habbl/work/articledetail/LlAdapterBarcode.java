/*
 * Fills a LinearLayoutCompat with one row per barcode item and lets the user mark an item as done
 * with a reason. buildList clears the container and inflates an item_barcode row for each item,
 * setting the barcode text, a state icon, an optional description and the scanned reason. When
 * clicks are enabled, a tap opens the element of the item's bordero position and a long press
 * opens a reason dialog. Choosing a reason marks the item scanned, saves it, rebuilds the list and
 * starts StateTask. StateTask flags the element in the background, runs the action check and the
 * order state update, posts a sticky ElementChangedEvent, and shows a toast on failure.
 */
package de.zenvimex.logistics.habbl.work.articledetail;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.api.logic.OrderLogic;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.database.types.BorderoPosition;
import de.zenvimex.logistics.habbl.work.database.types.KvState;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.SimpleAlertDialogBuilder;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.AsyncTaskResult;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.kotlinextension.Helper;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class LlAdapterBarcode {

    /**
     * A raw collection expected to hold BarcodeItem objects. buildList casts each entry, so any
     * other element type fails with ClassCastException, and size() decides which row is last.
     */
    private final Collection items;
    /**
     * Only has an effect when clickEnabled is true; without clicks, no listeners are attached at
     * all.
     */
    private final boolean longPressDisabled;
    /**
     * Switches the barcode text color and the unscanned icon color to the on-dark theme
     * attributes.
     */
    private final boolean onDarkTheme;
    private LinearLayoutCompat container;
    private Context context;
    private ActionsCheck actionsCheck;
    private boolean clickEnabled;
    /**
     * May be null. In that case taps and long presses do nothing useful, because both handlers
     * check it before acting.
     */
    private Configuration configuration;

    public LlAdapterBarcode(Collection items, Context context, LinearLayoutCompat container, Configuration configuration, boolean clickEnabled, boolean onDarkTheme, boolean longPressDisabled) {
        this.items = items;
        this.context = context;
        this.container = container;
        this.configuration = configuration;
        this.clickEnabled = clickEnabled;
        // Created once here and shared with every StateTask that this adapter starts.
        this.actionsCheck = new ActionsCheck(context);
        this.onDarkTheme = onDarkTheme;
        this.longPressDisabled = longPressDisabled;
    }

    /**
     * Preselects the state whose id equals the item's stateId. If several states match, the last
     * index wins; with no match, -1 is passed to the dialog.
     */
    private void showReasonDialog(List<KvState> kvStates, BarcodeItem item) {
        int preselect = -1;
        for (int i = 0; i < kvStates.size(); i++) {
            if (kvStates.get(i).id == item.stateId) {
                preselect = i;
            }
        }
        final int finalPreselect = preselect;

        final Translator translator = new Translator();

        // Translates the reason texts in the same order as kvStates, so the chosen index maps
        // straight back to kvStates.get(integer).
        final String[] reasonsArray = new String[kvStates
                .size()];
        for (int i = 0; i < kvStates.size(); i++) {
            reasonsArray[i] = translator.translate(kvStates.get(i).reasonText, configuration);
        }

        // Anchors the dialog to whatever activity the lifecycle handler reports as current, cast
        // to HabblActivity.
        new SimpleAlertDialogBuilder(((HabblActivity) App.getInstance().getLifecycleHandler().getCurrentActivity()),
                LlAdapterBarcode.this.container,
                LlAdapterBarcode.this.context.getString(R.string.txt_please_choose),
                LlAdapterBarcode.this.context.getString(R.string.txt_doneReason), false, true)
                .setStringSingleChoiceItems(reasonsArray, true, finalPreselect,
                        integer -> {
                            // Any chosen reason marks the item scanned. A setType of 0 becomes 2,
                            // and any other setType is kept.
                            item.state = "SCANNED";
                            item.scanned = true;
                            if (item.setType == 0) {
                                item.setType = 2;
                            }
                            item.setStateId(kvStates.get(integer).id);
                            // Writes the item in its own transaction before saveState rebuilds the
                            // list and starts the background update.
                            App.getDatabase().executeTransaction(e -> item.update(e));
                            saveState(item);
                            return null;
                        })
                .setNegativeButtonDefaultColor(android.R.string.cancel, () -> {
                    return null;
                });
    }

    /**
     * Loads the barcode's items and updates the barcode record in one transaction. Nothing happens
     * when the item has no barcode.
     */
    private void collectNumbers(BarcodeItem item) {
        if (item.barcode != null) {
            final JSONArray jsonArray = new JSONArray();
            App.getDatabase().executeTransaction(wrapper -> {
                List<BarcodeItem> items = item.barcode.getItems(wrapper);
                for (BarcodeItem nve : items) {
                    jsonArray.put(nve.barcodeString);
                }
                item.barcode.update(wrapper);
            });
        }
    }

    /**
     * The order of steps matters. The barcode is loaded first if missing, so collectNumbers has a
     * record to update. The list is then rebuilt on the calling thread to show the new state, and
     * only after that is the element state pushed in the background.
     */
    private void saveState(BarcodeItem item) {
        if (item.barcode == null) {
            item.loadBarcode();
        }
        collectNumbers(item);
        buildList();
        // Only a weak reference to the context goes to the task, so a pending task does not keep
        // that context from being collected. The null arguments fill the Void varargs and
        // doInBackground ignores them.
        new StateTask(item, actionsCheck, configuration, new WeakReference<Context>(this.context))
                .execute(null, null, null, null, null);
    }

    /**
     * Binds the optional description the same way as the article detail rows do, and shows the
     * reason box only for scanned items.
     */
    private void bindItemDetails(ConstraintLayout viewGroup, BarcodeItem item) {
        Translator translator = new Translator();
        TextViewTranslate descriptionTextView = ((TextViewTranslate) viewGroup.findViewById(R.id.tvNveDetailText));
        // A null or empty reference leaves the description view in its layout state. The view is
        // shown only when translation yields text.
        if (item.resolveReference() != null && !item.resolveReference().isEmpty()) {
            String translatedText = translator.translate(item.resolveReference(), configuration);
            if (translatedText != null && !translatedText.isEmpty()) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.bindValue(item.resolveReference(), item, this.configuration);
            } else {
                descriptionTextView.setVisibility(View.GONE);
                descriptionTextView.setText("");
            }
        }

        // item.state must not be null here, since equals is called on it. A scanned item without a
        // stored KvState leaves the reason box in its layout state.
        if (item.state.equals("SCANNED")) {
            final AtomicReference<KvState> atomicKvState = new AtomicReference<>();
            App.getDatabase().executeTransaction(wrapper -> atomicKvState.set(item.getKvState(wrapper)));
            if (atomicKvState.get() != null) {
                final KvState kvState = atomicKvState.get();

                final AppCompatTextView tvReasonText = ((AppCompatTextView) viewGroup.findViewById(R.id.tvScannedReason));
                LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.llScannedReasonContainer);
                linearLayout.setBackground(Helper.Companion.getTintedDrawable(R.drawable.scan_nve_item_reason_background, R.attr.color_primary_10_themed, context));
                linearLayout.setVisibility(View.VISIBLE);
                // The state named noValue shows the platform OK label instead of a translated
                // reason.
                if (kvState.stateName.equals("noValue")) {
                    tvReasonText.setText(android.R.string.ok);
                } else {
                    tvReasonText.setText(translator.translate(kvState.reasonText, configuration));
                }

            }

        } else {
            // Every non-scanned state hides the reason box.
            LinearLayout linearLayout = (LinearLayout) viewGroup.findViewById(R.id.llScannedReasonContainer);
            linearLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Removes all existing rows first, so each call rebuilds the whole list from items.
     */
    public void buildList() {
        container.removeAllViews();
        container.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        Helper.Companion.setDividerTint(this.container,R.drawable.partly_list_divider,R.attr.color_base_themed);
        int counter = 0;
        for (BarcodeItem item : (Collection<BarcodeItem>) items) {
            ConstraintLayout viewGroup = (ConstraintLayout) LayoutInflater.from(context)
                    .inflate(R.layout.item_barcode, container, false);

            TextView textView = (TextView) viewGroup.findViewById(R.id.tvNVE);
            if (onDarkTheme) {
                textView.setTextColor(ContextCompat.getColor(context, Globals
                        .resolveAttrResourceId(context, R.attr.color_textHighEmphasisOnDark_themed)));
            }
            textView.setText(item.barcodeString);
            IconicsImageView itv = (IconicsImageView) viewGroup.findViewById(R.id.itvStateIcon);

            // A tap loads the bordero position and its element inside a transaction. The element
            // is handed on only if configuration exists, justReadToggleStateId is zero or below,
            // and processRulesMode is off; the long press uses the same test.
            if (clickEnabled) {
                viewGroup.setOnClickListener(view -> {
                    final BorderoPosition borderoPosition = item.borderoPosition;
                    App.getDatabase().executeTransaction(wrapper -> {
                        borderoPosition.load(wrapper);
                        final Element element = borderoPosition.findElement(wrapper);
                        if (configuration != null && configuration.justReadToggleStateId <= 0 && !configuration.processRulesMode) {
                            ElementClickHelper.getInstance().handleElementClick(element);
                        }
                    });

                });
                if (!longPressDisabled) {
                    viewGroup.setOnLongClickListener(view -> {
                        if (configuration != null && configuration.justReadToggleStateId <= 0 && !configuration.processRulesMode) {
                            showReasonDialog(item.borderoPosition.getOrderedStates(), item);
                        }
                        // Returns true in every case, so the long press is consumed even when no
                        // dialog is shown.
                        return true;
                    });
                }
            }

            // If the row has no state icon view, this step is skipped. States other than
            // NOT_SCANNED and SCANNED leave the icon unset.
            if (itv != null) {
                switch (item.state) {
                    case "NOT_SCANNED" -> {
                        int iconColorResourceID = onDarkTheme ? Globals
                                .resolveAttrResourceId(context, R.attr.color_elementSecondaryIconColorOnDark_themed) : Globals
                                .resolveAttrResourceId(context, R.attr.color_elementSecondaryIconColor_themed);
                        IconicsDrawable notCheckedDrawable = new IconicsDrawable(this.context, GoogleIconFontModule.Icon.gif_radio_button_unchecked);
                        IconicsDrawableExtensionsKt.setColor(notCheckedDrawable, IconicsColor.colorRes(iconColorResourceID));
                        IconicsConvertersKt.setSizeDp(notCheckedDrawable, 24);
                        IconicsConvertersKt.setPaddingDp(notCheckedDrawable, 2);
                        itv.setIcon(notCheckedDrawable);
                    }
                    case "SCANNED" -> {
                        IconicsDrawable scannedDrawable = new IconicsDrawable(this.context, GoogleIconFontModule.Icon.gif_check_circle);
                        IconicsDrawableExtensionsKt.setColor(scannedDrawable, IconicsColor.colorRes(Globals
                                .resolveAttrResourceId(context, R.attr.color_tertiary_themed)));
                        IconicsConvertersKt.setSizeDp(scannedDrawable, 24);
                        IconicsConvertersKt.setPaddingDp(scannedDrawable, 2);
                        itv.setIcon(scannedDrawable);
                    }
                }
            }
            this.bindItemDetails(viewGroup, item);
            container.addView(viewGroup);
            // Hides the last row's own divider view. For example, with 3 items counter is 2 on the
            // last row, which equals size() - 1.
            if (counter == (items.size() - 1)) {
                final View dividerView = viewGroup.findViewById(R.id.viewDivider);
                if (dividerView != null) {
                    dividerView.setVisibility(View.GONE);
                }
            }
            counter++;
        }
    }

    /**
     * Static, so the task holds no implicit reference to the adapter; it reaches the context only
     * through the weak reference.
     */
    private static class StateTask extends AsyncTask<Void, Void, AsyncTaskResult<Void>> {
        private BarcodeItem item;
        private ActionsCheck actions;
        private Configuration configuration;
        private WeakReference contextRef;

        private StateTask(BarcodeItem item, ActionsCheck actions, Configuration configuration, WeakReference contextRef) {
            this.item = item;
            this.actions = actions;
            this.configuration = configuration;
            this.contextRef = contextRef;
        }

        @Override
        protected AsyncTaskResult<Void> doInBackground(Void... voids) {
            // reload the element that belongs to the item's bordero position
            final Element[] element = new Element[1];
            // Re-queries the element by the id found through the bordero position, limited to the
            // current context key. The result is null if the element is not in that context.
            App.getDatabase().executeTransaction(wrapper -> {
                element[0] = SQLite.select()
                        .from(Element.class)
                        .where(Element_Table.elementId.eq(item.borderoPosition.findElement(wrapper).elementId))
                        .and(Element_Table.contextKey.eq(ContextHelper.Companion.getCurrentElementId()))
                        .querySingle(wrapper);
            });
            try {
                // With no matching element nothing is changed and null is returned, which
                // onPostExecute treats as success.
                if (element[0] != null) {
                    // The element is first marked and saved, then checked, then given its new
                    // state. A sticky event then announces the change, so subscribers that
                    // register later still receive it.
                    element[0].hasResult = true;
                    App.getDatabase().executeTransaction(e-> element[0].update(e));
                    actions.checkElement(element[0], true);
                    OrderLogic.getInstance().setElementState(element[0], false, true, null, configuration.configurationId, configuration.readModeConfigActive, false);
                    EventBus.getDefault().postSticky(new ElementChangedEvent(element[0].elementId, element[0].subId, 1, false));
                }
                return null;
            } catch (final Exception e) {
                Logger.warningWithError(this.getClass(), e.getMessage(), e);
                return new AsyncTaskResult<>(e);
            }
        }

        @Override
        protected void onPostExecute(AsyncTaskResult<Void> result) {
            // The toast appears only for a wrapped exception and only while the weakly held
            // context is still alive.
            if (result != null && result.getException() != null && contextRef.get() != null) {
                Toast.makeText((Context) contextRef.get(), "State not Saved!", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
