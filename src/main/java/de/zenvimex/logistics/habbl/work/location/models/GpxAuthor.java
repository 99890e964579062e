/*
 * Author block of GPX metadata: an optional name, email and link, each a nested element.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "author", strict = false)
public class GpxAuthor implements Serializable {

    @Element(name = "name", required = false)
    public String name;

    @Element(required = false, name = "email")
    public GpxEmail email;

    @Element(required = false, name = "link")
    public GpxLink link;
}
