/*
 * Serializes messages to JSON with Gson and rebuilds them from a path plus bytes. getPath appends
 * the concrete class name to PATH, toByteArray produces the payload, and getMessage reverses both:
 * it loads the class named after PATH, checks that it is a message subclass, and lets Gson fill an
 * instance. Any failure yields null.
 */
package com.torvatec.wearable.common;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import de.torvatec.android.common.util.L;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * An abstract message of android wearables.
 *
 */
public abstract class AbstractMessage {
	public static AbstractMessage getMessage(String path, byte[] data) {
		if ((path != null) && path.startsWith(PATH)) {
			// the path carries the message class name after the prefix
			String className = path.substring(PATH.length());
			if (className.length() > 0) {
				try {
					// Loading without initialization keeps a class's static initializers from
					// running before it is known to be a message type.
					Class<?> loadClass = Class.forName(className, false, AbstractMessage.class.getClassLoader());
					if (!AbstractMessage.class.isAssignableFrom(loadClass)) {
						L.e("unable to create an instance of " + className, "not a message class");
						return null;
					}
					// Null data makes the stream constructor throw NullPointerException; like Gson
					// parse errors, this is caught below and the method returns null.
					Reader jsonReader = new InputStreamReader(new ByteArrayInputStream(data));
					AbstractMessage message = (AbstractMessage) gson.fromJson(jsonReader, loadClass);
					jsonReader.close();
					return message;
				} catch (Throwable t) {
					L.e("unable to create an instance of " + className, t.getMessage());
				}
			}
		}
		return null;
	}

	private static final Gson gson = new Gson();
	public static final String PATH = "/com/torvatec/wearable/";

	@SerializedName("msgId")
	private final String msgId;

	protected AbstractMessage(String msgId) {
		this.msgId = msgId;
	}

	public String getPath() {
		return PATH + this.getClass().getName();
	}

	public String getMsgId() {
		return msgId;
	}

	public byte[] toByteArray() {
		return gson.toJson(this).getBytes();
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("msgId=").append(getMsgId());
		sb.append("]");
		return sb.toString();
	}
}
