/*
 * Saved state for a suspended FCMService.loadBitmap call: d stores the resumed result, sets the
 * sign bit of resultState and calls loadBitmap again with null and this continuation.
 */
package app.net;

import bet.twa.FCMService;

public final class MessageHandlingContinuation extends N3.c_2 {
    public Object result;
    public final FCMService service;
    public int resultState;

    public MessageHandlingContinuation(FCMService service, N3.c_2 continuation) {
        super(continuation);
        this.service = service;
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.service.loadBitmap(null, this);
    }
}
