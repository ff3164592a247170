// Stand-in for the camera library's use case types.
package grouping;

public enum UseCaseType {
    PREVIEW, IMAGE_CAPTURE, VIDEO_CAPTURE, UNDEFINED
}
