/*
 * Coroutine body bound to a LauncherActivity that starts the activity's web server and then
 * launches the TWA. invoke makes a fresh copy through a(), bound to the given completion, and runs
 * d with Unit as the first result.
 */
package app.net;

import bet.twa.LauncherActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ActivityStartupTask extends N3.h implements Function2 {
    public final LauncherActivity activity;

    public ActivityStartupTask(LauncherActivity launcherActivity, Continuation<Object> continuationCompletion) {
        super(2, continuationCompletion);
        this.activity = launcherActivity;
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        return new ActivityStartupTask(this.activity, continuationCompletion);
    }

    @Override
    public final Object d(Object obj) {
        // A failed incoming result throws here, so neither activity call runs in that case.
        ResultKt.throwOnFailure(obj);
        // launchTwa is reached only if startWebServer returns without throwing.
        this.activity.startWebServer();
        this.activity.launchTwa();
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivityStartupTask) a((Continuation<Object>) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
