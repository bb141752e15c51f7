// Stand-in: a continuation.
package L3;

public interface a_2 extends kotlin.coroutines.Continuation<Object> {
}
