/*
 * Immutable event pairing a string type with an optional payload. The one-argument constructor
 * leaves the payload null, and toString prints both fields.
 */
package com.vivo.framework.eventbus;

public class CommonEvent {

  private String type;

  private Object object;

  public CommonEvent(String type, Object object) {
    this.type = type;
    this.object = object;
  }

  public CommonEvent(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  public Object getObject() {
    return object;
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("CommonEvent{");
    sb.append("type='").append(type).append('\'');
    sb.append(", object=").append(object);
    sb.append('}');
    return sb.toString();
  }
}
