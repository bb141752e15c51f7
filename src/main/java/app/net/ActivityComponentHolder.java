/*
 * Holds an activity-level component that keeps a reference to itself and to the AppComponent it
 * was built from.
 */
package app.net;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ActivityComponentHolder implements dagger.hilt.android.internal.managers.a_2, dagger.hilt.android.internal.managers.e, dagger.hilt.internal.GeneratedComponent {
    public final ActivityComponentHolder self;
    public final AppComponent component;
    public final Provider<Object> componentProvider;

    public ActivityComponentHolder(AppComponent appComponent) {
        this.self = this;
        this.component = appComponent;
        // DoubleCheck wraps the indexed provider so its value is built on the first get and then
        // reused.
        this.componentProvider = DoubleCheck.provider(new support.IndexedProvider(1));
    }
}
