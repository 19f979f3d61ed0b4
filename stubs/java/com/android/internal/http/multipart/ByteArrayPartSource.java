/*
 * Stand-in for Android's removed internal multipart classes: a file's name and bytes.
 */
package com.android.internal.http.multipart;

public class ByteArrayPartSource {
	final String fileName;
	final byte[] bytes;

	public ByteArrayPartSource(String fileName, byte[] bytes) {
		this.fileName = fileName;
		this.bytes = bytes;
	}
}
