// Stand-in for the camera library's result: a use case of undefined type.
package results;

import capture.CaptureTarget;

public final class UnsupportedTarget {
    public final CaptureTarget target;

    public UnsupportedTarget(CaptureTarget target) {
        this.target = target;
    }
}
