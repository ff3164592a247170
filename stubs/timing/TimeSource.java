// Stand-in for a library's clock.
package timing;

public interface TimeSource {
    long getMicroTime();

    long getElapsedMicros();
}
