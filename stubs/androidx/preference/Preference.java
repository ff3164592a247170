// Stand-in for AndroidX Preference; s is its context.
package androidx.preference;

import android.content.Context;

public class Preference {
    public final Context s;

    public Preference(Context context) {
        this.s = context;
    }
}
