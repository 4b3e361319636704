// Stand-in for the obfuscated logger O8u3007u3007O8OO.oo.Oo0.Oo0 (no registry serves it): writes to the
// Android log under the name its callers use.
package O8u3007u3007O8OO.oo.Oo0;

import android.util.Log;

public final class Oo0 {
    public static void Oo0〇8(String msg) {
        Log.d("Oo0", String.valueOf(msg));
    }
}
