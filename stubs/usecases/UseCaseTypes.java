// Stand-in for the camera library's use case classifier: a target's name names its type.
package usecases;

import capture.CaptureTarget;
import grouping.UseCaseType;

public final class UseCaseTypes {
    public static UseCaseType typeOf(CaptureTarget target) {
        try {
            return UseCaseType.valueOf(target.name);
        } catch (IllegalArgumentException e) {
            return UseCaseType.UNDEFINED;
        }
    }
}
