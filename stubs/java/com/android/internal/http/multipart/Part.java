/*
 * Stand-in for Android's removed internal multipart classes: a part of a multipart request,
 * handed on to httpmime.
 */
package com.android.internal.http.multipart;

import org.apache.http.entity.mime.MultipartEntityBuilder;

public abstract class Part {
	abstract void addTo(MultipartEntityBuilder builder);
}
