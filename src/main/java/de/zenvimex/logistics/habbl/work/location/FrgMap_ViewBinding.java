/*
 * Binds the views of an inflated map screen into the fields of a FrgMap and wires its two click
 * handlers, using Butterknife's lookup helpers. The constructor runs the parent binding first,
 * then resolves each view by id and casts it to the field's type. It keeps references to the two
 * clickable views so that unbind can detach their listeners. unbind nulls every field it set,
 * detaches both listeners and then hands off to the parent; it may be called only once per
 * binding.
 */
package de.zenvimex.logistics.habbl.work.location;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.habbl.R;
import com.mikepenz.iconics.view.IconicsImageView;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.TextViewTranslate;

public class FrgMap_ViewBinding extends HabblFragment_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind; a null value here is what marks the binding as
     * already released.
     */
    private FrgMap target;
    /**
     * Kept only so unbind can remove the click listener it registered on this view.
     */
    private View addressViewClickable;
    private View startNavigationClickable;

    public FrgMap_ViewBinding(final FrgMap target, View source) {
        super(target, source);
        this.target = target;

        // A required lookup throws if the layout has no view with this id, so the address panel
        // must exist in every layout this fragment inflates.
        View addressView = Utils.findRequiredView(source, R.id.addressView, "field 'addressView' and method 'onAddressViewClick'");
        target.addressView = Utils.castView(addressView, R.id.addressView, "field 'addressView'", ViewGroup.class);
        addressViewClickable = addressView;
        // The debouncing listener drops rapid repeat clicks, so one tap produces at most one
        // address-view callback.
        addressView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onAddressViewClick();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextViewTranslate.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvStreet = Utils.findRequiredViewAsType(source, R.id.tvStreet, "field 'tvStreet'", TextView.class);
        target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
        target.btnLocate = Utils.findRequiredViewAsType(source, R.id.ivButtonLocate, "field 'btnLocate'", IconicsImageView.class);
        target.ivMapViewSettings = Utils.findRequiredViewAsType(source, R.id.ivMapViewSettings, "field 'ivMapViewSettings'", IconicsImageView.class);
        target.frmContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'frmContainer'", FrameLayout.class);
        // This view is stored both as a plain View field on the target and here for listener
        // removal, so no cast is applied.
        View startNavigationButton = Utils.findRequiredView(source, R.id.viewMapStartNavigationButton, "field 'llMapStartNavigationButton' and method 'onStartNavigationClick'");
        target.llMapStartNavigationButton = startNavigationButton;
        startNavigationClickable = startNavigationButton;
        startNavigationButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStartNavigationClick();
            }
        });
        target.ivButtonZoomIn = Utils.findRequiredViewAsType(source, R.id.ivButtonZoomIn, "field 'ivButtonZoomIn'", IconicsImageView.class);
        target.ivButtonZoomOut = Utils.findRequiredViewAsType(source, R.id.ivButtonZoomOut, "field 'ivButtonZoomOut'", IconicsImageView.class);
        // Optional lookups return null instead of throwing, because a given layout holds only one
        // of the portrait or landscape bottom sheets.
        target.addressBottomSheetPortrait = Utils.findOptionalViewAsType(source, R.id.nsvMapAddressViewBottomSheet, "field 'addressBottomSheetPortrait'", NestedScrollView.class);
        target.addressBottomSheetLandscape = Utils.findOptionalViewAsType(source, R.id.clMapAddressViewBottomSheet, "field 'addressBottomSheetLandscape'", ConstraintLayout.class);
        // A plain findViewById also yields null when the id is absent, so this indicator may be
        // missing from some layouts without failing the bind.
        target.bottomSheetDragIndicator = source.findViewById(R.id.viewMapAddressViewBottomSheetDragIndicator);
        target.llGpxLoading = Utils.findRequiredViewAsType(source, R.id.llGpxLoading, "field 'llGpxLoading'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FrgMap target = this.target;
        // A second unbind on the same binding fails fast here instead of touching views that were
        // already released.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.addressView = null;
            target.tvTitle = null;
            target.tvName = null;
            target.tvStreet = null;
            target.tvCity = null;
            target.btnLocate = null;
            target.ivMapViewSettings = null;
            target.frmContainer = null;
            target.llMapStartNavigationButton = null;
            target.ivButtonZoomIn = null;
            target.ivButtonZoomOut = null;
            target.addressBottomSheetPortrait = null;
            target.addressBottomSheetLandscape = null;
            target.bottomSheetDragIndicator = null;
            target.llGpxLoading = null;
            // Listeners are removed before the references are dropped, so detached views no longer
            // call back into a fragment that is going away.
            this.addressViewClickable.setOnClickListener(null);
            this.addressViewClickable = null;
            this.startNavigationClickable.setOnClickListener(null);
            this.startNavigationClickable = null;
            // The parent's own bindings are released only after this class has cleared its fields.
            super.unbind();
        }
    }
}
