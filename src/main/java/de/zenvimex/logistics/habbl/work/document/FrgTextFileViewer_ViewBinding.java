/*
 * Wires the viewer fragment's WebView and loading Group to views found by id in the given root,
 * after the base class binds its own views. unbind clears both fields before delegating to the
 * base class, and a second call throws IllegalStateException.
 */
package de.zenvimex.logistics.habbl.work.document;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.Group;

import butterknife.internal.Utils;

import com.habbl.R;

import de.zenvimex.logistics.habbl.work.HabblFragment_ViewBinding;

public class FrgTextFileViewer_ViewBinding extends HabblFragment_ViewBinding {
	private FrgTextFileViewer target;

	public FrgTextFileViewer_ViewBinding(FrgTextFileViewer target, View source) {
		super(target, source);

		this.target = target;

		// findRequiredViewAsType throws if the view is absent or of another type.
		target.wvTextFileContent = Utils.findRequiredViewAsType(source, R.id.wvTextFileContent, "field 'wvTextFileContent'", WebView.class);
		target.clGroupTextFileLoading = Utils.findRequiredViewAsType(source, R.id.clGroupTextFileLoading, "field 'clGroupTextFileLoading'", Group.class);
	}

	@Override
	public void unbind() {
		FrgTextFileViewer target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.wvTextFileContent = null;
		target.clGroupTextFileLoading = null;

		super.unbind();
	}
}
