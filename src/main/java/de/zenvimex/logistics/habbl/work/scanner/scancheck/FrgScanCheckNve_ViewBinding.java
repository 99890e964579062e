/*
 * Finds the empty-state icon and the loading layout in the inflated view and assigns them to the
 * fragment's fields after the parent binding has run. unbind sets them back to null so the
 * fragment keeps no views after teardown.
 */
package de.zenvimex.logistics.habbl.work.scanner.scancheck;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblListFragment_ViewBinding;
import de.zenvimex.logistics.habbl.work.helper.customviews.EmptyPageIcon;

public class FrgScanCheckNve_ViewBinding extends HabblListFragment_ViewBinding
{
	private FrgScanCheckNve target;
	
	public FrgScanCheckNve_ViewBinding(FrgScanCheckNve target, View source)
	{
		super(target, source);
		
		this.target = target;
		
		// findRequiredViewAsType throws, naming the field, if the id is missing or the view has
		// another type.
		target.emptyPageIconScanCheckNve = Utils.findRequiredViewAsType(source, R.id.emptyPageIconScanCheckNve, "field 'emptyPageIconScanCheckNve'", EmptyPageIcon.class);
		target.llScanCheckNveLoading = Utils.findRequiredViewAsType(source, R.id.llScanCheckNveLoading, "field 'llScanCheckNveLoading'", LinearLayout.class);
	}
	
	@Override
	public void unbind()
	{
		FrgScanCheckNve target = this.target;
		
		// Clearing target on the first unbind makes any second call throw.
		if(target == null) throw new IllegalStateException("Bindings already cleared.");
		
		this.target = null;
		
		target.emptyPageIconScanCheckNve = null;
		target.llScanCheckNveLoading = null;
		
		super.unbind();
	}
}
