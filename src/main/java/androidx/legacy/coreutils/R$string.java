/*
 * Holds one int constant; readers keep the old value until they are recompiled.
 */
package androidx.legacy.coreutils;

public final class R$string {
    public static final int status_bar_notification_info_overflow = 2131954212;
}
