package app.net;

import bet.twa.LauncherActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that starts the activity's web server and then launches the TWA.
 */
public final class ActivityStartupTask extends N3.h implements Function2 {
    public final LauncherActivity activity;

    public ActivityStartupTask(LauncherActivity launcherActivity, L3.a_2 continuationCompletion) {
        super(2, continuationCompletion);
        this.activity = launcherActivity;
    }

    @Override
    public final L3.a_2 a(L3.a_2 continuationCompletion, Object obj) {
        return new ActivityStartupTask(this.activity, continuationCompletion);
    }

    /**
     * Order is fixed: startWebServer runs before launchTwa on every run, and the result is always
     * Unit.
     */
    @Override
    public final Object d(Object obj) {
        M3.a_2 suspendMarker = M3.a_2.COROUTINE_SUSPENDED;
        H3.o_2.b(obj);
        boolean providerNotified = LauncherActivity.providerNotified;
        LauncherActivity launcherActivity = this.activity;
        launcherActivity.startWebServer();
        launcherActivity.launchTwa();
        return Unit.INSTANCE;
    }

    /**
     * Builds a fresh copy bound to the completion in obj2. obj must be a CoroutineScope but is
     * otherwise ignored.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ActivityStartupTask) a((L3.a_2) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
