package app.net;

import bet.twa.LauncherActivity;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Picks the update state from a local file path and shows it on the activity.
 */
public final class LocalFileResolveTask extends N3.h implements Function2 {
    public final String filePath;
    public final LauncherActivity activity;

    public LocalFileResolveTask(L3.a_2 continuationCompletion, LauncherActivity launcherActivity, String str) {
        super(2, continuationCompletion);
        this.filePath = str;
        this.activity = launcherActivity;
    }

    /**
     * Unlike the sibling tasks, the constructor takes the completion first, so keep this argument
     * order.
     */
    @Override
    public final L3.a_2 a(L3.a_2 continuationCompletion, Object obj) {
        return new LocalFileResolveTask(continuationCompletion, this.activity, this.filePath);
    }

    /**
     * A null path or a missing file yields DownloadNotStarted. An existing file is wrapped in
     * UpdateReadyToInstall.
     */
    @Override
    public final Object d(Object obj) {
        M3.a_2 suspendMarker = M3.a_2.COROUTINE_SUSPENDED;
        H3.o_2.b(obj);
        String str = this.filePath;
        File file = str != null ? new File(str) : null;
        boolean fileExists = file != null && file.exists();
        update.DownloadState state = DownloadNotStarted.INSTANCE;
        if (fileExists) {
            state = new UpdateReadyToInstall(file);
        }
        LauncherActivity launcherActivity = this.activity;
        boolean providerNotified = LauncherActivity.providerNotified;
        launcherActivity.showUpdateState(state);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocalFileResolveTask) a((L3.a_2) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
