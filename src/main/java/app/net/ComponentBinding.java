package app.net;

/**
 * Holds the AppComponent it was built with. The reference is final.
 */
public final class ComponentBinding implements ComponentInjector, J2.a_2 {
    public final AppComponent component;

    public ComponentBinding(AppComponent appComponent) {
        this.component = appComponent;
    }
}
