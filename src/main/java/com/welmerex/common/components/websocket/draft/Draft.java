package com.welmerex.common.components.websocket.draft;

import org.java_websocket.drafts.Draft_6455;

/**
 * The websocket protocol version that a connection speaks; it hands on to the served
 * Java-WebSocket library's RFC 6455 draft, the one version the app's server speaks.
 */
public class Draft extends Draft_6455 {
}
