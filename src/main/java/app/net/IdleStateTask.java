package app.net;

import bet.twa.LauncherActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Resets the activity's displayed update state to DownloadNotStarted.
 */
public final class IdleStateTask extends N3.h implements Function2 {
    public final LauncherActivity activity;

    public IdleStateTask(LauncherActivity launcherActivity, L3.a_2 continuationCompletion) {
        super(2, continuationCompletion);
        this.activity = launcherActivity;
    }

    @Override
    public final L3.a_2 a(L3.a_2 continuationCompletion, Object obj) {
        return new IdleStateTask(this.activity, continuationCompletion);
    }

    /**
     * Always publishes the shared DownloadNotStarted.INSTANCE and reads nothing but the activity.
     */
    @Override
    public final Object d(Object obj) {
        M3.a_2 suspendMarker = M3.a_2.COROUTINE_SUSPENDED;
        H3.o_2.b(obj);
        LauncherActivity launcherActivity = this.activity;
        boolean providerNotified = LauncherActivity.providerNotified;
        launcherActivity.showUpdateState(DownloadNotStarted.INSTANCE);
        return Unit.INSTANCE;
    }

    /**
     * Creates a new copy bound to obj2's completion. obj is only cast to CoroutineScope.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((IdleStateTask) a((L3.a_2) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
