/*
 * Holds eight Android string resource IDs for this package, the seven call_notification_ ones and
 * status_bar_notification_info_overflow, each with exactly the value the same name has in the
 * other R$string classes of this document.
 */
package com.dorvedor.bluetooth.data;

public final class R$string {
    public static final int call_notification_answer_action = 2131951822;

    public static final int call_notification_answer_video_action = 2131951823;

    public static final int call_notification_decline_action = 2131951824;

    public static final int call_notification_hang_up_action = 2131951825;

    public static final int call_notification_incoming_text = 2131951826;

    public static final int call_notification_ongoing_text = 2131951827;

    public static final int call_notification_screening_text = 2131951828;

    public static final int status_bar_notification_info_overflow = 2131954212;
}
