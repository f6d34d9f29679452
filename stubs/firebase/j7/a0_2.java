/* Stand-in for the Firebase component runtime's lazy holder (no Firebase SDK here). */
package j7;

import f8.b_2;

/**
 * Asks the wrapped provider once, on the first get(), and returns that value from then on.
 */
public final class a0_2<T> implements b_2<T> {
    private b_2<T> provider;
    private volatile T instance;

    public a0_2(b_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public T get() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = provider.get();
                    provider = null;
                }
                result = instance;
            }
        }
        return result;
    }
}
