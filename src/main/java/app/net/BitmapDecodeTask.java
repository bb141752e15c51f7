package app.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BitmapDecodeTask extends N3.h implements Function2 {
    public final byte[] bytes;

    /**
     * The array is held by reference, and every instance made by a() shares it.
     */
    public BitmapDecodeTask(byte[] bytes, L3.a_2 continuationCompletion) {
        super(2, continuationCompletion);
        this.bytes = bytes;
    }

    @Override
    public final L3.a_2 a(L3.a_2 continuationCompletion, Object obj) {
        return new BitmapDecodeTask(this.bytes, continuationCompletion);
    }

    /**
     * BitmapFactory.decodeStream returns null for bytes it cannot decode, so callers must accept a
     * null result.
     */
    @Override
    public final Object d(Object obj) {
        M3.a_2 suspendMarker = M3.a_2.COROUTINE_SUSPENDED;
        H3.o_2.b(obj);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(this.bytes);
        Bitmap bitmapDecodeStream;
        try {
            bitmapDecodeStream = BitmapFactory.decodeStream(byteArrayInputStream);
        } catch (Throwable error) {
            // S3.p_2.a receives the caught error before it propagates. On success it is called
            // with null instead.
            try {
                throw error;
            } finally {
                S3.p_2.a(byteArrayInputStream, error);
            }
        }
        S3.p_2.a(byteArrayInputStream, null);
        return bitmapDecodeStream;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BitmapDecodeTask) a((L3.a_2) obj2, (kotlinx.coroutines.CoroutineScope) obj)).d(Unit.INSTANCE);
    }
}
