package com.zalrador.remind.views.wheelview;

/**
 * Told when a wheel's current item changes, by scrolling or by setCurrentItem.
 */
public interface OnWheelChangedListener {
    /**
     * @param wheel    the wheel whose item changed
     * @param newValue the index of the new current item
     */
    void onChanged(WheelView wheel, int newValue);
}
