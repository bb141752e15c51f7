/*
 * Coroutine body that picks the update state from a file path: an existing file yields
 * UpdateReadyToInstall for that file, while a null path or a missing file yields
 * DownloadNotStarted. The chosen state goes to the activity's showUpdateState.
 */
package app.net;

import bet.twa.LauncherActivity;

import java.io.File;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class LocalFileResolveTask extends N3.h implements Function2 {
    public final String filePath;
    public final LauncherActivity activity;

    public LocalFileResolveTask(Continuation<Object> continuationCompletion, LauncherActivity launcherActivity, String str) {
        super(2, continuationCompletion);
        this.filePath = str;
        this.activity = launcherActivity;
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        return new LocalFileResolveTask(continuationCompletion, this.activity, this.filePath);
    }

    @Override
    public final Object d(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.filePath;
        // A null path skips File creation, so it leads to the fallback state without an exception.
        File file = str != null ? new File(str) : null;
        boolean fileExists = file != null && file.exists();
        update.DownloadState state = DownloadNotStarted.INSTANCE;
        // For a path whose file exists the state wraps that File; if the file is absent, the
        // singleton DownloadNotStarted is shown instead.
        if (fileExists) {
            state = new UpdateReadyToInstall(file);
        }
        this.activity.showUpdateState(state);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocalFileResolveTask) a((Continuation<Object>) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
