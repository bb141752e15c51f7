/*
 * One java.util.Random shared through a static field, created when the class loads.
 */
package app.net;

import java.util.Random;

public abstract class RandomSource {
    public static final Random random = new Random();
}
