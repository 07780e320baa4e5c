/*
 * Holds one compile-time int constant, which javac inlines into the code that reads it.
 */
package androidx.coordinatorlayout;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131954212;
}
