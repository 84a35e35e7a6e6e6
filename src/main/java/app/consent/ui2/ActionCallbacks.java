/*
 * Declares two no-argument, void callbacks, dismiss and reset, for implementers to supply.
 */
package app.consent.ui2;

public interface ActionCallbacks {
    void dismiss();

    void reset();
}
