/*
 * Node of a tree whose children sit in three separate lists (elements, actions and fields) with a
 * link back to its parent. Iterating a node walks it and all its descendants through
 * JsonTreeIterator.
 */
package de.zenvimex.logistics.habbl.work.api;

import de.zenvimex.logistics.habbl.work.api.models.ElementFromJson;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class JsonTree implements Iterable<JsonTree> {

    public JsonTree parent;
    int elementType;
    ElementFromJson element;

    List<JsonTree> actions;
    List<JsonTree> elements;
    List<JsonTree> fields;

    public JsonTree(){
        actions = new LinkedList<>();
        elements = new LinkedList<>();
        fields = new LinkedList<>();
    }
    @Override
    public Iterator<JsonTree> iterator() {
        return new JsonTreeIterator(this);
    }
}
