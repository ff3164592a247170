// Stand-in for the ML Kit cleaner's own entry action: the registry holds nothing to release.
package actions;

public final class CleanupAction implements Runnable {
    public CleanupAction(int kind) {}

    @Override
    public void run() {}
}
