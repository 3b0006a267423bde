/*
 * A no-argument, no-result callback; whoever holds it decides when call runs.
 */
package callback;

/** A step to run later, handed to dialogs, ads and screens. */
public interface Action {
    void call();
}
