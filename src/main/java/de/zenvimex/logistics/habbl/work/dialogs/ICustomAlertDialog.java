package de.zenvimex.logistics.habbl.work.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialog;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.BottomSheetDialogConfig;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DefaultDialogConfig;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.DialogConfig;
import de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.RoundedDialogConfig;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;

/**
 * ICustomAlertDialog - is able to create a classical
 * {@link AlertDialog} and a {@link de.zenvimex.logistics.habbl.work.dialogs.dialogconfigs.BottomSheetDialogConfig},
 * depending on whether {@link ICustomAlertDialog#createAlertDialog()}
 * or {@link ICustomAlertDialog#createBottomSheetDialog()} is called.
 */
public abstract class ICustomAlertDialog {

    public Configuration configuration;
    protected int dialogId;
    @State
    public String inputValue;

    Activity activity;
    AppCompatDialog dialog;
    Element element;

    TextSwitcher titleSwitcher;
    ImageView iconView;
    TextViewTranslate titleView;

    ICustomAlertDialog(Bundle arguments, Bundle savedInstanceState, Activity a) {
        activity = a;

        if (arguments != null) {
            // Both arguments are optional; without them configuration and element stay null, and
            // every element use below is guarded for that.
            configuration = (Configuration) arguments.getSerializable("configuration");
            element = (Element) arguments.getSerializable("element");
        }

        // Restoring last lets a saved inputValue win over anything set from arguments.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    /**
     * Shared button setup for the bottom-sheet and rounded variants. configure() runs after the
     * standard buttons, so a subclass can replace them, and before setCancelable, so
     * isCancelable() always has the last word.
     */
    private void addButtons(final DialogConfig config) {
        if (showPositiveButton()) {
            config.setPositiveButton(getPositiveButtonText(), (d, w) -> onPositiveClick());
        }

        if (showNegativeButton()) {
            config.setNegativeButton(getNegativeButtonText(), (d, w) -> onNegativeClick());
        }

        if (showNeutralButton()) {
            config.setNeutralButton(getNeutralButtonText(), (d, w) -> onNeutralClick());
        }

        configure(config);
        config.setCancelable(isCancelable());
    }

    /**
     * Builds the animated title header and fills iconView before returning, so updateIcon() has a
     * view to draw into.
     */
    private LinearLayout createTitleSwitcher() {
        LinearLayout titleLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_dialog_title_switcher, null);
        iconView = titleLayout.findViewById(R.id.imageView);
        updateIcon();
        titleSwitcher = titleLayout.findViewById(R.id.title);
        titleSwitcher.setInAnimation(activity, R.anim.slide_in_right);
        titleSwitcher.setOutAnimation(activity, R.anim.slide_out_left);
        return titleLayout;
    }

    /**
     * Overwrite this method to configure a {@link DialogConfig}
     * Call {@link DialogConfig#setView}
     * to set a custom layout or {@link DialogConfig#setTitle2}
     *
     * @param config config
     */
    abstract void configure(DialogConfig config);


    /**
     * Return {@code true}, if a negative Button should be visible
     *
     * @return boolean
     */
    boolean showNegativeButton() {
        return true;
    }

    /**
     * Return {@code true}, if the dialog should be cancelable
     *
     * @return boolean
     */
    boolean isCancelable() {
        return true;
    }

    /**
     * Return {@code true}, if the dialog should be canceled when touched outside
     *
     * @return {@code true} by default
     */
    boolean isCanceledOnTouchOutside() {
        return true;
    }

    /**
     * Overwrite this Method to set an custom String res to the negative button
     * of the dialog.
     * {@link ICustomAlertDialog#showNegativeButton} will also be evaluated
     *
     * @return {@link android.R.string#no} by default
     */
    int getNegativeButtonText() {
        return android.R.string.no;
    }

    /**
     * Overwrite this Method to set an custom String res to the neutral button
     * of the dialog.
     * {@link ICustomAlertDialog#showNeutralButton} will also be evaluated
     *
     * @return {@link android.R.string#untitled} by default
     */
    int getNeutralButtonText() {
        return android.R.string.untitled;
    }

    boolean showNeutralButton() {
        return false;
    }

    /**
     * Called when the negative button is pressed,
     * if {@link ICustomAlertDialog#showNegativeButton}
     * returns {@code true}
     */
    abstract void onNegativeClick();

    /**
     * Called when the neutral button is pressed,
     * if {@link ICustomAlertDialog#showNeutralButton}
     * returns {@code true}
     */
    void onNeutralClick() {

    }

    /**
     * Overwrite this Method to set an custom String res to the positive button
     * of the dialog.
     * {@link ICustomAlertDialog#showPositiveButton} will also be evaluated
     *
     * @return {@link android.R.string#yes} by default
     */
    int getPositiveButtonText() {
        return android.R.string.yes;
    }

    /**
     * Return {@code true}, if a positive Button should be visible.
     * If you want to use an custom String for the text, use
     * {@link ICustomAlertDialog#getPositiveButtonText()}.
     *
     * @return boolean
     */
    boolean showPositiveButton() {
        return true;
    }

    /**
     * Called when the positive button is pressed,
     * if {@link ICustomAlertDialog#showPositiveButton}
     * returns {@code true}
     */
    abstract void onPositiveClick();

    public void onConfirm() {

    }

    /**
     * Needs iconView to be set already, which only happens while the title is being built. Uses
     * the element's own icon when it names one, otherwise the edit icon, in the themed colour with
     * the same size and padding.
     */
    void updateIcon() {
        if (element != null && element.imageResourceName != null) {
            IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, element.imageResourceName);
            IconicsDrawableExtensionsKt.setColor(iconicsDrawable, IconicsColor.colorInt(Globals.resolveAttrData(activity, R.attr.color_on_semantic_themed)));
            IconicsConvertersKt.setSizeDp(iconicsDrawable, 24);
            IconicsConvertersKt.setPaddingDp(iconicsDrawable, 2);
            iconView.setImageDrawable(iconicsDrawable);
        } else {
            IconicsDrawable iconicsDrawable = new IconicsDrawable(activity, GoogleIconFontModule.Icon.gif_edit);
            IconicsDrawableExtensionsKt.setColor(iconicsDrawable, IconicsColor.colorInt(Globals.resolveAttrData(activity, R.attr.color_on_semantic_themed)));
            IconicsConvertersKt.setSizeDp(iconicsDrawable, 24);
            IconicsConvertersKt.setPaddingDp(iconicsDrawable, 2);
            iconView.setImageDrawable(iconicsDrawable);
        }
    }

    void onDismiss() {

    }

    /**
     * @return {@code false} by default
     */
    boolean isFullWidth() {
        return false;
    }

    /**
     * @return {@code false} by default
     */
    boolean isTitleFixed() {
        return false;
    }

    /**
     * @return {@code false} by default
     */
    boolean isExpandable() {
        return false;
    }

    /**
     * Only for the AlertDialog path. A non-empty getTitleText() wins; otherwise the element's
     * translated title is bound. With neither, the title shows only the icon.
     */
    void addTitle(final DialogConfig config) {
        if (showWindowTitle()) {
            View titleView;
            if (useTitleSwitcher()) {
                titleView = createTitleSwitcher();
            } else {
                titleView = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.custom_dialog_title, null);
                iconView = titleView.findViewById(R.id.imageView);
                updateIcon();
                this.titleView = titleView.findViewById(R.id.title);
                CharSequence title = getTitleText();
                if (!TextUtils.isEmpty(title)) {
                    this.titleView.setText(title);
                } else if (element != null) {
                    this.titleView.bindValue(element.resolveTitle(), element, configuration);
                }
            }
            config.setCustomTitle(titleView);
        }
    }

    /**
     * Unlike addButtons, the neutral button is set after configure(), so configure() cannot
     * replace it, while the positive and negative buttons can still be overridden there.
     */
    AlertDialog createAlertDialog() {
        DefaultDialogConfig config = new DefaultDialogConfig(new AlertDialog.Builder(activity));

        if (showPositiveButton()) {
            config.setPositiveButton(getPositiveButtonText(), (d, w) -> onPositiveClick());
        }

        if (showNegativeButton()) {
            config.setNegativeButton(getNegativeButtonText(), (d, w) -> onNegativeClick());
        }

        if (showTitle()) {
            addTitle(config);
        }

        configure(config);

        if (showNeutralButton()) {
            config.setNeutralButton(getNeutralButtonText(), (d, w) -> onNeutralClick());
        }
        // Cancelable is set on the builder and again on the created dialog, together with
        // touch-outside, so both reflect the current overrides.
        config.setCancelable(isCancelable());
        dialog = config.create();
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog.setCancelable(isCancelable());

        // requestWindowFeature has to come before the dialog's content is shown, so this stays
        // directly after create().
        if (!showWindowTitle()) {
            // Hide the window title
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return (AlertDialog) dialog;
    }

    /**
     * The title is added only when both showTitle() and showWindowTitle() allow it. The subtitle
     * needs an element and a non-empty resolved text.
     */
    BottomSheetDialogConfig createBottomSheetDialog() {
        final BottomSheetDialogConfig config = new BottomSheetDialogConfig(activity);

        if (showTitle() && showWindowTitle()) {
            if (useTitleSwitcher()) {
                config.setCustomTitle(createTitleSwitcher());
            } else {
                CharSequence title = getTitleText();
                if (!TextUtils.isEmpty(title)) {
                    config.setTitle(title);
                } else if (element != null) {
                    config.setTitleTranslation(element.resolveTitle(), element, configuration);
                }
            }
        }

        if (showSubtitle() && element != null) {
            String subTitle = element.resolveSubtitle();
            if (!TextUtils.isEmpty(subTitle)) {
                config.setHeaderTranslation(subTitle, element, configuration);
            }
        }
        config.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // dialog has to be assigned before addButtons, because configure() inside it may call
        // getButton().
        dialog = config;
        addButtons(config);

        return config;
    }

    /**
     * Same sequence as the bottom sheet, using a rounded dialog config.
     */
    RoundedDialogConfig createRoundedDialog() {
        final RoundedDialogConfig config = new RoundedDialogConfig(activity);

        if (showTitle() && showWindowTitle()) {
            if (useTitleSwitcher()) {
                config.setCustomTitle(createTitleSwitcher());
            } else {
                CharSequence title = getTitleText();
                if (!TextUtils.isEmpty(title)) {
                    config.setTitle(title);
                } else if (element != null) {
                    config.setTitleTranslation(element.resolveTitle(), element, configuration);
                }
            }
        }

        if (showSubtitle() && element != null) {
            String subTitle = element.resolveSubtitle();
            if (!TextUtils.isEmpty(subTitle)) {
                config.setHeaderTranslation(subTitle, element, configuration);
            }
        }
        config.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        dialog = config;
        addButtons(config);

        return config;
    }

    boolean showSubtitle() {
        return false;
    }

    /**
     * Dialog id 12 gets a fixed title; every other id falls back to the element title.
     */
    CharSequence getTitleText() {
        if (dialogId == 12) {
            return activity.getText(R.string.pleaseNote);
        }
        return null;
    }

    /**
     * Returns {@code true} if the title view should be visible
     *
     * @return {@code true} by default
     */
    boolean showTitle() {
        return true;
    }

    /**
     * returns if the window title can be visible.
     *
     * @return {@code true} by default
     */
    boolean showWindowTitle() {
        return true;
    }

    /**
     * returns if the title switcher is visible in dialog.
     *
     * @return {@code false} by default
     */
    boolean useTitleSwitcher() {
        return false;
    }

    /**
     * Config-based dialogs look up their buttons through DialogConfig; otherwise dialog has to be
     * the AlertDialog from createAlertDialog(). Returns a null dereference if no dialog has been
     * created yet.
     */
    Button getButton(final int which) {
        if (dialog instanceof DialogConfig) {
            return ((DialogConfig) dialog).getButton(which);
        }
        return ((AlertDialog) dialog).getButton(which);
    }

    public void restoreState(final Bundle savedInstanceState) {
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    public void saveState(final Bundle outState) {
        StateSaver.saveInstanceState(this, outState);
    }
}
