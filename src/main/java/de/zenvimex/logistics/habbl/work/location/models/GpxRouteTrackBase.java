/*
 * Holds the fields that a GPX route and a GPX track share. Simple XML annotations map each field
 * to an optional child element, so a missing element leaves its field null and leaves the link
 * list empty.
 */
package de.zenvimex.logistics.habbl.work.location.models;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class GpxRouteTrackBase implements Serializable{

  /** Name of route or track */
  @Element(name = "name", required = false)
  public String name;
  /** Description of route or track */
  @Element(name = "desc", required = false)
  public String description;
  @Element(name = "cmt", required = false)
  public String comment;
  @Element(name = "src", required = false)
  public String source;
  @ElementList(inline = true, name = "link",required = false)
  public List<GpxLink> link = new ArrayList<>();
  @Element(name = "number", required = false)
  public Integer number;
  @Element(name = "type", required = false)
  public String type;

  /**
   * Returns true when any field is set: a non-empty string, at least one link, or any number
   * including 0. An object with only nulls and empty strings yields false.
   */
  public boolean hasContent() {
    if (!TextUtils.isEmpty(this.name)) {
      return true;
    }
    if (!TextUtils.isEmpty(this.description)) {
      return true;
    }
    if (!TextUtils.isEmpty(this.comment)) {
      return true;
    }
    if (!TextUtils.isEmpty(this.source)) {
      return true;
    }
    if (this.link != null && this.link.size() > 0) {
      return true;
    }
    if (this.number != null) {
      return true;
    }
    return !TextUtils.isEmpty(this.type);
  }
}
