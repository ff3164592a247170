// Stand-in for ML Kit's cleaner task: cleans each reference the queue hands it while any is
// tracked, so it ends once the registry itself is collected.
package workers;

import cleanup.TrackedReference;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class TaskRunnable implements Runnable {
    private final ReferenceQueue queue;
    private final Set references;

    public TaskRunnable(int kind, ReferenceQueue queue, Set references) {
        this.queue = queue;
        this.references = references;
    }

    @Override
    public void run() {
        while (!references.isEmpty()) {
            try {
                ((TrackedReference) queue.remove()).clean();
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
