// Stand-in, under the name the code uses, for an internal type of Google's datatransport that no
// registry serves: the redirect function followRedirects is handed.
package c.d.b.a.g.p;

public interface a_2<TInput, TResult> {
}
