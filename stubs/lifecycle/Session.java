// Stand-in for a library's session lifecycle callbacks.
package lifecycle;

public interface Session {
    void start();

    void close();

    void setTag(String tag);

    int getVersion();

    long getTimeoutNanos();
}
