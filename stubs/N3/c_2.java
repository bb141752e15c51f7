// Stand-in: the base of the continuations in app.net (d resumes), handed on to Kotlin's ContinuationImpl.
package N3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public abstract class c_2 extends ContinuationImpl {
    public c_2(c_2 completion) {
        super(completion);
    }

    public abstract Object d(Object result);

    @Override
    protected Object invokeSuspend(Object result) {
        return d(result);
    }
}
