/*
 * Shows the children of one content element as a list, with menu children placed in a bottom
 * action bar and a banner for a read-only mode. onCreateView reads the element id from the
 * arguments, loads that element for the current context key, and calls reloadElements. That method
 * sorts the children by kind and feeds ELEMENT and FIELD entries into the adapter through
 * applyElementChange. From then on, EventBus events keep the page current: element changes insert,
 * update or remove single rows. While rules processing runs, flagged changes and navigation
 * requests are held back in pendingChanges and pendingNavigateEvent, then replayed when a
 * ProcessRulesModeEvent switches the mode off.
 */
package de.zenvimex.logistics.habbl.work.element;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evernote.android.state.State;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import de.zenvimex.logistics.habbl.work.ActJustRead;
import de.zenvimex.logistics.habbl.work.ActMain;
import de.zenvimex.logistics.habbl.work.BuildConfig;
import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragment;
import de.zenvimex.logistics.habbl.work.chat.LinearLayoutManagerSmoothScroller;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.PhoneCall;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState;
import de.zenvimex.logistics.habbl.work.database.types.ToggleState_Table;
import de.zenvimex.logistics.habbl.work.dialogs.CustomDialogFragment;
import de.zenvimex.logistics.habbl.work.events.ActionEnum;
import de.zenvimex.logistics.habbl.work.events.ElementChangedEvent;
import de.zenvimex.logistics.habbl.work.events.FileDownloadProgressEvent;
import de.zenvimex.logistics.habbl.work.events.NavigateToEvent;
import de.zenvimex.logistics.habbl.work.events.ProcessRulesModeEvent;
import de.zenvimex.logistics.habbl.work.helper.ActionsCheck;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.ElementClickHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.IntentHelper;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.log.Logger;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment for displaying a content page inside the habbl app.
 */
public class FrgElement extends HabblFragment implements ActMain.FragmentOnBackClickInterface {
    /**
     * Static, so it is shared by every instance. It holds the id of the element whose rules are
     * being processed. It is set when a ProcessRulesModeEvent enables the mode for a row in this
     * adapter and cleared when the mode is switched off.
     */
    public static String pendingRulesElementId;


    @BindView(R.id.llContainer)
    LinearLayout container;
    @BindView(R.id.ivIcon)
    EmptyPageIcon ivIcon;
    @BindView(R.id.overview_recycler_view)
    public RecyclerView recyclerView;
    private ElementAdapter elementAdapter;
    /**
     * Visible MENUE children, except typeKey MENUE_21, in the order they are shown in the bottom
     * action bar. It can also contain entries with elementType 1000, which onEventMainThread
     * treats as companions of a MENUE_5 entry with the same id.
     */
    private List menuElements;
    /**
     * Rebuilt on every updateActionBar call; the previous instance is disposed first.
     */
    private LlAdapterActionbar actionBarAdapter;
    @BindView(R.id.rlJustRead)
    LinearLayout rlJustRead;
    @BindView(R.id.ivEndJustViewMode)
    IconicsImageView btEndJustViewMode;
    @BindView(R.id.tvJustReadInfo)
    TextViewTranslate tvJustReadInfo;
    @State
    String scrollToElementId;
    @State
    String fallbackTitle;
    /**
     * A dimension resource id, not pixels. 0 means unset, and the list then keeps its own padding.
     */
    @State
    int nestedListPaddingTopRes;
    @State
    int nestedListPaddingBottomRes;
    @State
    String elementId;
    private Unbinder unbinder;
    private LinearLayoutManagerSmoothScroller smoothScroller;
    private Translator translator;
    private ActionsCheck actionsCheck;
    /**
     * The element whose children are shown. It is loaded in onCreateView by id and current context
     * key, and stays null if no row matches.
     */
    private Element element;
    /**
     * Loaded once by loadConfiguration and then reused for the life of the fragment.
     */
    private Configuration configuration;
    /**
     * All children of element, including flagged ones. Change events are matched against this
     * list, and replaceInAllElements swaps entries in place.
     */
    private ArrayList allElements;
    /**
     * Handed to the ElementAdapter in onCreateView. This class never adds to or removes from it
     * directly, and it treats each index in it as an adapter position in the refresh and scroll
     * methods.
     */
    private ArrayList visibleElements = new ArrayList();
    /**
     * Maps element id to the last change code held back while rules processing runs: 0 insert, 1
     * update, 2 remove. Entries are only added through recordPendingChange and drained in
     * onEventUpdateElementAdapter.
     */
    private Map pendingChanges = new HashMap();
    /**
     * Holds only the most recent navigation request that arrived while changes were pending.
     */
    private NavigateToEvent pendingNavigateEvent = null;
    /**
     * Taken from the inflated root view in onCreateView, so it is null until the view exists.
     */
    private Context context;

    public FrgElement() {
        // Gives the shared toolbar a locked, collapsed state tied to the recycler view, without
        // the habbl icon.
        super(new ToolbarBuilder().withLockedView(R.id.overview_recycler_view).withLockToolbar(true).withExpanded(false).withIsHabblIconVisible(false).withExpandedShadowVisible(true).withColorScheme(5));
    }

    /**
     * Finds the id of the visible MENUE element that comes just before elementId among its
     * siblings, which is used as the insertion anchor for a new menu entry. For example, with
     * siblings A (visible menu), B (hidden menu), X (the target) and C, the loop stops at X and
     * returns A. If the target is not among the siblings, the last visible menu of the whole list
     * is returned. If there is none, the result is null.
     */
    private String findMenuElementId(String elementId) {
        AtomicReference elements = new AtomicReference();
        if (elementId != null) {
            // Looks up the element's parent, so that the element's siblings are searched.
            Element[] parent = new Element[1];
            // The lookup is restricted to the current context key. The parent is then found by
            // parentId together with subId.
            App.getDatabase().executeTransaction(wrapper -> {
                Element looked = SQLite.select().from(Element.class)
                        .where(Element_Table.idProperty.eq(elementId))
                        .and(Element_Table.contextKeyProperty.eq(ContextHelper.INSTANCE.getCurrentElementId()))
                        .querySingle(wrapper);
                if (looked != null && looked.parentId != null) {
                    parent[0] = Element.findByIds(looked.parentId, looked.subId, wrapper);
                }
            });
            // If no parent is found, the list stays empty and the method returns null.
            List aux = parent[0] != null ? Arrays.asList(parent[0].getOrLoadChildren().toArray(new Element[0]))
                    : new ArrayList();
            elements.set(aux);
        } else {
            // A null id means the search runs over the root elements, those with no parent.
            App.getDatabase().executeTransaction(wrapper -> elements.set(SQLite.select().from(Element.class)
                    .where(Element_Table.parentIdProperty.isNull()).queryList(wrapper)));
        }
        Element last = null;
        for (Element e : (List<Element>) elements.get()) {
            if (e.kind.equals("MENUE")) {
                if (e.elementId.equals(elementId)) {
                    break;
                } else if (e.visible) {
                    last = e;
                }
            }
        }

        return last != null ? last.elementId : null;
    }

    /**
     * The null check makes the first element passed in decide the configuration. Later calls with
     * another element reuse it.
     */
    private void loadConfiguration(Element element) {
        if (configuration == null) {
            App.getDatabase().executeTransaction(wrapper -> configuration = element.getConfiguration(wrapper));
        }
    }

    public static String getPendingRulesElementId() {
        return pendingRulesElementId;
    }

    // position: 0 = insert, 1 = update, 2 = remove
    private int applyElementChange(Element element, int position, boolean replaceFirst) {
        // An insert for an element that is already shown becomes an update. Because of this,
        // reloadElements can run again without duplicating rows.
        if (position == 0 && containsVisibleElement(element)) {
            position = 1;
        }

        int index = 0;
        switch (position) {
            case 0:
                if (!replaceFirst) {
                    replaceInAllElements(element);
                }

                // The new row goes right after the nearest visible predecessor. For example, if
                // that predecessor is at adapter position 3, the element is inserted at 4. If the
                // predecessor is not in the adapter, the element goes at size - 1, one before the
                // current end. With no predecessor at all, index stays 0 and the row goes first.
                Element lhs = EleLogic.Companion.findLastVisibleBefore(allElements, visibleElements, element);
                if (lhs != null) {
                    int lhsIndex = elementAdapter.getPositionById(lhs.elementId);
                    index = lhsIndex != -1 ? lhsIndex + 1 : visibleElements.size() - 1;
                }
                elementAdapter.insertElement(index, element);
                return index;
            case 1:
                if (!replaceFirst) {
                    replaceInAllElements(element);
                }

                index = elementAdapter.getPositionById(element.elementId);
                if (BuildConfig.FLAG_FALSE) {
                    Logger.debug(this.getClass(), String.format(LocaleManager.getLocale(), "%s %s", "handleCrudForElement", index));
                }

                // An update only redraws the row when the element is still visible.
                if (elementAdapter.getItemCount() > index && element.visible) {
                    elementAdapter.updateElement(index, element);
                }

                return index;
            case 2:
                if (!replaceFirst) {
                    replaceInAllElements(element);
                }

                index = elementAdapter.getPositionById(element.elementId);
                // When the id is not in the adapter, nothing is removed and -1 is returned to the
                // caller.
                if (index != -1) {
                    elementAdapter.removeElement(index);
                    return index;
                }
                Logger.debug(getClass(), "Can't delete, element is not in ElementAdapter");
                return index;
        }

        return -1;
    }

    private boolean containsVisibleElement(Element elementIn) {
        for (Element element : (ArrayList<Element>) visibleElements) {
            if (element.elementId.equals(elementIn.elementId)) {
                return true;
            }
        }

        return false;
    }

    private void logElementMove(Element element, int position, int oldIndex) {
        if (BuildConfig.FLAG_FALSE) {
            if (visibleElements.size() > 0 && visibleElements.size() > oldIndex
                    && oldIndex != -1) {
                Element elementAtPosition = (Element) visibleElements.get(oldIndex);
                App.getDatabase().executeTransaction(wrapper -> String.format(LocaleManager.getLocale(), "%s %s \nElement an Position %s \nNeues Element %S",
                        oldIndex, position, translator.translate(elementAtPosition.resolveTitle(), elementAtPosition.getConfiguration(wrapper)), translator.translate(element.resolveTitle(), element.getConfiguration(wrapper))));
            }
        }
    }

    /**
     * Used when the fragment is entered with enter type 2. It opens the first visible child
     * directly instead of showing this list.
     */
    private void navigateToFirstVisibleElement() {
        if (element != null && visibleElements.size() > 0) {
            Intent intent = ContextHelper.instance.createNavigationIntent(((Element) visibleElements.get(0)).elementId, element.subId, context);
            intent.putExtra("navigate_type", 13);
            // Request code 50 with FLAG_CANCEL_CURRENT replaces any earlier pending intent with
            // the same code, so the newest navigation extras are the ones sent.
            PendingIntent pi = PendingIntent.getActivity(context, 50, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                Logger.warningWithError(getClass(), "Couldn't navigate into first visible element: " + ((Element) visibleElements.get(0)).elementId, e);
            }
        }
    }

    public static FrgElement newInstance(String elementId, String scrollToElementId) {
        // No fallback title, no paddings and enter type 0, so the first visible child is not
        // opened automatically.
        return createWithArguments(elementId, null, scrollToElementId, 0, 0, 0);
    }

    /**
     * The two padding parameters are dimension resource ids, stored as NESTED_PADDING_TOP and
     * NESTED_PADDING_BOTTOM. navigateType 2 makes onCreateView open the first visible child.
     */
    public static FrgElement createWithArguments(String elementId, String fallbackTitle, String scrollToElementId, int paddingToElementId,
                                                 int paddingToAddButton, int navigateType) {
        FrgElement fragment = new FrgElement();
        Bundle args = new Bundle();
        args.putString("elementid", elementId);
        args.putString("titleText", fallbackTitle);
        args.putString("scroll_to_element_id", scrollToElementId);
        // Paddings are only stored when non-zero. A missing key then reads back as the default 0
        // in onCreateView.
        if (paddingToElementId != 0) {
            args.putInt("NESTED_PADDING_TOP", paddingToElementId);
        }

        if (paddingToAddButton != 0) {
            args.putInt("NESTED_PADDING_BOTTOM", paddingToAddButton);
        }

        args.putInt("SUBWORKFLOW_ENTER_TYPE", navigateType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Chooses one of three banner states from the configuration of the first child. If read mode
     * is active with no toggle state id, a close button ends the mode. If the toggle state id is
     * positive, a launch button jumps to the element that owns that toggle state. Otherwise the
     * banner is hidden. An empty list, or a null first entry, also hides it.
     */
    private void updateJustReadMode(ArrayList elements, Element elementIn) {
        if (elements.size() > 0 && elements.get(0) != null) {
            loadConfiguration((Element) elements.get(0));
            if (configuration != null && configuration.readModeConfigActive && configuration.justReadToggleStateId == 0L) {
                if (tvJustReadInfo != null) {
                    tvJustReadInfo.setVisibility(View.GONE);
                    tvJustReadInfo.setText("");
                }

                btEndJustViewMode.setVisibility(View.VISIBLE);
                IconicsDrawable dialogCloseIcon = new IconicsDrawable(context, GoogleIconFontModule.Icon.gif_close);
                IconicsDrawableExtensionsKt.setColor(dialogCloseIcon, IconicsColor.colorInt(Globals.resolveAttrData(context, R.attr.color_on_surface_background_themed)));
                IconicsConvertersKt.setSizeDp(dialogCloseIcon, 24);
                IconicsConvertersKt.setPaddingDp(dialogCloseIcon, 3);
                btEndJustViewMode.setIcon(dialogCloseIcon);
                // Ending read mode shows dialog 10 right away. It then stores readModeConfigActive
                // = false before the background thread deletes the configuration.
                btEndJustViewMode.setOnClickListener(v -> {
                    final HabblActivity activity = (HabblActivity) getActivity();
                    final CustomDialogFragment fragment = CustomDialogFragment.createElementDialog(10, null);
                    if (activity != null) {
                        fragment.showInHabblActivity(activity);
                    }

                    configuration.readModeConfigActive = false;
                    App.getDatabase().executeTransaction(wrapper -> configuration.update(wrapper));
                    // Deleting the configuration and finishing the read activity run off the main
                    // thread. Only the dialog and banner changes are sent back with runOnUiThread.
                    new Thread(() -> {
                        configuration.delete();
                        Activity top = App.getInstance().getLifecycleHandler().getCurrentActivity();
                        if (top != null && top instanceof ActJustRead) {
                            FragmentManager fm = ((ActJustRead) top).getSupportFragmentManager();
                            // The loop runs once for each back stack entry counted at its start,
                            // popping all of them before the read activity is finished.
                            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                                fm.popBackStack();
                            }

                            top.finish();
                        }

                        if (activity != null && rlJustRead != null) {
                            activity.runOnUiThread(() -> {
                                fragment.popOrDefer(activity, false);
                                // Checked again because the view may have been unbound by the time
                                // the posted runnable runs.
                                if (rlJustRead != null) {
                                    rlJustRead.setVisibility(View.GONE);
                                }
                            });
                        }
                    }).start();
                });
                rlJustRead.setVisibility(View.VISIBLE);
            } else if (configuration != null && configuration.justReadToggleStateId > 0L) {
                // When no element is passed in, the element linked to the configured toggle state
                // is looked up: first the ToggleState row by id, then the Element row that
                // references it.
                if (elementIn == null) {
                    final Element[] ret = new Element[1];
                    App.getDatabase().executeTransaction(wrapper -> {
                        ToggleState state = SQLite.select().from(ToggleState.class)
                                .where(ToggleState_Table.idProperty.eq(configuration.justReadToggleStateId))
                                .querySingle(wrapper);
                        if (state != null) {
                            ret[0] = SQLite.select().from(Element.class)
                                    .where(Element_Table.toggleStateIdProperty.eq(state.id))
                                    .querySingle(wrapper);
                        }
                    });

                    elementIn = ret[0];
                }

                if (elementIn != null) {
                    if (tvJustReadInfo != null) {
                        // Doubled backslashes in the title are collapsed to single ones before
                        // binding.
                        tvJustReadInfo.bindValue(elementIn.resolveTitle().replace("\\\\", "\\"), elementIn, configuration);
                    }

                    if (btEndJustViewMode != null) {
                        // The tag carries the target element id to the click listener below. It is
                        // not set when no element was found.
                        btEndJustViewMode.setTag(elementIn.elementId);
                    }
                }

                if (btEndJustViewMode != null) {
                    IconicsDrawable dialogCloseIcon = new IconicsDrawable(context, GoogleIconFontModule.Icon.gif_launch);
                    IconicsDrawableExtensionsKt.setColor(dialogCloseIcon, IconicsColor.colorInt(Globals.resolveAttrData(context, R.attr.color_on_surface_background_themed)));
                    IconicsConvertersKt.setSizeDp(dialogCloseIcon, 24);
                    IconicsConvertersKt.setPaddingDp(dialogCloseIcon, 3);
                    btEndJustViewMode.setIcon(dialogCloseIcon);
                    btEndJustViewMode.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String elementId = (String) v.getTag();
                            Intent intent = new Intent(FrgElement.this.context, ActMain.class);
                            intent.putExtra("navigate", elementId);
                            // CLEAR_TOP with SINGLE_TOP reuses an existing main activity and
                            // passes it the navigate extra, rather than stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            PendingIntent pi = PendingIntent.getActivity(FrgElement.this.context, 50, intent, IntentHelper.withImmutableFlag(PendingIntent.FLAG_CANCEL_CURRENT));
                            try {
                                pi.send();
                            } catch (PendingIntent.CanceledException e) {
                                Logger.warningWithError(this.getClass(), e.getMessage(), e);
                            }
                        }
                    });
                }

                if (rlJustRead != null) {
                    rlJustRead.setVisibility(View.VISIBLE);
                }
            } else if (rlJustRead != null) {
                rlJustRead.setVisibility(View.GONE);
            }
        } else if (rlJustRead != null) {
            rlJustRead.setVisibility(View.GONE);
        }

    }

    /**
     * Keeps one change code per element id while rules processing runs, with later events normally
     * overwriting earlier ones. An update (1) never replaces a pending insert (0) or remove (2).
     * So insert then update stays 0, while insert then remove becomes 2.
     */
    private void recordPendingChange(ElementChangedEvent event) {
        Integer lastChangeForId = (Integer) pendingChanges.get(event.getElementId());
        int changeTag = event.getPosition();
        if (lastChangeForId != null && lastChangeForId != changeTag) {
            if (lastChangeForId == 0 && changeTag == 1) {
                return;
            }

            if (lastChangeForId == 2 && changeTag == 1) {
                return;
            }
        }

        pendingChanges.put(event.getElementId(), changeTag);
    }

    /**
     * The nested padding values are dimension resource ids resolved to pixels here. A side with id
     * 0 keeps the list's current padding.
     */
    private void applyRecyclerPadding() {
        if (recyclerView != null) {
            // left and right hold the top and bottom padding, matching their use in setPadding
            // below.
            int left = recyclerView.getPaddingTop();
            int right = recyclerView.getPaddingBottom();
            boolean pad = false;
            if (nestedListPaddingTopRes != 0) {
                left = (int) context.getResources().getDimension(nestedListPaddingTopRes);
                pad = true;
            }

            if (nestedListPaddingBottomRes != 0) {
                right = (int) context.getResources().getDimension(nestedListPaddingBottomRes);
                pad = true;
            }

            if (pad) {
                // With clipping off, rows scroll through the padded area instead of being cut off
                // at it.
                recyclerView.setClipToPadding(false);
                recyclerView.setPadding(recyclerView.getPaddingLeft(), left, recyclerView.getPaddingRight(), right);
            }
        }

    }

    /**
     * When a fallback title is given, an existing translation of the element's own title still
     * wins. The fallback is used only if there is no configuration or the translation is empty.
     */
    private void updateToolbarTitle() {
        if (fallbackTitle != null) {
            String title = configuration != null ? (new Translator()).getExistingTranslation(element.resolveTitle(), configuration) : null;
            if (!TextUtils.isEmpty(title)) {
                toolbarHandling.getToolbarBuilder().withTitle(title).notifyHandling();
            } else {
                toolbarHandling.getToolbarBuilder().withTitle(fallbackTitle).notifyHandling();
            }
        } else {
            toolbarHandling.getToolbarBuilder().translateTitle(element, configuration).notifyHandling();
        }

    }

    /**
     * Rebuilds the page from the element's children. ELEMENT and FIELD children go to the adapter,
     * and visible MENUE children except MENUE_21 go to menuElements. The empty-page icon, padding
     * and initial scroll follow. It needs elementAdapter, context and ivIcon, so it must run after
     * onCreateView has bound the views.
     */
    private void reloadElements() {
        if (element != null) {
            loadConfiguration(element);
            elementAdapter.setConfiguration(configuration);
            updateToolbarTitle();
            // The field keeps every child. The local filtered copy below drives the banner and the
            // row dispatch.
            allElements = new ArrayList<>(element.getOrLoadChildren());
            ArrayList allElements = EleLogic.Companion.filterFlagged(this.allElements);

            updateJustReadMode(allElements, null);
            List toolbarMenus = new ArrayList<>();
            menuElements = new ArrayList<>();

            for (Element element : (ArrayList<Element>) allElements) {
                switch (element.kind) {
                    case "ELEMENT":
                    case "FIELD":
                        // Code 0 is an insert, which becomes an update for rows already shown. A
                        // repeated reload therefore refreshes rows instead of duplicating them.
                        applyElementChange(element, 0, false);
                        break;
                    case "MENUE":
                        if (!element.typeKey.equals("MENUE_21") && element.visible) {
                            this.menuElements.add(element);
                        }
                        break;
                    case "TOOLBAR":
                        toolbarMenus.add(element);
                        break;
                }
            }
        }

        // INVISIBLE keeps the icon's space in the layout while rows are shown.
        if (visibleElements.size() == 0) {
            ivIcon.setVisibility(View.VISIBLE);
        } else {
            ivIcon.setVisibility(View.INVISIBLE);
        }

        applyRecyclerPadding();
        // The scroll is posted to the main looper inside scrollToElement, so it runs after the
        // rows just inserted are laid out.
        scrollToElement(scrollToElementId);
    }

    /**
     * Every entry with a matching id is replaced, not just the first one. allElements must already
     * be loaded.
     */
    private void replaceInAllElements(Element element) {
        for (int i = 0; i < allElements.size(); i++) {
            if (((Element) allElements.get(i)).elementId.equals(element.elementId)) {
                allElements.set(i, element);
            }
        }

    }

    /**
     * The running position assumes that index i in visibleElements is adapter position i. Only
     * rows whose document hash is in the event's list are redrawn.
     */
    private void refreshDownloadedItems(List event) {
        int position = 0;

        for (Element element : (ArrayList<Element>) visibleElements) {
            if (element.document != null) {
                if (element.document.fileUrlHash == null) {
                    // The document is loaded lazily when its hash is missing, so it can be
                    // compared.
                    App.getDatabase().executeTransaction(element.document::load);
                }

                if (element.document.fileUrlHash != null && event.contains(element.document.fileUrlHash) && elementAdapter != null) {
                    elementAdapter.refreshItem(position);
                }
            }

            ++position;
        }

    }

    /**
     * Same walk as refreshDownloadedItems, but it matches a single file name from a progress
     * event.
     */
    private void refreshItemForProgress(FileDownloadProgressEvent event) {
        int position = 0;

        for (Element element : (ArrayList<Element>) visibleElements) {
            if (element.document != null) {
                if (element.document.fileUrlHash == null) {
                    App.getDatabase().executeTransaction(element.document::load);
                }

                if (element.document.fileUrlHash != null && element.document.fileUrlHash.equals(event.getFileName()) && elementAdapter != null) {
                    elementAdapter.refreshItem(position);
                }
            }

            ++position;
        }

    }

    /**
     * Redraws rows flagged dirty, passing the element as the change payload so the adapter can
     * apply a partial update.
     */
    private void refreshUpdatedAdapterItems() {
        if (elementAdapter != null) {
            for (Element element : (ArrayList<Element>) visibleElements) {
                if (element.dirty && element.elementId != null) {
                    int index = elementAdapter.getPositionById(element.elementId);
                    if (index != -1) {
                        elementAdapter.notifyItemChanged(index, element);
                    }
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is handled as the return from a phone call started for
        // Globals.currentElement. The element and its call are reloaded before the result is
        // judged. Any exception is only logged.
        if (requestCode == 1) {
            try {
                App.getDatabase().executeTransaction(Globals.currentElement::load);
                PhoneCall call = Globals.currentElement.phoneCall;
                if (call != null) {
                    App.getDatabase().executeTransaction(call::load);
                    // A call with no states marks the element done with a result and resets this
                    // page element's revision to 0. It then posts an update (code 1) for this
                    // page's element so open lists refresh.
                    if (call.getStatesLazily() == null || call.getStatesLazily().size() == 0) {
                        Element current = Globals.currentElement;
                        current.hasResult = true;
                        current.setDone(true);
                        this.element.revision = 0;
                        App.getDatabase().executeTransaction(Globals.currentElement::update);
                        ElementClickHelper.refreshElement(Globals.currentElement, false, true);
                        this.actionsCheck.checkElement(Globals.currentElement, true);
                        EventBus.getDefault().post(new ElementChangedEvent(this.element.elementId, this.element.subId, 1, false));
                    } else {
                        // A call that has states shows an info dialog. The dialog is posted so it
                        // appears after the current callback returns.
                        Handler handler = new Handler();
                        handler.post(() -> ElementClickHelper.showInfoDialog(Globals.currentElement));
                    }
                }
            } catch (Exception e) {
                Logger.warningWithError(getClass(), "onactivityresult", e);
            }
        }

    }

    /**
     * Shows the bottom action bar only when there are menu elements, and rebuilds it each time.
     * For example, a bottom padding resource of 16px plus customBottomMargin 8 gives a bottom
     * margin of 24px.
     */
    public void updateActionBar(int customBottomMargin) {
        if (container != null) {
            if (menuElements != null && menuElements.size() != 0) {
                container.setVisibility(View.VISIBLE);
                if (actionBarAdapter != null) {
                    // The old adapter is disposed before its container is handed to a new one.
                    actionBarAdapter.dispose();
                }

                actionBarAdapter = new LlAdapterActionbar(menuElements, context, container, toolbarHandling.getToolbarHeight());
                int marginBottom = nestedListPaddingBottomRes != 0 ? (int) context.getResources().getDimension(nestedListPaddingBottomRes) : 0;
                actionBarAdapter.refresh(marginBottom + customBottomMargin);
            } else {
                container.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Reads the same keys the arguments use, if they are present in the saved state. The element
     * read here is replaced by the database lookup in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        translator = new Translator();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("elementid")) {
                element = (Element) savedInstanceState.getSerializable("elementid");
            }

            if (savedInstanceState.containsKey("titleText")) {
                fallbackTitle = savedInstanceState.getString("titleText");
            }

            if (savedInstanceState.containsKey("scroll_to_element_id")) {
                scrollToElementId = savedInstanceState.getString("scroll_to_element_id");
            }

            if (savedInstanceState.containsKey("NESTED_PADDING_TOP")) {
                nestedListPaddingTopRes = savedInstanceState.getInt("NESTED_PADDING_TOP", 0);
            }

            if (savedInstanceState.containsKey("NESTED_PADDING_BOTTOM")) {
                nestedListPaddingBottomRes = savedInstanceState.getInt("NESTED_PADDING_BOTTOM", 0);
            }
        }
    }

    public String getElementId() {
        return elementId;
    }

    /**
     * The order matters here. Views must be bound and context, adapter and actionsCheck must be
     * set before reloadElements runs. The element id has to be resolved from the arguments before
     * the element query uses it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_overview, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        this.context = rootView.getContext();
        translator = new Translator();
        recyclerView.setHasFixedSize(true);
        smoothScroller = new LinearLayoutManagerSmoothScroller(context, -1);
        recyclerView.setLayoutManager(smoothScroller);
        elementAdapter = new ElementAdapter(visibleElements, getActivity(), this);
        recyclerView.setAdapter(elementAdapter);
        actionsCheck = new ActionsCheck(getActivity());
        Bundle args = this.getArguments();
        int enterType = 0;
        if (args != null) {
            if (elementId == null) {
                elementId = args.getString("elementid");
            }

            if (fallbackTitle == null) {
                fallbackTitle = args.getString("titleText");
            }

            if (scrollToElementId == null) {
                scrollToElementId = args.getString("scroll_to_element_id");
            }

            if (nestedListPaddingTopRes == 0) {
                nestedListPaddingTopRes = args.getInt("NESTED_PADDING_TOP", 0);
            }

            if (nestedListPaddingBottomRes == 0) {
                nestedListPaddingBottomRes = args.getInt("NESTED_PADDING_BOTTOM", 0);
            }

            enterType = args.getInt("SUBWORKFLOW_ENTER_TYPE", 0);
            args.remove("SUBWORKFLOW_ENTER_TYPE"); // so that a later call does not trigger the enter action again
        }

        // Only under Robolectric does the list carry the element id as its tag.
        if (App.getInstance().robolectric) {
            recyclerView.setTag(elementId);
        }

        // The element is matched by id and the current context key. If nothing matches, element
        // stays null, and reloadElements then skips straight to the empty-page icon.
        App.getDatabase().executeTransaction(wrapper -> this.element = SQLite.select().from(Element.class)
                .where(Element_Table.idProperty.eq(this.elementId))
                .and(Element_Table.contextKeyProperty.eq(ContextHelper.INSTANCE.getCurrentElementId()))
                .querySingle(wrapper));
        reloadElements();
        // The check prevents a second registration when the view is recreated for the same
        // instance, since unregistering only happens in onDestroy. Registering delivers the latest
        // sticky events to the sticky subscribers below.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Enter type 2 opens the first visible child as soon as the list has been built.
        if (enterType == 2) {
            navigateToFirstVisibleElement();
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreateView. Between onDestroyView and this call,
        // events can still arrive while the views are unbound.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Posts one smooth scroll for each visible row whose id matches, putting that row at the top
     * of the list. A null id does nothing.
     */
    public void scrollToElement(String elementId) {
        if (elementId != null) {
            for (int i = 0; i < visibleElements.size(); i++) {
                if (((Element) visibleElements.get(i)).elementId.equals(elementId)) {
                    final int position = i;
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(() -> smoothScroller.scrollToPositionWithOffset(position, 0));
                }
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            // An IllegalStateException from unbinding is logged, not thrown.
            unbinder.unbind();
        } catch (IllegalStateException ex) {
            Logger.warningWithError(this.getClass(), "Unbinder", ex);
        }

    }

    /**
     * Before the back stack is popped, passes the parent's id to setElementId, or null for a root
     * element. If the parent cannot be found, setElementId is not called. It always returns true.
     */
    @Override
    public boolean shouldPopOnBack() {
        if (this.element != null && this.element.parentId != null) {
            final Element[] ret = new Element[1];
            App.getDatabase().executeTransaction(wrapper -> {
                ret[0] = Element.findByIds(element.parentId, element.subId, wrapper);
                if (ret[0] != null) {
                    ret[0].load(wrapper);
                }
            });
            if (ret[0] != null) {
                this.setElementId(ret[0].elementId);
            }
        } else {
            this.setElementId(null);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Passes the current id to setElementId again before super.onResume, then rebuilds the
        // action bar with no extra margin.
        this.setElementId(this.elementId);
        super.onResume();
        this.updateActionBar(0);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEvent(ActionEnum actionEnum) {
        // Sticky, so a RefreshElementFragment posted earlier is delivered on registration too. It
        // only reloads while the fragment is added and visible.
        if (this.isVisible() && this.isAdded()) {
            switch (actionEnum) {
                case RefreshElementFragment:
                    this.reloadElements();
                    break;
                default:
            }
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onEventFileDownloadProgress(FileDownloadProgressEvent event) {
        if (this.isVisible()) {
            // A non-empty file list means finished downloads to match by hash. An empty one is a
            // progress update for a single file.
            if (event.getFiles().size() > 0) {
                this.refreshDownloadedItems(event.getFiles());
            } else {
                this.refreshItemForProgress(event);
            }
        }

    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventMainThread(ElementChangedEvent event) {
        // Handles only events whose context key is "0" or the current one. The changed element is
        // reloaded, then matched against allElements. An event for an element that is not a child
        // of this page returns without logging.
        if (event.getTitle() != null && (event.getTitle().equals("0") || event.getTitle().equals(ContextHelper.INSTANCE.getCurrentElementId()))) {
            long startTO = System.currentTimeMillis();
            Element[] ret = new Element[1];
            App.getDatabase().executeTransaction(wrapper -> {
                ret[0] = SQLite.select().from(Element.class)
                        .where(Element_Table.idProperty.eq(event.getElementId()))
                        .and(Element_Table.contextKeyProperty.eq(event.getTitle()))
                        .querySingle(wrapper);
            });

            int position = 0;
            boolean found = false;

            for (Element element : (ArrayList<Element>) allElements) {
                // A null lookup result compares the id with null, which never matches, so ret[0]
                // is non-null inside this branch.
                if (element.elementId.equals(ret[0] != null ? ret[0].elementId : null)) {
                    found = true;
                    if (!ret[0].kind.equals("FIELD") && !ret[0].kind.equals("ELEMENT")) {
                        if (ret[0].kind.equals("MENUE")) {
                            Element oldElement = null;
                            HashMap<String, Element> subMenus = new HashMap<>();

                            // Entries with elementType 1000 are kept apart as companions of the
                            // menu entry with the same id. They are never taken as the entry being
                            // changed.
                            for (Element e : (List<Element>) this.menuElements) {
                                if (e.elementId.equals(ret[0].elementId) && e.elementType != 1000) {
                                    oldElement = e;
                                }

                                if (e.elementType == 1000) {
                                    subMenus.put(e.elementId, e);
                                }
                            }

                            // A known menu entry is replaced in place when visible and removed
                            // when hidden. Hiding a MENUE_5 entry also removes its companion.
                            if (oldElement != null) {
                                if (ret[0].visible) {
                                    int index = this.menuElements.indexOf(oldElement);
                                    this.menuElements.set(index, ret[0]);
                                } else {
                                    this.menuElements.remove(oldElement);
                                    if (oldElement.typeKey.equals("MENUE_5")) {
                                        Element del = subMenus.get(oldElement.elementId);
                                        if (del != null) {
                                            this.menuElements.remove(del);
                                        }
                                    }
                                }
                            } else if (ret[0].visible) {
                                // A newly visible menu entry goes right after its nearest visible
                                // predecessor among its siblings, ignoring companion entries. If
                                // that predecessor is not in the bar, the entry is appended.
                                String parentId = this.findMenuElementId(ret[0].elementId);
                                int referenceIndex = -1;
                                if (parentId != null) {
                                    int n = 0;

                                    while (n < this.menuElements.size()) {
                                        Element e = (Element) this.menuElements.get(n);
                                        if (!e.elementId.equals(parentId) || e.elementType == 1000) {
                                            ++n;
                                            continue;
                                        }

                                        referenceIndex = n;
                                        break;
                                    }
                                }

                                if (referenceIndex > -1) {
                                    this.menuElements.add(referenceIndex + 1, ret[0]);
                                } else {
                                    this.menuElements.add(ret[0]);
                                }
                            }

                            this.updateActionBar(0);
                        }
                    } else {
                        // A changed toggle state re-applies the event's change code to every
                        // child, not only this one, and refreshes the banner. A flagged change is
                        // only recorded, to be applied when rules processing ends.
                        if (event.isChanged() && ret[0].toggleState != null) {
                            App.getDatabase().executeTransaction(wrapper -> ret[0].toggleState.load(wrapper));

                            for (Element nextElement : (ArrayList<Element>) allElements) {
                                position = applyElementChange(nextElement, event.getPosition(), false);
                            }

                            updateJustReadMode(allElements, ret[0]);
                        } else if (event.isFlagged()) {
                            recordPendingChange(event);
                        } else {
                            position = applyElementChange(ret[0], event.getPosition(), false);
                        }

                        logElementMove(ret[0], event.getPosition(), position);
                    }
                    break;
                }
            }

            if (!found) {
                return;
            }

            long difference = System.currentTimeMillis() - startTO;
            Logger.info(this.getClass(), this.getClass().getSimpleName() + ": ElementChanged Event for Element " + event.getElementId() + " with context key " + event.getTitle() + " - " + (ret[0] != null ? ret[0].resolveTitle() : "") + " handled in " + difference + " ms.");
            // After an update, dirty rows are redrawn as well.
            if (event.getPosition() == 1) {
                this.refreshUpdatedAdapterItems();
            }
        }

    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEventUpdateElementAdapter(ProcessRulesModeEvent event) {
        // Switching the mode off flushes every pending change through applyElementChange. Each
        // entry is removed even when no child matches its id. A deferred navigation is replayed
        // only when there were pending changes to flush.
        if (!event.isEnabled()) {
            if (configuration != null) {
                configuration.processRulesMode = false;
            }
            if (!pendingChanges.isEmpty() && allElements != null) {
                Iterator iterator = pendingChanges.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry pair = (Map.Entry) iterator.next();

                    for (Element element : (ArrayList<Element>) allElements) {
                        if (element.elementId.equals(pair.getKey())) {
                            replaceInAllElements(element);
                            // replaceFirst is true because the entry was just swapped into
                            // allElements, so applyElementChange skips its own replacement.
                            int position = applyElementChange(element, (int) pair.getValue(), true);
                            logElementMove(element, (int) pair.getValue(), position);
                            break;
                        }
                    }

                    iterator.remove();
                }

                if (pendingNavigateEvent != null) {
                    onNavigateToEvent(pendingNavigateEvent);
                    pendingNavigateEvent = null;
                }
            }

            // The rules-processing marker is cleared on the row for the stored id. If that id is
            // no longer in the adapter, the position passed is -1.
            if (pendingRulesElementId != null) {
                elementAdapter.setRulesProcessing(elementAdapter.getPositionById(pendingRulesElementId), false);
                pendingRulesElementId = null;
            } else {
                Logger.debug(this.getClass(), "No valid element id for processing rules mode");
            }

        } else if (event.getMode() != null) {
            // The mode is only taken over when the id is a row of this adapter. Clearing it on the
            // event keeps the sticky event from starting the mode again on a later registration.
            if (elementAdapter != null) {
                int position = elementAdapter.getPositionById(event.getMode());
                if (position != -1) {
                    configuration.processRulesMode = true;
                    elementAdapter.setRulesProcessing(position, true);
                    pendingRulesElementId = event.getMode();
                    event.clearMode();
                }
            }

        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onNavigateToEvent(NavigateToEvent event) {
        if (this.isVisible()) {
            // While changes are pending, only the latest request is kept, to be replayed after the
            // flush.
            if (!pendingChanges.isEmpty()) {
                this.pendingNavigateEvent = event;
            } else {
                if (event.getDestination() != null) {
                    App.getDatabase().executeTransaction(wrapper -> {
                        Element ret = SQLite.select().from(Element.class)
                                .where(Element_Table.idProperty.eq(event.getDestination()))
                                .querySingle(wrapper);
                        // The destination's parent id goes to setElementId. The destination is
                        // looked up by id alone, without the context key.
                        if (ret != null && ret.parentId != null) {
                            this.setElementId(ret.parentId);
                        }
                    });
                }

                // Runs even when the destination is null, and scrollToElement then does nothing.
                this.scrollToElement(event.getDestination());
            }
        }

    }
}
