/*
 * A one-argument callback; back delivers a single result of type T.
 */
package callback;

/** Hands one result back to the caller. */
public interface ResultCallback<T> {
    void back(T t);
}
