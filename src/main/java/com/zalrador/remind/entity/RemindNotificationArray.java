/*
 * A plain list of RemindNotification with no added behaviour.
 */
package com.zalrador.remind.entity;

import java.util.ArrayList;

public class RemindNotificationArray extends ArrayList<RemindNotification> {
}
