package io.swagger.client.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A chat message to post: the base fields (client creation date, message type, JSON data) and
 * nothing more.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ChatMessageRequest extends ChatMessageBase {
}
