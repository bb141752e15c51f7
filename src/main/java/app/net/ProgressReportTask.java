/*
 * Coroutine body that reports download progress: it keeps the activity and a percent, and d sends
 * a new DownloadInProgress with that percent to showUpdateState. invoke makes a fresh copy through
 * a() and runs it with Unit.
 */
package app.net;

import bet.twa.LauncherActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class ProgressReportTask extends N3.h implements Function2 {
    public final LauncherActivity activity;
    public final int percent;

    public ProgressReportTask(LauncherActivity launcherActivity, int percent, Continuation<Object> continuationCompletion) {
        super(2, continuationCompletion);
        this.activity = launcherActivity;
        this.percent = percent;
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        // The copy carries the same percent, so the value reported does not change between
        // creation and run.
        return new ProgressReportTask(this.activity, this.percent, continuationCompletion);
    }

    @Override
    public final Object d(Object obj) {
        ResultKt.throwOnFailure(obj);
        // A new object is built on each run; for percent 42 it equals any other
        // DownloadInProgress(42) under its equals.
        DownloadInProgress downloadInProgress = new DownloadInProgress(this.percent);
        this.activity.showUpdateState(downloadInProgress);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ProgressReportTask) a((Continuation<Object>) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
