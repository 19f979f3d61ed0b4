/*
 * Stand-in for Android's removed internal multipart classes: a file part, handed on to httpmime.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import java.nio.charset.Charset;

public class FilePart extends Part {
	private final String name;
	private final ByteArrayPartSource source;
	private String contentType = "application/octet-stream";
	/**
	 * With no setCharSet call, no charset is sent, unlike Commons HttpClient's FilePart, which
	 * defaults to ISO-8859-1.
	 */
	private String charSet;

	public FilePart(String name, ByteArrayPartSource source) {
		this.name = name;
		this.source = source;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setCharSet(String charSet) {
		this.charSet = charSet;
	}

	@Override
	void addTo(MultipartEntityBuilder builder) {
		ContentType type = ContentType.create(contentType, charSet == null ? null : Charset.forName(charSet));
		builder.addBinaryBody(name, source.bytes, type, source.fileName);
	}
}
