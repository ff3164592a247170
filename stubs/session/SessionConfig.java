// Stand-in for the camera library's session configuration.
package session;

import java.util.List;
import java.util.Set;

public final class SessionConfig {
    public final List useCases;
    public final Set requiredFeatures;
    public final List preferredFeatures;

    public SessionConfig(List useCases, Set requiredFeatures, List preferredFeatures) {
        this.useCases = useCases;
        this.requiredFeatures = requiredFeatures;
        this.preferredFeatures = preferredFeatures;
    }

    @Override
    public String toString() {
        return "SessionConfig(useCases=" + useCases + ", required=" + requiredFeatures + ", preferred=" + preferredFeatures + ")";
    }
}
