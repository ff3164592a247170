// Stand-in for the camera library's health status.
package camera;

public enum HealthStatus { UNKNOWN }
