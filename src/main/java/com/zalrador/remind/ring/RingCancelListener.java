/*
 * Declares one callback, cancelClock, whose meaning each implementer defines.
 */
package com.zalrador.remind.ring;

public interface RingCancelListener {
    void cancelClock();
}
