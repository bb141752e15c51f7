package app.net;

import app.reflect.BuilderHolder;

public final class AppComponent implements AppInjector, dagger.hilt.android.internal.managers.c_2, J2.a_2 {
    public final AppComponent self;
    public final I2.a_2 modules;
    public final K2.b_2 repositoryProvider;
    public final K2.b_2 databaseProvider;
    public final K2.b_2 networkProvider;
    public final K2.b_2 contextProvider;

    /**
     * All four providers are built once per component, here. Each BuilderHolder gets this
     * component, a distinct index from 0 to 3, and the same value 6.
     */
    public AppComponent(I2.a_2 modules) {
        this.self = this;
        this.modules = modules;
        this.repositoryProvider = K2.a_2.a(new BuilderHolder(this, 1, 6));
        this.databaseProvider = K2.a_2.a(new BuilderHolder(this, 2, 6));
        this.networkProvider = K2.a_2.a(new BuilderHolder(this, 3, 6));
        this.contextProvider = K2.a_2.a(new BuilderHolder(this, 0, 6));
    }
}
