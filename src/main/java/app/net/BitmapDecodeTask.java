/*
 * Coroutine body that turns a byte array into a Bitmap. d reads the bytes through a
 * ByteArrayInputStream with BitmapFactory, closes the stream on both the success and the failure
 * path, and returns the decoded Bitmap.
 */
package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;

public final class BitmapDecodeTask extends N3.h implements Function2 {
    public final byte[] bytes;

    public BitmapDecodeTask(byte[] bytes, Continuation<Object> continuationCompletion) {
        super(2, continuationCompletion);
        this.bytes = bytes;
    }

    @Override
    public final Continuation<Object> a(Continuation<Object> continuationCompletion, Object obj) {
        // The copy shares the same byte array reference rather than a clone, so changes to the
        // array before d runs are seen by the decode.
        return new BitmapDecodeTask(this.bytes, continuationCompletion);
    }

    @Override
    public final Object d(Object obj) {
        // A failed incoming result throws here, before any stream is opened.
        ResultKt.throwOnFailure(obj);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.bytes);
        Bitmap bitmapDecodeStream;
        try {
            // decodeStream returns null when the bytes are not a decodable image, so this task can
            // return null.
            bitmapDecodeStream = BitmapFactory.decodeStream(byteArrayInputStream);
        } catch (Throwable error) {
            // CloseableKt.closeFinally receives the caught error before it propagates. On success
            // it is called with null instead.
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(byteArrayInputStream, error);
            }
        }
        CloseableKt.closeFinally(byteArrayInputStream, null);
        return bitmapDecodeStream;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecodeTask) a((Continuation<Object>) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
