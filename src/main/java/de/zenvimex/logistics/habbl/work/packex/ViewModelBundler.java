/*
 * Lets the state library save and restore an ArrayList of Parcelables in a Bundle under the given
 * key. Reading goes through BundleCompat for the typed getParcelableArrayList on every API level.
 */
package de.zenvimex.logistics.habbl.work.packex;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.core.os.BundleCompat;

import com.evernote.android.state.Bundler;

import java.util.ArrayList;

class ViewModelBundler implements Bundler<ArrayList<Parcelable>> {
    @Override
    public ArrayList get(String key, Bundle bundle) {
        return BundleCompat.getParcelableArrayList(bundle, key, Parcelable.class);
    }

    @Override
    public void put(String key, ArrayList value, Bundle bundle) {
        bundle.putParcelableArrayList(key, value);
    }
}
