// Stand-in: the coroutine suspension marker.
package M3;

public enum a_2 {
    COROUTINE_SUSPENDED
}
