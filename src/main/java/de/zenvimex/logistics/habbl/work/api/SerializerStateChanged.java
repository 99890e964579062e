/*
 * Listener given the raw JSON when serializing starts, and a result string when it ends.
 */
package de.zenvimex.logistics.habbl.work.api;

public interface SerializerStateChanged {
    public void onSerializeStarted(String unparsedJson);
    public void onSerializeFinished(String sucess);
}
