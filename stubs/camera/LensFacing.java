// Stand-in for the camera library's lens facing, with the library's numeric values.
package camera;

public enum LensFacing {
    FRONT, BACK;

    public int getValue() {
        return ordinal();
    }
}
