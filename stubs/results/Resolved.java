// Stand-in for the camera library's result: a supported feature group.
package results;

import grouping.FeatureGroup;

public final class Resolved {
    public final FeatureGroup group;

    public Resolved(FeatureGroup group) {
        this.group = group;
    }
}
