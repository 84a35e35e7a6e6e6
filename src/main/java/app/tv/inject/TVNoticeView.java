/*
 * Declares a view contract that shows or hides a notice on request.
 */
package app.tv.inject;

public interface TVNoticeView {
    void showNotice();
    void hideNotice();
}
