// Stand-in for the camera library's use case, named by its type.
package capture;

public final class CaptureTarget {
    public final String name;

    public CaptureTarget(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
