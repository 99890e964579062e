/*
 * Email element whose address is split into id and domain attributes.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import android.text.TextUtils;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(name = "email", strict = false)
public class GpxEmail implements Serializable {


    @Attribute(name = "id", required = false)
    public String id;
    @Attribute(name = "domain", required = false)
    public String domain;

    /**
     * Joins the parts with "@" between them. It returns an empty string, never null, when either
     * part is null or empty.
     */
    public String toAddressString() {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(domain)) {
            return id + "@" + domain;
        } else {
            return "";
        }
    }
}
