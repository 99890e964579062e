package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Objects;

/**
 * Backend API model. The app reads none of its properties, so it declares none; unknown JSON
 * properties are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IdentityRegisterPrincipalCompany {
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return Objects.hash();
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class IdentityRegisterPrincipalCompany {\n");
    sb.append("}");
    return sb.toString();
  }
}
