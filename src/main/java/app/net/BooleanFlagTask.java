package app.net;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BooleanFlagTask extends N3.h implements Function2 {
    public boolean flag;

    public BooleanFlagTask(L3.a_2 continuationCompletion) {
        super(2, continuationCompletion);
    }

    /**
     * Each call makes a fresh instance. A non-Boolean argument throws ClassCastException while
     * unboxing.
     */
    @Override
    public final L3.a_2 a(L3.a_2 continuationCompletion, Object obj) {
        BooleanFlagTask booleanFlagContinuation = new BooleanFlagTask(continuationCompletion);
        booleanFlagContinuation.flag = ((Boolean) obj).booleanValue();
        return booleanFlagContinuation;
    }

    /**
     * Returns the flag captured in a(), boxed. H3.o_2.b runs on the incoming value first.
     */
    @Override
    public final Object d(Object obj) {
        M3.a_2 suspendMarker = M3.a_2.COROUTINE_SUSPENDED;
        H3.o_2.b(obj);
        return Boolean.valueOf(this.flag);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BooleanFlagTask) a((L3.a_2) obj2, Boolean.valueOf(((Boolean) obj).booleanValue()))).d(Unit.INSTANCE);
    }
}
