// Stand-in: the base of the suspend lambdas in app.net: a creates a copy bound to a completion,
// d runs the body; resuming runs the body and hands its result to the completion.
package N3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class h implements Continuation<Object> {
    private final int arity;
    private final Continuation<Object> completion;

    public h(int arity, Continuation<Object> completion) {
        this.arity = arity;
        this.completion = completion;
    }

    public abstract Continuation<Object> a(Continuation<Object> completion, Object value);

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
