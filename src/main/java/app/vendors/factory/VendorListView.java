/*
 * Declares show and hide calls for details, loading and vendors, plus showError and onBack.
 */
package app.vendors.factory;

public interface VendorListView {
    void hideDetails();
    void hideLoading();
    void hideVendors();
    void onBack();
    void showDetails();
    void showError();
    void showLoading();
    void showVendors();
}
