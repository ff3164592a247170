// Stand-in for the camera library's connection type.
package camera;

public enum ConnectionType { UNKNOWN }
