/*
 * Static entry points that start Glide requests from a context, an activity or a view and return
 * them as the app's GlideRequests type.
 */
package de.zenvimex.logistics.habbl.work;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

@SuppressWarnings("unused")
public abstract class GlideApp {

  public static GlideRequests with(Context context) {
    // The cast requires Glide to hand back a GlideRequests instance; any other manager type throws
    // ClassCastException.
    return (GlideRequests)Glide.with(context);
  }

  public static GlideRequests with(FragmentActivity activity) {
    return (GlideRequests)Glide.with(activity);
  }

  public static GlideRequests with(View view) {
    return (GlideRequests)Glide.with(view);
  }
}
