// Stand-in for the camera library's result: a feature lacks the use case type it needs.
package results;

import feature.Feature;
import grouping.UseCaseType;

public final class MissingRequirement {
    public final UseCaseType required;
    public final Feature dependent;

    public MissingRequirement(UseCaseType required, Feature dependent) {
        this.required = required;
        this.dependent = dependent;
    }

    @Override
    public String toString() {
        return "MissingRequirement(" + required + " for " + dependent + ")";
    }
}
