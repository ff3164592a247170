// Stand-in for the module loader's version lookup, which the loader hands in.
package modules;

import android.content.Context;

public interface VersionLookup {
    int getLocalVersion(Context context, String name);

    int getRemoteVersion(Context context, String name, boolean update);
}
