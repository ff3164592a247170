// Stand-in for the camera library's device state.
package camera;

public enum DeviceState { UNKNOWN }
