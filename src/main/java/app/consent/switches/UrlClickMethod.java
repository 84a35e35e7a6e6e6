/*
 * Handles finger lifts on a TextView by finding the URLSpan under the touch point and offering its
 * URL to a UrlClickListener; default link handling is skipped only when the listener returns true.
 */
package app.consent.switches;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class UrlClickMethod extends LinkMovementMethod {
    @NonNull
    private UrlClickListener handler;

    public UrlClickMethod(@NonNull UrlClickListener handler) {
        this.handler = handler;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        // Only the lift completes a click, so other actions go straight to the default handling.
        if (event.getAction() !=  MotionEvent.ACTION_UP) {
            return super.onTouchEvent(widget, buffer, event);
        }

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Touch coordinates are view-relative, so padding is removed and scroll added; a touch at
        // x 50 with 10 padding and 20 scroll maps to x 60.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);

        // When several spans cover the offset, only the first returned is used.
        URLSpan[] link = buffer.getSpans(offset, offset, URLSpan.class);

        if (link.length == 0) {
            return super.onTouchEvent(widget, buffer, event);
        }

        final String url = link[0].getURL();
        if (handler.onUrlClick(url)) {
            return true;
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    public interface UrlClickListener {
        /**
         * Called when a clickable URL has been clicked; returns true if the click was handled.
         */
        boolean onUrlClick(String url);
    }
}
