/*
 * Stand-in for the switch widget library (io.didomi.sdk.switchlibrary), which no package registry
 * serves. Written from the SDK's callers; only the members that they call.
 */
package io.didomi.sdk.switchlibrary;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/** A two-state switch: a track in the checked or unchecked colour, with a toggle at its left or right end. */
public class RMSwitch extends RelativeLayout {

    public interface RMSwitchObserver {
        void onCheckStateChange(RMSwitch switchView, boolean isChecked);
    }

    private final List<RMSwitchObserver> observers = new ArrayList<>();
    private final View toggle;
    private boolean checked;
    private int animationDuration = 150;
    private int bkgCheckedColor = Color.parseColor("#05687B");
    private int bkgNotCheckedColor = Color.LTGRAY;
    private int toggleCheckedColor = Color.WHITE;
    private int toggleNotCheckedColor = Color.WHITE;

    public RMSwitch(Context context) {
        this(context, null);
    }

    public RMSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (44 * density));
        setMinimumHeight((int) (24 * density));
        toggle = new View(context);
        LayoutParams params = new LayoutParams((int) (20 * density), (int) (20 * density));
        params.addRule(CENTER_VERTICAL);
        addView(toggle, params);
        setOnClickListener(v -> userToggle());
        draw(false);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Sets the state from code: the observers are not told, as they are of a user's toggle. */
    public void setChecked(boolean checked) {
        boolean changed = this.checked != checked;
        this.checked = checked;
        draw(changed);
    }

    /** The user's toggle: flips the state and tells the observers. */
    private void userToggle() {
        setChecked(!checked);
        for (RMSwitchObserver observer : new ArrayList<>(observers)) {
            observer.onCheckStateChange(this, checked);
        }
    }

    /** Milliseconds that the toggle takes to move; 0 moves it at once. */
    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void addSwitchObserver(RMSwitchObserver observer) {
        observers.add(observer);
    }

    public void removeSwitchObservers() {
        observers.clear();
    }

    public void setSwitchBkgCheckedColor(int color) {
        bkgCheckedColor = color;
        draw(false);
    }

    public void setSwitchBkgNotCheckedColor(int color) {
        bkgNotCheckedColor = color;
        draw(false);
    }

    public void setSwitchToggleCheckedColor(int color) {
        toggleCheckedColor = color;
        draw(false);
    }

    public void setSwitchToggleNotCheckedColor(int color) {
        toggleNotCheckedColor = color;
        draw(false);
    }

    private void draw(boolean animate) {
        setBackgroundColor(checked ? bkgCheckedColor : bkgNotCheckedColor);
        toggle.setBackgroundColor(checked ? toggleCheckedColor : toggleNotCheckedColor);
        LayoutParams params = (LayoutParams) toggle.getLayoutParams();
        params.removeRule(ALIGN_PARENT_START);
        params.removeRule(ALIGN_PARENT_END);
        params.addRule(checked ? ALIGN_PARENT_END : ALIGN_PARENT_START);
        toggle.setLayoutParams(params);
        if (animate && animationDuration > 0) {
            toggle.setAlpha(0f);
            toggle.animate().alpha(1f).setDuration(animationDuration).start();
        }
    }
}
