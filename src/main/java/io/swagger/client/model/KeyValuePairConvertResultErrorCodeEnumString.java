package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Named by JsonUtil's type table and as the type of a field of other models; the app reads no field of
 * it, so it carries none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class KeyValuePairConvertResultErrorCodeEnumString {
}
