// Small replacement for DBFlow written for this project (own code, only what the app uses).
package com.raizlabs.android.dbflow.runtime;

import com.raizlabs.android.dbflow.structure.BaseModel;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells the listeners registered for a model class, right on the calling thread, when a model of
 * that class was saved, inserted, updated or deleted, or when its table changed as a whole.
 * registerForModelStateChanges: model changes only; registerForModelChanges: model and table
 * changes (listeners implementing both callbacks).
 */
public final class DirectModelNotifier {

    /** Called with the model that changed. */
    public interface OnModelStateChangedListener<T> {
        void onModelChanged(T model, BaseModel.Action action);
    }

    /** Called when a table changed without a single model. */
    public interface OnTableChangedListener {
        void onTableChanged(Class<?> table, BaseModel.Action action);
    }

    /** Both callbacks. */
    public interface ModelChangedListener<T> extends OnModelStateChangedListener<T>, OnTableChangedListener {
    }

    private static final DirectModelNotifier INSTANCE = new DirectModelNotifier();

    private final Map<Class<?>, List<OnModelStateChangedListener>> modelListeners = new HashMap<>();
    private final Map<Class<?>, List<OnTableChangedListener>> tableListeners = new HashMap<>();

    private DirectModelNotifier() {
    }

    public static DirectModelNotifier get() {
        return INSTANCE;
    }

    private static <L> void add(Map<Class<?>, List<L>> map, Class<?> table, L listener) {
        synchronized (map) {
            List<L> list = map.get(table);
            if (list == null) {
                list = new ArrayList<>();
                map.put(table, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    private static <L> void remove(Map<Class<?>, List<L>> map, Class<?> table, L listener) {
        synchronized (map) {
            List<L> list = map.get(table);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    private static <L> List<L> copy(Map<Class<?>, List<L>> map, Class<?> table) {
        synchronized (map) {
            List<L> list = map.get(table);
            return list == null ? new ArrayList<L>() : new ArrayList<>(list);
        }
    }

    public <T> void registerForModelStateChanges(Class<T> table, OnModelStateChangedListener<T> listener) {
        add(modelListeners, table, listener);
    }

    public <T> void unregisterForModelStateChanges(Class<T> table, OnModelStateChangedListener<T> listener) {
        remove(modelListeners, table, listener);
    }

    public <T> void registerForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        add(modelListeners, table, listener);
        add(tableListeners, table, listener);
    }

    public <T> void unregisterForModelChanges(Class<T> table, ModelChangedListener<T> listener) {
        remove(modelListeners, table, listener);
        remove(tableListeners, table, listener);
    }

    /** Tells the model listeners of the adapter's class about the model. */
    @SuppressWarnings("unchecked")
    public <T> void notifyModelChanged(T model, ModelAdapter<T> adapter, BaseModel.Action action) {
        for (OnModelStateChangedListener listener : copy(modelListeners, adapter.getModelClass())) {
            listener.onModelChanged(model, action);
        }
    }

    /** Tells the table listeners of the class that the table changed. */
    public <T> void notifyTableChanged(Class<T> table, BaseModel.Action action) {
        for (OnTableChangedListener listener : copy(tableListeners, table)) {
            listener.onTableChanged(table, action);
        }
    }
}
