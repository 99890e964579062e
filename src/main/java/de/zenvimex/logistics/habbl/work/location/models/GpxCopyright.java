package de.zenvimex.logistics.habbl.work.location.models;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The author is an attribute, while year and license are child elements.
 */
@Root(name = "copyright", strict = false)
public class GpxCopyright implements Serializable {

    @Attribute(name = "author", required = false)
    public String author;
    @Element(name = "year", required = false)
    public String year;
    @Element(name = "license", required = false)
    public String license;


}
