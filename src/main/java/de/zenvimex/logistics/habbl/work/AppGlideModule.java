/*
 * Marks the app's Glide module, with no custom configuration added.
 */
package de.zenvimex.logistics.habbl.work;

import com.bumptech.glide.annotation.GlideModule;

@GlideModule
public final class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
}
