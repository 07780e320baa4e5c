/*
 * Holds one compile-time int constant, copied by javac into code that reads it.
 */
package coil.base;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131954212;
}
