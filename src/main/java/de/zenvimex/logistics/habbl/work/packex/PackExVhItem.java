/*
 * Binds one pack-exchange row of a RecyclerView. A PackExViewModel supplies the to-be-changed and
 * exchanged amounts, the current mode (0 none, 1 to-be-changed, 2 exchanged) and the reasons; the
 * holder pushes them into the row's views, while PackExViewLogic applies the counting and saving
 * rules. bind() stores the model, hands it the logic, copies the target count and state type from
 * its item, and runs bindViewModel(), whose fixed sequence sets up input, texts, icon, radio
 * buttons, reasons and the state badge. After that, the package-visible methods such as
 * onCountChanged, setChangeReasonVisible and refreshState redraw counts, buttons and the badge
 * when amounts change.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.iconics.view.IconicsTextView;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.KeyboardUtil;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.CollapsingEditText;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.helper.icons.HabblIconFontModule;
import de.zenvimex.logistics.habbl.work.kotlinextension.Helper;
import de.zenvimex.logistics.habbl.work.layout.CRadioGroupSelectListener;
import de.zenvimex.logistics.habbl.work.layout.CustomRadioButton;
import de.zenvimex.logistics.habbl.work.layout.CustomRadioButtonGroup;
import de.zenvimex.logistics.habbl.work.packex.dialog.FrgPackExReasonDialog;
import de.zenvimex.logistics.habbl.work.prefs.LocaleManager;

class PackExVhItem extends RecyclerView.ViewHolder {

    @BindView(R.id.main)
    ConstraintLayout main;
    @BindView(R.id.card_view)
    CardView card_view;
    @BindView(R.id.ivIcon)
    IconicsImageView ivIcon;
    @BindView(R.id.tvIconText)
    TextView tvIconText;
    @BindView(R.id.tvItemState)
    IconicsTextView tvItemState;
    @BindView(R.id.btExchanged)
    CustomRadioButton btExchanged;
    @BindView(R.id.btExchangeAll)
    IconicsImageView btExchangeAll;
    @BindView(R.id.btToBeChanged)
    CustomRadioButton btToBeChanged;
    @BindView(R.id.btPlusExchangeCount)
    IconicsImageView btPlusExchangeCount;
    @BindView(R.id.btMinusExchangeCount)
    IconicsImageView btMinusExchangeCount;
    @BindView(R.id.etExchangeCountInput)
    CollapsingEditText etExchangeCountInput;
    @BindView(R.id.viewChangeReasonDivider)
    View viewChangeReasonDivider;
    @BindView(R.id.btChangeReason)
    TextView btChangeReason;
    @BindView(R.id.clgEditCount)
    Group clgEditCount;
    @BindView(R.id.txtCalculation)
    IconicsTextView calculationText;

    @BindView(R.id.llChangedItems)
    LinearLayout llChangedItems;

    @BindView(R.id.tvToBeChanged)
    TextView tvToBeChanged;
    @BindView(R.id.tvExchanged)
    TextView tvExchanged;

    /**
     * Replaced on every bind(). Nearly every bind and update method reads it, including the radio
     * deselect callback, so none of them may run before the first bind().
     */
    private PackExViewModel viewModel;

    /**
     * Copied from the item's maxTargetCount in bind(). bindTexts appends it in parentheses to the
     * exchanged label when it is zero or more, and leaves it out for negative values.
     */
    private int exchangedCount;
    /**
     * Copied from item.handleChangeReason. updateItemState uses 0, 1 or 2 to pick which rule
     * decides the badge; any other value keeps the neutral badge.
     */
    private int itemStateType;

    private FrgPackEx fragment;
    private HabblActivity activity;
    /**
     * Stays null until the database transaction started in bind() assigns it. While it is null,
     * every click handler skips its logic action.
     */
    private Configuration configuration;

    private PackExViewLogic viewLogic;

    ReasonAdapter reasonAdapter;
    private Element element;

    /**
     * The views, the logic and the radio group are created only when a fragment is passed. bind()
     * uses viewLogic at once, so it needs a holder built with a non-null fragment.
     */
    PackExVhItem(View itemView, FrgPackEx fragment, HabblActivity activity) {
        super(itemView);

        this.activity = activity;
        if (fragment != null) {
            this.fragment = fragment;
            ButterKnife.bind(this, itemView);

            this.viewLogic = new PackExViewLogic(fragment, this);

            // Selecting a radio button switches the logic to the matching side. Deselecting the
            // checked one puts the model back to mode 0, hides the count editor and hides the
            // keyboard.
            CRadioGroupSelectListener _listener = new CRadioGroupSelectListener() {
                @Override
                public void onSelected(int id) {
                    switch (id) {
                        case R.id.btToBeChanged:
                            viewLogic.switchToReceived();
                            break;
                        case R.id.btExchanged:
                            viewLogic.switchToExchanged();
                            break;
                    }
                }

                @Override
                public void onDeselected() {
                    viewModel.mode = 0;
                    setEditCountVisible(false);
                    hideKeyboard();
                }
            };

            CustomRadioButton[] _buttons = {btExchanged, btToBeChanged};
            new CustomRadioButtonGroup(_listener, _buttons);

        }
    }

    /**
     * With reasons enabled, the state badge is hidden entirely. An editable item shows only the
     * exchanged side, centred, and hides the to-be-changed label, its radio button and the
     * exchange-all button; otherwise both sides show, with the exchanged side aligned to the end.
     */
    private void updateStateViews() {
        if (tvItemState != null) {
            if (viewModel.isReasonsEnabled()) {
                tvItemState.setVisibility(View.GONE);
            } else {
                tvItemState.setVisibility(View.VISIBLE);
            }
        }

        if (viewModel.isEditable()) {
            setExchangedGravity(Gravity.CENTER_HORIZONTAL);
            setToBeChangedVisibility(View.GONE);
        } else {
            setExchangedGravity(Gravity.END);
            setToBeChangedVisibility(View.VISIBLE);
        }
    }

    private void setExchangedGravity(int gravity) {
        if (tvExchanged != null) {
            tvExchanged.setGravity(gravity);
        }

        if (btExchanged != null) {
            btExchanged.setGravity(gravity);
        }
    }

    private void setToBeChangedVisibility(int visibility) {
        if (tvToBeChanged != null) {
            tvToBeChanged.setVisibility(visibility);
        }

        if (btToBeChanged != null) {
            btToBeChanged.setVisibility(visibility);
        }

        if (btExchangeAll != null) {
            btExchangeAll.setVisibility(visibility);
        }
    }


    /**
     * Maps a badge code to text, tint and start icon. Code 0 is a neutral notAllDone with an error
     * icon, 1 is an error-tinted allMustBeDone with a cancel icon, and 2 is a success-tinted
     * allDone with a check icon. Other codes, or an unbound badge view, leave the badge unchanged.
     */
    private void setItemState(int type) {
        if (tvItemState == null) {
            return;
        }

        switch (type) {
            case 0:
                tvItemState.setText(R.string.notAllDone);
                tvItemState.setBackground(Helper.Companion.getTintedDrawable(R.drawable.packex_item_state_background, R.attr.color_on_surface_background_themed, activity));

                if (tvItemState.getIconicsDrawableStart() != null) {
                    tvItemState.getIconicsDrawableStart().setIcon(GoogleIconFontModule.Icon.gif_error);
                }
                break;

            case 1:
                tvItemState.setText(R.string.allMustBeDone);
                tvItemState.setBackground(Helper.Companion.getTintedDrawable(R.drawable.packex_item_state_background, R.attr.color_semantic_error_themed, activity));

                if (tvItemState.getIconicsDrawableStart() != null) {
                    tvItemState.getIconicsDrawableStart().setIcon(GoogleIconFontModule.Icon.gif_cancel);
                }
                break;

            case 2:
                tvItemState.setText(R.string.allDone);
                tvItemState.setBackground(Helper.Companion.getTintedDrawable(R.drawable.packex_item_state_background, R.attr.color_semantic_success_themed, activity));

                if (tvItemState.getIconicsDrawableStart() != null) {
                    tvItemState.getIconicsDrawableStart().setIcon(GoogleIconFontModule.Icon.gif_check);
                }
                break;
            default:
                break;
        }
    }

    /**
     * In DEFAULT input mode the given text is shown. In CALCULATOR mode the argument is ignored
     * and the field shows viewLogic.step, so setExchangeCount(7) with step 10 displays 10.
     */
    private void setExchangeCountText(String text) {

        if (this.fragment.logic.getInputType() == PackexInputType.DEFAULT) {
            etExchangeCountInput.setText(text);
        } else if (this.fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
            etExchangeCountInput.setText(String.valueOf(this.viewLogic.step));
        }
    }

    /**
     * The exchanged radio is checked only in mode 2 and shows exchangedAmount; setting its text
     * also refreshes the logic's dirty flag.
     */
    private void bindExchanged() {
        btExchanged.setChecked(viewModel.mode == 2);
        setExchangedText(viewModel.exchangedAmount);
    }

    /**
     * The to-be-changed radio is checked only in mode 1 and shows receivedAmount.
     */
    private void bindToBeChanged() {
        btToBeChanged.setChecked(viewModel.mode == 1);
        setToBeChangedText(viewModel.receivedAmount);
    }

    /**
     * DEFAULT mode limits typed input with the logic's filters, while CALCULATOR mode selects the
     * whole text on focus instead. addTextChangedListener appends, so each bind() adds one more
     * watcher to the field.
     */
    private void setupCountInput() {
        if (fragment.logic.getInputType() == PackexInputType.DEFAULT) {
            etExchangeCountInput.setFilters(viewLogic.createInputFilters());
        } else if (fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
            etExchangeCountInput.setSelectAllOnFocus(true);
        }

        addCountTextWatcher();
    }

    /**
     * Registers the count field with the toolbar's collapsing handling. It also observes keyboard
     * visibility, with the fragment as lifecycle owner, and clears the field's focus whenever the
     * keyboard hides.
     */
    private void setupInputListeners() {

        fragment.toolbarHandling.setCollapsingEditTexts(new CollapsingEditText[]{etExchangeCountInput});

        KeyboardUtil.Companion.getInstance().getVisibleLiveData().observe(fragment, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                if (!visible) {
                    etExchangeCountInput.clearFocus();
                }
            }
        });

        // Configuration can still be null on the first bind because it loads asynchronously, so
        // that bind leaves the field enabled with the Done handling below.
        if (configuration != null && configuration.readModeConfigActive) {
            etExchangeCountInput.setEnabled(false);
        } else {
            etExchangeCountInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Done clears focus through the logic and hides the keyboard, consuming the event; any
            // other action returns false so the default handling runs.
            etExchangeCountInput.setOnEditorActionListener((v, actionId, event) -> {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    viewLogic.clearFocus();
                    KeyboardUtil.Companion.getInstance().setKeyboardVisible(false);
                    return true;
                }
                return false;
            });
        }
    }

    /**
     * Modes 1 and 2 open the count editor preloaded with the received or the exchanged amount, and
     * mode 2 also reevaluates the badge. Mode 0 hides the editor, and any other mode hides the
     * reason button and its divider.
     */
    private void bindChangeReason() {
        switch (viewModel.mode) {
            case 1:
                setExchangeCount(viewModel.receivedAmount);
                setEditCountVisible(true);
                break;
            case 2:
                setExchangeCount(viewModel.exchangedAmount);
                setEditCountVisible(true);
                updateItemState();
                break;
            case 0:
                setEditCountVisible(false);
                break;
            default:
                btChangeReason.setVisibility(View.GONE);
                viewChangeReasonDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Without a resolved icon, an empty drawable is still created so the size and padding calls
     * apply; otherwise the icon is tinted with the themed element icon colour. Either way the
     * drawable ends up 48dp with 4dp padding.
     */
    private void bindIcon() {
        HabblIconFontModule.Icon iconCode = viewModel.getItem().resolveIcon(viewModel.getItem().exchangeType);
        IconicsDrawable drawable = null;

        if (iconCode == null) {
            drawable = new IconicsDrawable(activity);

        } else {
            drawable = new IconicsDrawable(activity, iconCode);
            IconicsDrawableExtensionsKt.setColor(drawable, IconicsColor.colorInt(Globals.resolveAttrData(activity, R.attr.color_elementIconColor_themed)));
        }

        IconicsConvertersKt.setSizeDp(drawable, 48);
        IconicsConvertersKt.setPaddingDp(drawable, 4);
        ivIcon.setIcon(drawable);
        tvIconText.setText(PackageExchangeType.Companion.getTypeName(viewModel.getItem()));
    }

    /**
     * Builds a new adapter on every bind, drawing into llChangedItems and holding this holder and
     * the logic. An empty reason list calls clear(); otherwise populate() fills it from the model.
     */
    private void setupReasonAdapter() {
        reasonAdapter = new ReasonAdapter(
                activity,
                configuration,
                llChangedItems,
                PackExVhItem.this,
                viewLogic);

        if (viewModel.reasons.isEmpty()) {
            reasonAdapter.clear();
        } else {
            reasonAdapter.populate(viewModel);
        }
    }

    private void addCountTextWatcher() {
        etExchangeCountInput.addTextChangedListener(viewLogic.createTextWatcher());
    }

    /**
     * The to-be-changed label falls back to R.string.to_be_changed when the model has no name, and
     * the exchanged label falls back to R.string.changed when it has no code. Example: code B12
     * with exchangedCount 3 gives "B12 (3)", and exchangedCount -1 gives just "B12".
     */
    private void bindTexts() {
        if (!TextUtils.isEmpty(viewModel.name)) {
            tvToBeChanged.setText(viewModel.name);
        } else {
            tvToBeChanged.setText(activity.getString(R.string.to_be_changed));
        }

        String changedName = viewModel.code;
        if (TextUtils.isEmpty(changedName)) {
            changedName = activity.getString(R.string.changed);
        }

        if (exchangedCount > -1) {
            tvExchanged.setText(String.format(LocaleManager.getLocale(), "%s (%d)", changedName, exchangedCount));
        } else {
            tvExchanged.setText(String.format("%s", changedName));
        }
    }


    /**
     * Rule for state type 2: after the logic updates its save state, mismatching counts show error
     * badge 1 and matching counts show success badge 2.
     */
    private void updateExchangedState() {
        viewLogic.updateSaveState();

        if (!viewModel.hasMatchingCounts()) {
            setItemState(1);
        } else {
            setItemState(2);
        }
    }

    /**
     * Rule for state type 1: hide the reason button and divider, then show success unless the
     * exchanged amount is both zero or less and below the received amount. Example: exchanged 0,
     * received 4 keeps the neutral badge; exchanged 0, received 0 and exchanged 2, received 4 both
     * give success.
     */
    private void updateToBeChangedState() {
        btChangeReason.setVisibility(View.GONE);
        viewChangeReasonDivider.setVisibility(View.GONE);

        if (viewModel.exchangedAmount <= 0 && viewModel.exchangedAmount < viewModel.receivedAmount) {
            return;
        }

        setItemState(2);
    }

    /**
     * Rule for state type 0: only matching counts turn the badge to success; otherwise the neutral
     * badge set by updateItemState remains.
     */
    private void updateExchangeAllState() {
        viewLogic.updateSaveState();
        if (viewModel.hasMatchingCounts()) {
            setItemState(2);
        }
    }


    /**
     * setupCountInput runs before bindChangeReason writes the preloaded count, so the new filters
     * and text watcher already see that text. The badge and the calculation text are evaluated
     * last, once mode, amounts and reasons are bound.
     */
    private void bindViewModel() {
        updateStateViews();
        setupCountInput();
        bindTexts();
        bindIcon();
        setupInputListeners();
        bindToBeChanged();
        bindExchanged();
        setupReasonAdapter();
        bindChangeReason();
        updateButtons();
        updateItemState();
        bindCalculationText();
    }

    /**
     * Shows or hides the count editor group. In CALCULATOR mode the optional calculation text
     * follows it; if the group is unbound, nothing changes.
     */
    private void setEditCountVisible(boolean visible) {
        if (clgEditCount != null) {
            if (visible) {
                clgEditCount.setVisibility(View.VISIBLE);
                if (this.fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
                    if (calculationText != null) {
                        calculationText.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                clgEditCount.setVisibility(View.GONE);
                if (this.fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
                    if (calculationText != null) {
                        calculationText.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Resets the badge to neutral first, so each rule below only has to raise it to error or
     * success.
     */
    void updateItemState() {
        setItemState(0);

        switch (itemStateType) {
            case 0:
                updateExchangeAllState();
                break;
            case 1:
                updateToBeChangedState();
                break;
            case 2:
                updateExchangedState();
                break;
            default:
                break;
        }
    }

    public void bind(PackExViewModel exchangeData) {
        viewModel = exchangeData;

        viewLogic.setViewModel(exchangeData);

        exchangedCount = exchangeData.item.maxTargetCount;
        itemStateType = exchangeData.item.handleChangeReason;

        exchangeData.setLogic(viewLogic);

        // The to-be-changed button's clickability follows the logic's locked flag as it stands at
        // bind time.
        btToBeChanged.setCanBeClicked(viewLogic.locked);

        // The element, and with it the configuration load, is fetched only while element is null.
        // A recycled holder therefore keeps the element and configuration of the first model that
        // supplied one.
        if (element == null) {
            element = exchangeData.getElement();
            if (element != null) {
                // configuration is loaded asynchronously through the database queue
                App.getDatabase().executeTransaction(databaseWrapper -> configuration = element.getConfiguration(databaseWrapper));
            }
        }
        // This can run before the transaction assigns configuration, so parts of the first bind
        // may see it as null.
        bindViewModel();
    }


    /**
     * Hides the soft keyboard for the count field's window and clears the field's focus; if the
     * input method service is unavailable, neither step runs.
     */
    void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) App.getInstance().getSystemService(Activity.INPUT_METHOD_SERVICE);
        Activity dActivity = fragment.getActivity();
        View view = null;
        if (dActivity != null) {
            view = dActivity.getCurrentFocus();
        }
        if (view == null) {
            view = new View(dActivity);
        }
        if (imm != null) {
            imm.hideSoftInputFromWindow(etExchangeCountInput.getWindowToken(), 0);
            etExchangeCountInput.clearFocus();
        }
    }

    /**
     * In mode 2, plus is enabled only while the exchanged amount is within the logic's limit, and
     * minus only while it is at least one step. Mode 1 always enables plus and checks minus
     * against the received amount. Both modes then reset the reasons; other modes change nothing.
     */
    void updateButtons() {
        switch (viewModel.mode) {
            case 2:
                btPlusExchangeCount.setEnabled(viewLogic.isWithinLimit(viewModel.exchangedAmount));
                btMinusExchangeCount.setEnabled(viewLogic.isAtLeastStep(viewModel.exchangedAmount));
                viewLogic.resetReasons();
                break;
            case 1:
                btPlusExchangeCount.setEnabled(true);
                btMinusExchangeCount.setEnabled(viewLogic.isAtLeastStep(viewModel.receivedAmount));
                viewLogic.resetReasons();
                break;
            default:
                break;
        }
    }

    /**
     * Looks for an existing dialog under the dialog class's simple name as fragment tag, so
     * repeated taps do not stack dialogs. Without an attached activity, nothing is shown.
     */
    void showReasonDialog() {
        if (fragment.getActivity() != null) {
            String name = FrgPackExReasonDialog.class.getSimpleName();
            if (fragment.getActivity().getSupportFragmentManager().findFragmentByTag(name) != null) {
                // dialog is already shown
                return;
            }
            ((HabblActivity) fragment.getActivity()).showDialog(FrgPackExReasonDialog.Companion.newInstance(viewModel));
        }
    }

    /**
     * Reopens the editor and shows the count, then recomputes the badge, the buttons and the
     * calculation text in that order. onCountSelected does exactly the same.
     */
    void onCountChanged(int count) {
        setEditCountVisible(true);
        setExchangeCount(count);
        updateItemState();
        updateButtons();
        bindCalculationText();
    }

    void onCountSelected(int count) {
        setEditCountVisible(true);
        setExchangeCount(count);
        updateItemState();
        updateButtons();
        bindCalculationText();
    }

    /**
     * Only in CALCULATOR mode: mode 1 shows the item's to-be-changed calculation and mode 2 the
     * changed calculation. Mode 0 leaves whatever text was there before.
     */
    void bindCalculationText() {
        if (this.fragment.logic.getInputType() == PackexInputType.CALCULATOR) {
            if (calculationText != null) {
                switch (viewModel.mode) {
                    case 1:
                        calculationText.setText(viewModel.item.calculationToBeChanged);
                        break;
                    case 2:
                        calculationText.setText(viewModel.item.calculationChanged);
                        break;
                }
            }
        }
    }


    void setExchangeCount(int count) {
        setExchangeCountText(String.valueOf(count));
    }

    /**
     * Every update of either radio label recomputes the logic's dirty flag.
     */
    void setExchangedText(int value) {
        btExchanged.setText(String.valueOf(value));
        viewLogic.updateDirtyFlag();
    }

    void setToBeChangedText(int value) {
        btToBeChanged.setText(String.valueOf(value));
        viewLogic.updateDirtyFlag();
    }

    /**
     * All click handlers share one rule: the logic action runs only when a configuration exists
     * and read mode is off, while the keyboard is hidden in every case.
     */
    @OnClick
    void onBtChangeReasonClick() {
        if (configuration == null || configuration.readModeConfigActive) {

        } else {
            viewLogic.confirmReasons();
        }

        hideKeyboard();
    }

    @OnClick
    void onBtExchangeAllClick() {
        if (configuration == null || configuration.readModeConfigActive) {

        } else {
            viewLogic.confirmAmount();
        }

        hideKeyboard();
    }

    @OnClick
    void onBtMinusExchangeCountClick() {
        if (configuration == null || configuration.readModeConfigActive) {

        } else {
            viewLogic.decrementAmount();
        }

        hideKeyboard();
    }

    @OnClick
    void onBtPlusExchangeCountClick() {
        if (configuration == null || configuration.readModeConfigActive) {

        } else {
            viewLogic.incrementAmount();
        }

        hideKeyboard();
    }

    /**
     * Wired to both the card and the root layout, so tapping anywhere on the row outside other
     * listeners lets the logic handle focus loss.
     */
    @OnClick
    void onRootClick() {
        if (configuration == null || configuration.readModeConfigActive) {

        } else {
            viewLogic.onFocusLost();
        }

        hideKeyboard();
    }

    void setChangeReasonVisible(boolean visible) {
        if (visible) {
            btChangeReason.setVisibility(View.VISIBLE);
            viewChangeReasonDivider.setVisibility(View.VISIBLE);
        } else {
            btChangeReason.setVisibility(View.GONE);
            viewChangeReasonDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Recomputes the badge first, then the buttons; in modes 1 and 2 updateButtons also resets the
     * reasons.
     */
    void refreshState() {
        updateItemState();
        updateButtons();
    }

}
