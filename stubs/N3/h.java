// Stand-in: the base of the suspend lambdas in app.net (a creates a copy, d runs the body),
// handed on to Kotlin's SuspendLambda.
package N3;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public abstract class h extends SuspendLambda implements L3.a_2 {
    public h(int arity, L3.a_2 completion) {
        super(arity, completion);
    }

    public abstract L3.a_2 a(L3.a_2 completion, Object value);

    public abstract Object d(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return d(result);
    }
}
