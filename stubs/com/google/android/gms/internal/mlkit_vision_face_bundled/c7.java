// Stand-in for ML Kit's logger: logs at debug level.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.util.Log;

public final class c7 {
    public static void a(String tag, String message) {
        Log.d(tag, message);
    }
}
