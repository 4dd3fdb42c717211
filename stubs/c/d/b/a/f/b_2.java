// Stand-in, under the name the code uses, for an internal type of Google's datatransport that no
// registry serves: the function that sends a request and returns its response.
package c.d.b.a.f;

public interface b_2<TInput, TResult, TException extends Throwable> {
	TResult a(TInput input);
}
