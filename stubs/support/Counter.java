// Stand-in for a library's counter.
package support;

public final class Counter {
    public int value;

    public Counter(int value) {
        this.value = value;
    }
}
