/*
 * Link element: the required href attribute maps to url, while text and type are optional child
 * elements.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "link", strict = false)
public class GpxLink implements Serializable {


    @Attribute(name = "href")
    public String url;

    @Element(required = false, name = "text")
    public String text;

    @Element(required = false, name = "type")
    public String type;
}
