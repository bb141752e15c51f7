/*
 * Coroutine body that shows the idle update state: d checks the incoming result, then passes the
 * DownloadNotStarted singleton to the activity's showUpdateState. invoke makes a fresh copy
 * through a(), bound to the given completion, and runs it with Unit.
 */
package app.net;

import bet.twa.LauncherActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class IdleStateTask extends N3.h implements Function2 {
    public final LauncherActivity activity;

    public IdleStateTask(LauncherActivity launcherActivity, Continuation<Object> continuationCompletion) {
        super(2, continuationCompletion);
        this.activity = launcherActivity;
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        return new IdleStateTask(this.activity, continuationCompletion);
    }

    @Override
    public final Object d(Object obj) {
        ResultKt.throwOnFailure(obj);
        // One shared instance, so repeated runs pass the identical object.
        this.activity.showUpdateState(DownloadNotStarted.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IdleStateTask) a((Continuation<Object>) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
