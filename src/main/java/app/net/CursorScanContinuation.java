/*
 * Saved state for a suspended call to LauncherActivity.pollDownloadProgress. Its fields keep the
 * activity, flag, cursor and offset across suspension; d records the resumed result, sets the sign
 * bit of resultState and calls pollDownloadProgress again with 0L and this continuation.
 */
package app.net;

import android.database.Cursor;

import bet.twa.LauncherActivity;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CursorScanContinuation extends N3.c_2 {
    public LauncherActivity activity;
    public AtomicBoolean loading;
    public Cursor cursor;
    public long offset;
    public Object result;
    public final LauncherActivity owner;
    public int resultState;

    public CursorScanContinuation(LauncherActivity launcherActivity, N3.c_2 continuation) {
        super(continuation);
        this.owner = launcherActivity;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return LauncherActivity.pollDownloadProgress(this.owner, 0L, this);
    }
}
