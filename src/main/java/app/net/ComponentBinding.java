/*
 * Component binding that implements ComponentInjector and keeps only the AppComponent it was built
 * with.
 */
package app.net;

public final class ComponentBinding implements ComponentInjector, dagger.hilt.internal.GeneratedComponent {
    public final AppComponent component;

    public ComponentBinding(AppComponent appComponent) {
        this.component = appComponent;
    }
}
