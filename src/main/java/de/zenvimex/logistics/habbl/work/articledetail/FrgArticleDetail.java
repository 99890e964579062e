/*
 * Shows one article's data and its barcode items in a fragment. onViewCreated reads the element id
 * that newInstance stored in the arguments, loads the matching Element for the current context in
 * a database transaction, and then populateArticle fills the text fields and inflates one row per
 * barcode item. The row views are kept in barcodeViews in the same order as the article's barcode
 * item list. That order lets onModelChanged find the row for a changed item and rebind it on the
 * main thread. bindBarcodeItem sets a row's barcode text, its optional translated description, and
 * a state icon, and for unscanned items a tap that opens a manual-done dialog.
 */
package de.zenvimex.logistics.habbl.work.articledetail;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;

import com.habbl.R;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.mikepenz.iconics.view.IconicsImageView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import de.zenvimex.logistics.habbl.work.HabblActivity;
import de.zenvimex.logistics.habbl.work.HabblFragmentDataObservable;
import de.zenvimex.logistics.habbl.work.database.Configuration;
import de.zenvimex.logistics.habbl.work.database.Element;
import de.zenvimex.logistics.habbl.work.database.Element_Table;
import de.zenvimex.logistics.habbl.work.database.types.Article;
import de.zenvimex.logistics.habbl.work.database.types.BarcodeItem;
import de.zenvimex.logistics.habbl.work.dialogs.redesign.ArticleBarcodeManuallyDoneDialog;
import de.zenvimex.logistics.habbl.work.helper.App;
import de.zenvimex.logistics.habbl.work.helper.ContextHelper;
import de.zenvimex.logistics.habbl.work.helper.Globals;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;
import de.zenvimex.logistics.habbl.work.helper.Translator;
import de.zenvimex.logistics.habbl.work.helper.icons.GoogleIconFontModule;
import de.zenvimex.logistics.habbl.work.kotlinextension.Helper;
import de.zenvimex.logistics.habbl.work.toolbar.ToolbarBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the details of an article and its barcode items.
 */
public class FrgArticleDetail extends HabblFragmentDataObservable<BarcodeItem> {

    /**
     * Receives one inflated row per barcode item and is hidden when the article has none.
     */
    @BindView(R.id.barcodeItemRoot)
    LinearLayoutCompat barcodeItemRoot;

    @BindView(R.id.tvArticleQuantityAndUnit)
    TextView tvArticleQuantityAndUnit;

    @BindView(R.id.tvArticleWeightAndUnit)
    TextView tvArticleWeightAndUnit;

    @BindView(R.id.tvArticleDimensionsAndUnit)
    TextView tvArticleDimensionsAndUnit;

    @BindView(R.id.tvNumberOfPackages)
    TextView tvNumberOfPackages;

    @BindView(R.id.tvArticleNumber)
    TextView tvArticleNumber;

    @BindView(R.id.tvArticleDetailDescription)
    TextViewTranslate tvArticleDetailDescription;

    @BindView(R.id.tvSubtitleArticle)
    TextViewTranslate tvSubtitleArticle;

    /**
     * Row views in the same order as article.getBarcodeItems(). onModelChanged relies on index i
     * here matching index i there, so rows are added only in populateArticle's loop.
     */
    private List barcodeViews = new ArrayList();
    /**
     * Taken from the created view and used in bindBarcodeItem to resolve themed icon colors.
     */
    private Context context;
    private Article article;
    private Element element;
    /**
     * Loaded together with the article in populateArticle. It is used to translate the title,
     * subtitle and descriptions, and it is handed to the manual-done dialog.
     */
    private Configuration configuration;

    /**
     * Passes the layout, the toolbar setup and BarcodeItem.class to the superclass. The class
     * argument matches the BarcodeItem type that onModelChanged receives.
     */
    public FrgArticleDetail(){
        super(R.layout.frg_article_detail, new ToolbarBuilder().withColorScheme(6)
                .withToolbarTitleTopMargin(R.dimen.title_top_margin_secondary_white)
                .withLockedView(R.id.nestedScrollView)
                .enableCollapsedShadow(false)
                .withExpandedTitleTypeface(Typeface.NORMAL),BarcodeItem.class);
    }

    /**
     * @return instance of FrgArticleDetail
     */
    public static FrgArticleDetail newInstance(String elementId){
        // Stores the id under the key "elementid", the same key onViewCreated reads back. The
        // public no-argument constructor lets the platform recreate the fragment from these
        // arguments.
        final Bundle args = new Bundle();
        args.putString("elementid",elementId);
        final FrgArticleDetail frg = new FrgArticleDetail();
        frg.setArguments(args);
        return frg;
    }

    @Override
    public void onModelChanged(BarcodeItem dataObject, BaseModel.Action action) {
        // Ignores changes that arrive before the article is loaded, and changes for items of
        // another article. contains and indexOf depend on BarcodeItem equality, and the index
        // found selects the matching row in barcodeViews.
        if(this.article != null && this.article.getBarcodeItems().contains(dataObject)){
            // Posts the rebind to the main looper so the views are touched only on the UI thread,
            // whichever thread delivered the change.
            new Handler(Looper.getMainLooper()).post(() -> bindBarcodeItem(
                    (View) barcodeViews.get(this.article.getBarcodeItems().indexOf(dataObject)),
                    dataObject));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.context = view.getContext();

        // The lookup is limited to the current context key, so the same element id under another
        // context is not found.
        if (getArguments() != null) {
            final String elementId = getArguments().getString("elementid");
            // element is read right after this call, so the null check below depends on the
            // transaction having finished by the time executeTransaction returns.
            App.getDatabase().executeTransaction(wrapper ->
                    this.element = SQLite.select()
                    .from(Element.class)
                    .where(Element_Table.elementId.eq(elementId))
                    .and(Element_Table.contextKey.eq(ContextHelper.Companion.getCurrentElementId()))
                    .querySingle(wrapper)
            );
        }
        // If no arguments were set or the query found nothing, element stays null and nothing is
        // shown.
        if (this.element == null) {
            return;
        }
        setElementId(this.element.elementId);
        populateArticle();
    }

    private void populateArticle() {
        // Clears the stored row references so that list positions line up with barcode item
        // positions again.
        barcodeViews.clear();
        this.article = this.element.article;
        // Loads the article and the element's configuration in one transaction before any view is
        // filled, because every translation below needs configuration.
        App.getDatabase().executeTransaction(wrapper -> {
            article.load(wrapper);
            configuration = this.element.getConfiguration(wrapper);
        });
        this.toolbarHandling.getToolbarBuilder().translateTitle(this.element, this.configuration);
        this.tvSubtitleArticle.bindValue(this.element.subtitle, this.element, this.configuration);
        this.tvArticleNumber.setText(this.article.articleNumber);
        // Quantity, weight and package count are each shown only when positive; otherwise the view
        // keeps its layout default. A null or empty unit becomes an empty string, which leaves a
        // trailing space after the number.
        if(this.article.articleQuantity > 0){
            this.tvArticleQuantityAndUnit.setText(String.format("%s %s", this.article.articleQuantity,
                    TextUtils.isEmpty(this.article.articleQuantityUnit) ? "" : this.article.articleQuantityUnit));
        }
        if(this.article.articleWeight > 0){
            this.tvArticleWeightAndUnit.setText(String.format("%s %s", this.article.articleWeight,
                    TextUtils.isEmpty(this.article.articleWeightUnit) ? "" : this.article.articleWeightUnit));
        }
        // The check is on the sum of the three dimensions, so one non-zero value is enough. For
        // example, length 40, width 30 and height 0 add up to 70, and all three values are
        // printed, the zero included.
        if (this.article.dimensionLength + this.article.dimensionWidth + this.article.dimensionHeight> 0){
            this.tvArticleDimensionsAndUnit.setText(
                    String.format("%sx%sx%s %s",this.article.dimensionLength, this.article.dimensionWidth,
                    this.article.dimensionHeight, TextUtils.isEmpty(this.article.dimensionUnit) ? "" : this.article.dimensionUnit));
        }
        if(this.article.numberOfPackages > 0){
            this.tvNumberOfPackages.setText(String.valueOf(this.article.numberOfPackages));
        }
        this.tvArticleDetailDescription.bindValue(this.article.articleDescription, this.article, this.configuration);

       // Draws dividers only between rows and tints them with the themed base color.
       this.barcodeItemRoot.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
       Helper.Companion.setDividerTint(this.barcodeItemRoot,R.drawable.partly_list_divider, R.attr.color_base_themed);

        final LayoutInflater inflater = LayoutInflater.from(this.barcodeItemRoot.getContext());
        // With no barcode items the container is hidden and barcodeViews stays empty, so
        // onModelChanged never finds a row.
        if(!this.article.getBarcodeItems().isEmpty()){
            for(int i=0; i < this.article.getBarcodeItems().size(); i++){
                View view = inflater
                        .inflate(R.layout.item_barcode_article, this.barcodeItemRoot, false);
                this.barcodeViews.add(view);
                this.bindBarcodeItem(view, this.article.getBarcodeItems().get(i));
                // Inserts at index i so the container order matches both barcodeViews and the item
                // list.
                this.barcodeItemRoot.addView(view, i);
            }
        } else {
            this.barcodeItemRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the row's children by id on every call, so it can bind a new row or rebind an
     * existing one.
     */
    private void bindBarcodeItem(View view, BarcodeItem barcodeItem) {
        TextView tvNve = view.findViewById(R.id.tvNVE);
        TextViewTranslate descriptionTextView = view.findViewById(R.id.tvNveDetailText);
        IconicsImageView icon = view.findViewById(R.id.itvStateIcon);

        tvNve.setText(barcodeItem.barcodeString);
        // If the reference resolves to null or empty, the description view is left as it was. It
        // is shown only when the translated text is non-empty, and bindValue receives the
        // untranslated reference.
        if (!TextUtils.isEmpty(barcodeItem.resolveReference())) {
            if (!TextUtils.isEmpty(new Translator().translate(barcodeItem.resolveReference(), this.configuration))) {
                descriptionTextView.setVisibility(View.VISIBLE);
                descriptionTextView.bindValue(barcodeItem.resolveReference(), barcodeItem, this.configuration);
            } else {
                descriptionTextView.setVisibility(View.GONE);
                descriptionTextView.setText("");
            }
        }

        // barcodeItem.state must not be null, because a switch on a null String throws
        // NullPointerException. Any state other than these two leaves the icon and click listener
        // unchanged.
        switch (barcodeItem.state) {
            case "NOT_SCANNED" -> {
                IconicsDrawable notCheckedDrawable = new IconicsDrawable(this.context, GoogleIconFontModule.Icon.gif_radio_button_unchecked);
                IconicsDrawableExtensionsKt.setColor(notCheckedDrawable, IconicsColor.colorRes(Globals
                        .resolveAttrResourceId(context, R.attr.color_elementSecondaryIconColor_themed)));
                IconicsConvertersKt.setSizeDp(notCheckedDrawable, 24);
                IconicsConvertersKt.setPaddingDp(notCheckedDrawable, 2);
                icon.setIcon(notCheckedDrawable);
                // Tapping an unscanned row opens the manual-done dialog for this item. Nothing
                // happens if the fragment is no longer attached to an activity.
                view.setOnClickListener(e -> {
                    HabblActivity activity = (HabblActivity) this.getActivity();
                    if (activity != null) {
                        activity.showFragmentDefault(new ArticleBarcodeManuallyDoneDialog(barcodeItem, this.configuration), true, true);
                    }
                });
            }
            case "SCANNED" -> {
                // Removes any earlier listener, so a row rebound after scanning no longer opens
                // the dialog.
                view.setOnClickListener(null);
                IconicsDrawable scannedDrawable = new IconicsDrawable(context, GoogleIconFontModule.Icon.gif_check_circle);
                IconicsDrawableExtensionsKt.setColor(scannedDrawable, IconicsColor.colorRes(Globals.resolveAttrResourceId(context, R.attr.color_tertiary_themed)));
                IconicsConvertersKt.setSizeDp(scannedDrawable, 24);
                IconicsConvertersKt.setPaddingDp(scannedDrawable, 2);
                icon.setIcon(scannedDrawable);
            }
        }
    }
}
