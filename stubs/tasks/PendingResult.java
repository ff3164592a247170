// Stand-in for Play services' task result.
package tasks;

public final class PendingResult {
    private final Object result;

    public PendingResult(Object result) {
        this.result = result;
    }

    public Object getResult() {
        return result;
    }
}
