package com.welmerex.common.components.websocket.draft;

/**
 * The standard websocket protocol (RFC 6455).
 */
public class StandardDraft extends Draft {
}
