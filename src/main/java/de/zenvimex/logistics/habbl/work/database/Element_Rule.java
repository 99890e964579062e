/*
 * Plain DBFlow model holding one Element, one Rule, a context-key string and a long id, filled
 * either through the setters or the package-private constructor.
 */
package de.zenvimex.logistics.habbl.work.database;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Element_Rule extends BaseModel {
    long id;

    Element element;

    Rule rule;

    String contextKey;

    public Element_Rule() {
    }

    public final Element getElement() {
        return this.element;
    }

    public final Rule getRule() {
        return this.rule;
    }

    public final void setContextKey(String contextKey) {
        this.contextKey = contextKey;
    }

    public final void setElement(Element element) {
        this.element = element;
    }

    public final void setRule(Rule rule) {
        this.rule = rule;
    }

    /**
     * Sets all three references in one call; id keeps its default of 0.
     */
    Element_Rule(Element element, Rule rule, String contextKey) {
        this.element = element;
        this.rule = rule;
        this.contextKey = contextKey;
    }
}
