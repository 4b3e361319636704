/*
 * Null-safe emptiness check; the private constructor stops instances from being made.
 */
package sdk.core.net.auth.util;

public final class StringChecks {
    private StringChecks() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
