// Stand-in for the camera library's result: no supported feature group.
package results;

public final class Unsupported {}
