/*
 * Root component that keeps the I2.a_2 module instance and four providers. Each provider is a
 * BuilderHolder given this component, its own index and 6, wrapped by DoubleCheck so its value is
 * built once and then reused.
 */
package app.net;

import app.reflect.BuilderHolder;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class AppComponent implements AppInjector, dagger.hilt.android.internal.managers.c_2, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent self;
    public final I2.a_2 modules;
    public final Provider<Object> repositoryProvider;
    public final Provider<Object> databaseProvider;
    public final Provider<Object> networkProvider;
    public final Provider<Object> contextProvider;

    public AppComponent(I2.a_2 modules) {
        this.self = this;
        this.modules = modules;
        this.repositoryProvider = DoubleCheck.provider(new BuilderHolder(this, 1, 6));
        this.databaseProvider = DoubleCheck.provider(new BuilderHolder(this, 2, 6));
        this.networkProvider = DoubleCheck.provider(new BuilderHolder(this, 3, 6));
        // DoubleCheck defers building, so the order these wrappers are created in does not set the
        // order their values are built.
        this.contextProvider = DoubleCheck.provider(new BuilderHolder(this, 0, 6));
    }
}
