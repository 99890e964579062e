/*
 * Holds one immutable name and value pair; both final fields are set once by the constructor and
 * only read afterwards.
 */
package io.swagger.client;

/**
 * One query parameter (name, value) of a request, as built by ApiInvoker.parameterToPairs.
 */
public class Pair {
  private final String name;
  private final String value;

  public Pair(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public String getValue() {
    return value;
  }
}
