/*
 * Holds one int constant whose value matches the same-named constant in the other packages.
 */
package androidx.loader;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131954212;
}
