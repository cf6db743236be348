/*
 * Hands out one shared instance, created when the class is initialized.
 */
package unnamed;

public final class ServiceLocator {
    private static final ServiceLocator INSTANCE = new ServiceLocator();

    public static ServiceLocator instance() {
        return INSTANCE;
    }
}
