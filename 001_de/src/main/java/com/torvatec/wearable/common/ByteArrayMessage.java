/*
 * A message carrying a byte array, which Gson writes under the "data" key beside msgId. toString
 * shows only the array's length, or null when it is absent, rather than the bytes themselves.
 */
package com.torvatec.wearable.common;

import com.google.gson.annotations.SerializedName;

/**
 * A message containing a byte array
 */
public class ByteArrayMessage extends AbstractMessage {
	@SerializedName("data")
	private byte[] data;

	public ByteArrayMessage(String msgId, byte[] data) {
		super(msgId);
		this.data = data;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("msgId=").append(getMsgId());
		if (data != null) {
			sb.append(", data=<").append(data.length).append(" bytes>");
		} else {
			sb.append(", data=<null>");
		}
		sb.append("]");
		return sb.toString();
	}
}
