/*
 * Connects the fragment's view fields to the views in its inflated layout and clears them again.
 * The constructor looks up each id in the source view and fails if a view is missing or has the
 * wrong type. unbind nulls every field and then lets the superclass release its own bindings.
 */
package de.zenvimex.logistics.habbl.work.articledetail;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

public class FrgArticleDetail_ViewBinding extends HabblFragment_ViewBinding {
  private FrgArticleDetail target;

  public FrgArticleDetail_ViewBinding(FrgArticleDetail target, View source) {
    super(target, source);

    // Kept so that unbind can reach the fragment; unbind sets it to null, which marks the bindings
    // as cleared.
    this.target = target;

    target.tvArticleQuantityAndUnit = Utils.findRequiredViewAsType(source, R.id.tvArticleQuantityAndUnit, "field 'tvArticleQuantityAndUnit'", TextView.class);
    target.tvArticleWeightAndUnit = Utils.findRequiredViewAsType(source, R.id.tvArticleWeightAndUnit, "field 'tvArticleWeightAndUnit'", TextView.class);
    target.tvArticleDimensionsAndUnit = Utils.findRequiredViewAsType(source, R.id.tvArticleDimensionsAndUnit, "field 'tvArticleDimensionsAndUnit'", TextView.class);
    target.tvNumberOfPackages = Utils.findRequiredViewAsType(source, R.id.tvNumberOfPackages, "field 'tvNumberOfPackages'", TextView.class);
    target.tvArticleNumber = Utils.findRequiredViewAsType(source, R.id.tvArticleNumber, "field 'tvArticleNumber'", TextView.class);
    target.tvArticleDetailDescription = Utils.findRequiredViewAsType(source, R.id.tvArticleDetailDescription, "field 'tvArticleDetailDescription'", TextViewTranslate.class);
    target.tvSubtitleArticle = Utils.findRequiredViewAsType(source, R.id.tvSubtitleArticle, "field 'tvSubtitleArticle'", TextViewTranslate.class);
    target.barcodeItemRoot = Utils.findRequiredViewAsType(source, R.id.barcodeItemRoot, "field 'barcodeItemRoot'", LinearLayoutCompat.class);
  }

  @Override
  public void unbind() {
    FrgArticleDetail target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArticleQuantityAndUnit = null;
    target.tvArticleWeightAndUnit = null;
    target.tvArticleDimensionsAndUnit = null;
    target.tvNumberOfPackages = null;
    target.tvArticleNumber = null;
    target.tvArticleDetailDescription = null;
    target.tvSubtitleArticle = null;
    target.barcodeItemRoot = null;

    // The superclass is unbound last, after this class's own fields are cleared.
    super.unbind();
  }
}
