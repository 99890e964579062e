/*
 * Generated ButterKnife binding that fills the chat message holder's view fields from a source
 * view and clears them again on unbind. The constructor must run before the fields are used, and
 * unbind may run only once.
 */
package de.zenvimex.logistics.habbl.work.chat;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.habbl.R;

public class VhChatMessageText_ViewBinding implements Unbinder {
  private VhChatMessageText target;

  public VhChatMessageText_ViewBinding(VhChatMessageText target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so binding fails at
    // once instead of leaving a null field.
    target.tvUser = Utils.findRequiredViewAsType(source, R.id.tvUser, "field 'tvUser'", TextView.class);
    target.itemRoot = Utils.findRequiredViewAsType(source, R.id.root, "field 'itemRoot'", ConstraintLayout.class);
    target.spaceLeft = Utils.findRequiredViewAsType(source, R.id.spaceLeft, "field 'spaceLeft'", Space.class);
    target.spaceRight = Utils.findRequiredViewAsType(source, R.id.spaceRight, "field 'spaceRight'", Space.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.flOuter = Utils.findRequiredViewAsType(source, R.id.flOuter, "field 'flOuter'", ConstraintLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.flContent, "field 'flContent'", LinearLayout.class);
    target.tranlationHolder = Utils.findRequiredViewAsType(source, R.id.tranlationHolder, "field 'tranlationHolder'", LinearLayout.class);
    target.tvTextTranslate = Utils.findRequiredViewAsType(source, R.id.tvTextTranslate, "field 'tvTextTranslate'", TextView.class);
    target.translatorMachine = Utils.findRequiredViewAsType(source, R.id.translatorMachine, "field 'translatorMachine'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first, so a second unbind throws IllegalStateException rather than
    // nulling the fields twice.
    VhChatMessageText target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    // Nulling every field drops the holder's references to the views.
    target.tvUser = null;
    target.itemRoot = null;
    target.spaceLeft = null;
    target.spaceRight = null;
    target.tvText = null;
    target.flOuter = null;
    target.flContent = null;
    target.tranlationHolder = null;
    target.tvTextTranslate = null;
    target.translatorMachine = null;
  }
}
