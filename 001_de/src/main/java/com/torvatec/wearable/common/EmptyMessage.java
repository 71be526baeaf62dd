package com.torvatec.wearable.common;

/**
 * A message carrying only its id, used to read the id of an incoming message.
 */
public class EmptyMessage extends AbstractMessage {

	/**
	 * For (de-)serialisation.
	 */
	private EmptyMessage() {
		// Passes a null id, as this class is tied to no message type.
		super(null);
	}
}
