// Stand-in: the base of the suspend lambdas in app.net: a creates a copy bound to a completion,
// d runs the body; resuming runs the body and hands its result to the completion.
package N3;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class h implements L3.a_2 {
    private final int arity;
    private final L3.a_2 completion;

    public h(int arity, L3.a_2 completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract L3.a_2 a(L3.a_2 completion, Object value);

    public abstract Object d(Object result);

    @Override
    public CoroutineContext getContext() {
        return completion != null ? completion.getContext() : EmptyCoroutineContext.INSTANCE;
    }

    @Override
    public void resumeWith(Object result) {
        Object value = d(result);
        if (completion != null) completion.resumeWith(value);
    }
}
