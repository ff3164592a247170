// Stand-in for Play services' continuation on a task result.
package tasks;

public interface ResultMapper {
    Object getNotificationIntent(PendingResult pendingResult);
}
