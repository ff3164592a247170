// Stand-in for the module loader's version selection strategy.
package modules;

import android.content.Context;

import selection.ModuleSelection;

public interface VersionSelector {
    ModuleSelection selectModule(Context context, String name, VersionLookup lookup);
}
