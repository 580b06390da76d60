package com.norrira.library.ad;

/**
 * Marks the ad cores that report their progress to an ActionHandler. The action codes are 1 load
 * failed (payload: the Integer code), 2 loaded, 3 prepare failed, 4 prepared (payload: the ad view),
 * 5 clicked and 8 closed.
 */
public interface AdListener {

    interface ActionHandler {
        void onAction(int action, Object param);
    }
}
