/*
 * Walks a JsonTree in pre-order: first the root, then every subtree under elements, then every
 * subtree under actions, then every subtree under fields. Each subtree is walked by its own nested
 * iterator. All the work happens in hasNext, which advances a stage machine and stores the next
 * node in current; next only hands that node back. Between calls, the shared state is the cursors
 * into the root's three child lists and the nested iterator of the subtree being walked.
 */
package de.zenvimex.logistics.habbl.work.api;

import java.util.Iterator;

class JsonTreeIterator implements Iterator<JsonTree> {

    private JsonTree root;
    private JsonTree current;

    enum ProcessStage {
        ProcessParent,
        Process_Action_ChildCurNode,
        Process_Action_ChildSubNode,
        Process_Element_ChildCurNode,
        Process_Element_ChildSubNode,
        Process_Field_ChildCurNode,
        Process_Field_ChildSubNode
    };
    /**
     * Where the walk stands. It becomes null once the fields list is used up, and from then on
     * every hasNext call falls through to false.
     */
    private ProcessStage stage;

    /**
     * Each ...SubIterator is the nested iterator of the child subtree being walked. The plain
     * ...Iterator fields are cursors over the root's own child lists.
     */
    private Iterator actionSubIterator;
    private Iterator actionIterator;
    private Iterator elementSubIterator;
    private Iterator elementIterator;
    private Iterator fieldSubIterator;
    private Iterator fieldIterator;

    JsonTreeIterator(JsonTree root) {
        this.root = root;
        stage = ProcessStage.ProcessParent;

        elementIterator = root.elements.iterator();
        actionIterator = root.actions.iterator();
        fieldIterator = root.fields.iterator();
    }

    /**
     * Each call moves the walk forward, so hasNext must be called exactly once before each next,
     * as a for-each loop does; a second call skips the stored node. Example: a root R with one
     * element child A and no other children yields R, then A. A's nested iterator then falls
     * through its empty lists and returns false, the outer walk finds no more elements, passes
     * through actions and fields, and ends.
     */
    @Override
    public boolean hasNext() {
        if(stage == ProcessStage.ProcessParent){
            current = root;
            stage = ProcessStage.Process_Element_ChildCurNode;
            return true;
        }

        if(stage == ProcessStage.Process_Element_ChildCurNode) {
            if(elementIterator.hasNext()) {
                Iterator<JsonTree> subJsonTreeIterator = ((JsonTree) elementIterator.next()).iterator();
                elementSubIterator = subJsonTreeIterator;
                stage = ProcessStage.Process_Element_ChildSubNode;
                return hasNext();
            }
            stage = ProcessStage.Process_Action_ChildCurNode;
            return hasNext();
        }

        if(stage == ProcessStage.Process_Element_ChildSubNode) {
            if(elementSubIterator.hasNext()) {
                current = (JsonTree)elementSubIterator.next();
                return true;
            }
            current = null;
            stage = ProcessStage.Process_Element_ChildCurNode;
            return hasNext();
        }

        if(stage == ProcessStage.Process_Action_ChildCurNode){
            if(actionIterator.hasNext()) {
                Iterator<JsonTree> subJsonTreeIterator = ((JsonTree) actionIterator.next()).iterator();
                actionSubIterator = subJsonTreeIterator;
                stage = ProcessStage.Process_Action_ChildSubNode;
                return hasNext();
            }

            stage = ProcessStage.Process_Field_ChildCurNode;
            return hasNext();
        }

        if(stage == ProcessStage.Process_Action_ChildSubNode) {
            if(actionSubIterator.hasNext()) {
                current = (JsonTree) actionSubIterator.next();
                return true;
            }
            current = null;
            stage = ProcessStage.Process_Action_ChildCurNode;
            return hasNext();
        }

        if(stage == ProcessStage.Process_Field_ChildCurNode){
            if(fieldIterator.hasNext()) {
                Iterator<JsonTree> subJsonTreeIterator = ((JsonTree) fieldIterator.next()).iterator();
                fieldSubIterator = subJsonTreeIterator;
                stage = ProcessStage.Process_Field_ChildSubNode;
                return hasNext();
            }
            // Fields come last, so clearing the stage here finishes the whole walk.
            stage = null;
            return false;
        }

        if(stage == ProcessStage.Process_Field_ChildSubNode) {
            if (fieldSubIterator.hasNext()) {
                current = (JsonTree) fieldSubIterator.next();
                return true;
            }
            current = null;
            stage = ProcessStage.Process_Field_ChildCurNode;
            try {
                return hasNext();
            } finally {
            }
        }
        return false;
    }

    /**
     * Does not advance and never throws NoSuchElementException; it returns whatever node the last
     * hasNext stored, so only hasNext signals the end.
     */
    @Override
    public JsonTree next() {
        return current;
    }
}
