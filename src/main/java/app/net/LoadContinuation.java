/*
 * Saved state for a suspended support.Loader.load call: path, entries and cache survive
 * suspension, and d stores the result, sets resultState's sign bit and re-enters load with nulls
 * and itself.
 */
package app.net;

import java.util.List;

public final class LoadContinuation extends N3.c_2 {
    public String path;
    public List entries;
    public storage.Cache cache;
    public Object result;
    public int resultState;

    public LoadContinuation(N3.c_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object d(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return support.Loader.load(null, null, this);
    }
}
