// Stand-in for the camera library's feature, which needs a use case of one type.
package feature;

import grouping.UseCaseType;

public final class Feature {
    public final String name;
    public final UseCaseType required;

    public Feature(String name, UseCaseType required) {
        this.name = name;
        this.required = required;
    }

    @Override
    public String toString() {
        return name;
    }
}
