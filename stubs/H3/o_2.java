// Stand-in: throws the failure a resumed result carries.
package H3;

public final class o_2 {
    public static void b(Object result) {
        kotlin.ResultKt.throwOnFailure(result);
    }
}
