package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Named only by the JSON type tables (io.swagger.client.JsonUtil, api.models.JsonUtil); the app reads
 * no field of it, so it carries none.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OrderWorkflowStateForwardingSettingSearchResult {
}
