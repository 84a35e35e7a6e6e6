/*
 * Declares two argument-free callbacks for accepting or declining, returning nothing.
 */
package app.vendors.factory;

public interface VendorActions {
    void onAccept();
    void onDecline();
}
