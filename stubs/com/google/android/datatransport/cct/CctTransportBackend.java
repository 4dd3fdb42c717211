// Stand-in for the request and response types of Google's datatransport CCT backend, which its
// served library keeps package-private: a request (its URL, body and key) and a response (the URL
// it redirects to, or null).
package com.google.android.datatransport.cct;

import java.net.URL;

public final class CctTransportBackend {
	public static final class HttpRequest {
		public final URL url;
		public final Object requestBody;
		public final String apiKey;

		public HttpRequest(URL url, Object requestBody, String apiKey) {
			this.url = url;
			this.requestBody = requestBody;
			this.apiKey = apiKey;
		}
	}

	public static final class HttpResponse {
		public final URL redirectUrl;

		public HttpResponse(URL redirectUrl) {
			this.redirectUrl = redirectUrl;
		}
	}
}
