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

/**
 * A three-state switch: 0 (left, refused), 1 (middle, no choice yet), 2 (right, given). The toggle
 * sits at the matching place on a track coloured for the state; a click moves it to the right end,
 * or from the right end to the left one.
 */
public class RMTristateSwitch extends RelativeLayout {

    public static final int STATE_LEFT = 0;
    public static final int STATE_MIDDLE = 1;
    public static final int STATE_RIGHT = 2;

    public interface RMTristateSwitchObserver {
        void onCheckStateChange(RMTristateSwitch switchView, int state);
    }

    private final List<RMTristateSwitchObserver> observers = new ArrayList<>();
    private final View toggle;
    private int state = STATE_MIDDLE;
    private int animationDuration = 150;

    public RMTristateSwitch(Context context) {
        this(context, null);
    }

    public RMTristateSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (60 * density));
        setMinimumHeight((int) (24 * density));
        toggle = new View(context);
        LayoutParams params = new LayoutParams((int) (20 * density), (int) (20 * density));
        params.addRule(CENTER_VERTICAL);
        addView(toggle, params);
        setOnClickListener(v -> userToggle());
        draw(false);
    }

    public int getState() {
        return state;
    }

    /** Sets the state from code: the observers are not told, as they are of a user's toggle. */
    public void setState(int state) {
        boolean changed = this.state != state;
        this.state = state;
        draw(changed);
    }

    /** The user's toggle: to the right end, or from the right end to the left one; tells the observers. */
    private void userToggle() {
        setState(state == STATE_RIGHT ? STATE_LEFT : STATE_RIGHT);
        for (RMTristateSwitchObserver observer : new ArrayList<>(observers)) {
            observer.onCheckStateChange(this, state);
        }
    }

    /** Milliseconds that the toggle takes to move; 0 moves it at once. */
    public int getAnimationDuration() {
        return animationDuration;
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void addSwitchObserver(RMTristateSwitchObserver observer) {
        observers.add(observer);
    }

    public void removeSwitchObservers() {
        observers.clear();
    }

    /** Shows the current state again without animating toward it. */
    public void resetAnimation() {
        toggle.animate().cancel();
        toggle.setAlpha(1f);
        draw(false);
    }

    private void draw(boolean animate) {
        setBackgroundColor(state == STATE_LEFT ? Color.parseColor("#9E9E9E")
                : state == STATE_RIGHT ? Color.parseColor("#05687B") : Color.parseColor("#D6D6D6"));
        toggle.setBackgroundColor(Color.WHITE);
        LayoutParams params = (LayoutParams) toggle.getLayoutParams();
        params.removeRule(ALIGN_PARENT_START);
        params.removeRule(ALIGN_PARENT_END);
        params.removeRule(CENTER_HORIZONTAL);
        params.addRule(state == STATE_LEFT ? ALIGN_PARENT_START : state == STATE_RIGHT ? ALIGN_PARENT_END : CENTER_HORIZONTAL);
        toggle.setLayoutParams(params);
        if (animate && animationDuration > 0) {
            toggle.setAlpha(0f);
            toggle.animate().alpha(1f).setDuration(animationDuration).start();
        }
    }
}
