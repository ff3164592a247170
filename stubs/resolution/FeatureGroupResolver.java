// Stand-in for the camera library's feature group resolver; the camera device is stood in by the
// number of features it can combine, whichever lens faces the scene.
package resolution;

import camera.LensFacing;
import capture.CaptureTarget;
import feature.Feature;
import grouping.FeatureGroup;
import results.MissingRequirement;
import results.Resolved;
import results.Unsupported;
import session.SessionConfig;
import usecases.UseCaseTypes;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FeatureGroupResolver {
    private final int maxFeatures;

    public FeatureGroupResolver(int maxFeatures, LensFacing lensFacing) {
        this.maxFeatures = maxFeatures;
    }

    public static MissingRequirement checkRequirements(Feature feature, List useCases) {
        for (Object target : useCases) {
            if (UseCaseTypes.typeOf((CaptureTarget) target) == feature.required) {
                return null;
            }
        }
        return new MissingRequirement(feature.required, feature);
    }

    // Tries preferred[index] in before leaving it out, so earlier preferred features win.
    public Object resolve(SessionConfig config, List preferred, int index, Set chosen) {
        if (index == preferred.size()) {
            Set features = new LinkedHashSet(config.requiredFeatures);
            features.addAll(chosen);
            return features.size() <= maxFeatures ? new Resolved(new FeatureGroup(features)) : new Unsupported();
        }
        Set withNext = new LinkedHashSet(chosen);
        withNext.add(preferred.get(index));
        Object result = resolve(config, preferred, index + 1, withNext);
        return result instanceof Resolved ? result : resolve(config, preferred, index + 1, chosen);
    }
}
