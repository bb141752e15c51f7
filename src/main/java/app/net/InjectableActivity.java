/*
 * Activity base that lazily owns a Hilt activity component manager and serves generatedComponent
 * from it. The constructor registers a context-available listener, onCreate fetches a retained
 * holder and fills its creation extras when empty, and onDestroy clears them.
 */
package app.net;

import android.os.Bundle;

import androidx.activity.ComponentActivity;

import app.reflect.ViewModelLookup;
import bet.twa.LauncherActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableActivity extends ComponentActivity implements GeneratedComponentManager<Object> {
    public volatile dagger.hilt.android.internal.managers.b_2 componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;
    public R1.c_2 retainedHolder;

    public InjectableActivity() {
        // Because of the cast, a concrete subclass must be a LauncherActivity, or construction
        // throws ClassCastException.
        addOnContextAvailableListener(new g.h((LauncherActivity) this, 1));
    }

    @Override // GeneratedComponentManager
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The retained holder is looked up only when the Application implements
     * GeneratedComponentManager. Its b is filled only while null, so a value kept across
     * recreation is reused.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getApplication() instanceof GeneratedComponentManager) {
            dagger.hilt.android.internal.managers.b_2 retainedManager = (dagger.hilt.android.internal.managers.b_2) getComponentManager().d;
            R1.c_2 factory = new R1.c_2(21, (ComponentActivity) retainedManager.d);
            ComponentActivity owner = retainedManager.c;
            // The d_2 found through the owner and factory supplies d, the holder that onDestroy
            // later clears.
            this.retainedHolder = ((dagger.hilt.android.internal.managers.d_2) new ViewModelLookup(owner, factory).lookup(dagger.hilt.android.internal.managers.d_2.class)).d;
            if (((Z.d_2) this.retainedHolder.b) == null) {
                this.retainedHolder.b = new Z.d_2(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        R1.c_2 holder = this.retainedHolder;
        if (holder != null) {
            // Clearing b drops the creation extras at destroy, and the null check in onCreate
            // fills fresh ones on the next create; if onCreate skipped the lookup, the holder is
            // null and nothing is cleared.
            holder.b = null;
        }
    }

    public final dagger.hilt.android.internal.managers.b_2 getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once the manager is set, and
        // the second check inside the lock keeps two threads from both creating one.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new dagger.hilt.android.internal.managers.b_2(this);
                }
            }
        }
        return this.componentManager;
    }
}
