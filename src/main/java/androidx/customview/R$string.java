/*
 * Holds one compile-time int constant, inlined by javac wherever it is read.
 */
package androidx.customview;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131954212;
}
