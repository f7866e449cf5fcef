package com.welmerex.common.components.websocket;

/**
 * Which end of a connection an endpoint plays.
 */
public enum Role {
	CLIENT , SERVER
}
