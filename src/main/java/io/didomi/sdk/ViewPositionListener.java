/*
 * Callback that receives a clicked item view and its position.
 */
package io.didomi.sdk;

import android.view.View;

import org.jetbrains.annotations.NotNull;

public interface ViewPositionListener {
    void onItemViewClick(@NotNull View view, int pos);
}
