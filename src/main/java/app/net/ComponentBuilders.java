/*
 * Static factory that returns a fresh I2.a_2 builder on each call; AppComponentFactory starts from
 * it.
 */
package app.net;

public abstract class ComponentBuilders {
    public static final I2.a_2 newBuilder() {
        return new I2.a_2();
    }
}
