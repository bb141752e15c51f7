/*
 * Coroutine body that echoes a Boolean: invoke unboxes its first argument, a() stores it in flag
 * on a fresh instance, and d hands it back boxed. For true in, true comes out.
 */
package app.net;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class BooleanFlagTask extends N3.h implements Function2 {
    /**
     * Set only by a(); an instance made by the constructor alone keeps false.
     */
    public boolean flag;

    public BooleanFlagTask(Continuation<Object> continuationCompletion) {
        super(2, continuationCompletion);
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        BooleanFlagTask booleanFlagContinuation = new BooleanFlagTask(continuationCompletion);
        // A null or non-Boolean argument fails here, with NullPointerException or
        // ClassCastException, before d runs.
        booleanFlagContinuation.flag = ((Boolean) obj).booleanValue();
        return booleanFlagContinuation;
    }

    /**
     * Returns the flag captured in a(), boxed. ResultKt.throwOnFailure runs on the incoming value
     * first.
     */
    @Override
    public final Object d(Object obj) {
        ResultKt.throwOnFailure(obj);
        return Boolean.valueOf(this.flag);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BooleanFlagTask) a((Continuation<Object>) obj2, Boolean.valueOf(((Boolean) obj).booleanValue()))).d(Unit.INSTANCE);
    }
}
