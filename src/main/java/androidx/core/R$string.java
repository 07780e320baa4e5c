/*
 * Holds compile-time int constants that javac copies into the code that reads them, so a changed
 * value only reaches readers after they are recompiled.
 */
package androidx.core;

public final class R$string {
    /**
     * The seven call_notification values run consecutively from 2131951822 to 2131951828, in
     * declaration order.
     */
    public static final int call_notification_answer_action = 2131951822;
    public static final int call_notification_answer_video_action = 2131951823;
    public static final int call_notification_decline_action = 2131951824;
    public static final int call_notification_hang_up_action = 2131951825;
    public static final int call_notification_incoming_text = 2131951826;
    public static final int call_notification_ongoing_text = 2131951827;
    public static final int call_notification_screening_text = 2131951828;
    /**
     * Carries the same value as the identically named constant in each of the other packages here.
     */
    public static final int status_bar_notification_info_overflow = 2131954212;
}
