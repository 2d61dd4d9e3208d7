/*
 * add stores each pair as a two-element array and returns this for chaining. encode joins the
 * pairs in order, URL-encoding each key and value separately.
 */
package com.seltarex.remote.parameters;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Form parameters of a request, kept in the order added. A key added more than once, such as
 * "features[]", is sent once per value.
 */
public class ApiParameters {

	private final List<String[]> entries = new ArrayList<String[]>();

	/**
	 * The value is sent as its String.valueOf text; null is sent as an empty value.
	 */
	public ApiParameters add(String key, Object value) {
		// Duplicate keys are kept, not replaced, which is how array parameters get several values.
		entries.add(new String[] { key, value == null ? "" : String.valueOf(value) });
		return this;
	}

	/**
	 * The body of an application/x-www-form-urlencoded POST, UTF-8 encoded: for example
	 * "a=1&features%5B%5D=x&features%5B%5D=y".
	 */
	public String encode() {
		StringBuilder body = new StringBuilder();
		try {
			for (String[] entry : entries) {
				// The ampersand goes only between pairs, so no parameters give an empty string.
				if (body.length() > 0) {
					body.append('&');
				}
				// URLEncoder turns a space into + and [ into %5B.
				body.append(URLEncoder.encode(entry[0], "UTF-8")).append('=').append(URLEncoder.encode(entry[1], "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return body.toString();
	}
}
