/*
 * Builds the AppComponent: a new builder from ComponentBuilders receives an I2.a_2 wrapping the
 * application, and b() produces the component.
 */
package app.net;

import bet.twa.Application;

public final class AppComponentFactory {
    public final Application application;

    public AppComponentFactory(Application application) {
        this.application = application;
    }

    public final AppComponent createComponent() {
        I2.a_2 modules = ComponentBuilders.newBuilder();
        modules.a(new I2.a_2(this.application));
        return modules.b();
    }
}
