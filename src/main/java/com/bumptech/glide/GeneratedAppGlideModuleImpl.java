/*
 * Entry point that Glide loads by name. It asks the app's own module whether manifest parsing
 * stays on, excludes no modules, and supplies a factory so that every request manager Glide
 * creates is the app's typed subclass.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.module.AppGlideModule;

import java.util.Collections;
import java.util.Set;

import de.zenvimex.logistics.habbl.work.GlideRequests;

/**
 * The class Glide's annotation processor makes from the app's {@code @GlideModule} (the processor's other output,
 * GlideApp and GlideRequests, is in the tree): Glide finds it by this name at its start and then hands out the
 * app's GlideRequests, which GlideApp casts to.
 */
@SuppressWarnings("unused")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {

    private final AppGlideModule appGlideModule = new de.zenvimex.logistics.habbl.work.AppGlideModule();

    GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set keeps every module that manifest parsing finds active.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        return GlideRequests::new;
    }
}
