// Stand-in, under the names the code uses, for internal types of Google's datatransport that no
// registry serves: a request (its URL, body and key) and a response (the URL it redirects to, or
// null).
package c.d.b.a.f;

import java.net.URL;

public final class d_2 {
	public static final class a_2 {
		public final URL a;
		public final Object b;
		public final String c;

		public a_2(URL a, Object b, String c) {
			this.a = a;
			this.b = b;
			this.c = c;
		}
	}

	public static final class b_2 {
		public final URL b;

		public b_2(URL b) {
			this.b = b;
		}
	}
}
