/*
 * Declares a generic listener for completion, typed results with success flags, items and toggles.
 */
package callback;

public interface Callback<T> {
    void onDone();
    void onResult(T result, boolean isSuccess);
    void onItem(T item);
    void onToggle(boolean enabled);
}
