/*
 * Unchecked exception for event bus failures, built from a message, a cause, or both, so callers
 * need not declare it.
 */
package com.welmerex.common.components.eventbus;

public class EventBusException extends RuntimeException {
	
	private static final long serialVersionUID = -2912559384646531479L;

	public EventBusException(String description) {
		super(description);
	}
	
	public EventBusException(String description, Throwable cause) {
		super(description, cause);
	}
	
	public EventBusException(Throwable cause) {
		super(cause);
	}

}
