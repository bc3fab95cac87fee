/*
 * Records the manager's ad events as text lines in one shared queue, and logs each line too.
 * Callers reach the queue through networkQueue(). Each public method adds one line with the
 * event's name and the ad's id, except a load, which adds its message.
 */
package ad.agent.base.manager;

import java.util.ArrayList;
import java.util.List;

import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;
import com.cyretro.unity.Logger;

/** The manager's ad events queued for the network report, in order: what happened and to which ad. */
public class NetworkReport {
    private static final Queue QUEUE = new Queue();

    public static Queue networkQueue() {
        return QUEUE;
    }

    public static class Queue {
        public final List<String> events = new ArrayList<>();

        /**
         * Logs first, then appends while holding the list's own lock, so concurrent callers cannot
         * interleave their writes. A reader that iterates the public list can take the same lock.
         */
        private void add(String event, Object subject) {
            Logger.log("NetworkReport", event + " " + subject);
            synchronized (events) {
                events.add(event + " " + subject);
            }
        }

        /**
         * A null item gives a line ending in "null", because string concatenation prints null.
         */
        private static Object idOf(AdItem item) {
            return item == null ? null : item.getId();
        }

        public void onStart(AdItem item) {
            add("start", idOf(item));
        }

        public void onOpened(AdItem item, AdInfo info) {
            add("opened", idOf(item));
        }

        public void open(AdItem item, AdInfo info) {
            add("open", idOf(item));
        }

        public void onCancelled(AdItem item) {
            add("cancelled", idOf(item));
        }

        public void onLoaded(String message) {
            add("loaded", message);
        }

        public void onLoadDone(AdItem item) {
            add("done", idOf(item));
        }

        public void onUpdate(AdItem item) {
            add("update", idOf(item));
        }

        public void onFinish(AdItem item) {
            add("finish", idOf(item));
        }
    }
}
