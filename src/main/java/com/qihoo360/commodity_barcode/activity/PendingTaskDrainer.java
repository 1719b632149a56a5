/*
 * Runs the Main activity's queued tasks when the main looper goes idle.
 */
package com.qihoo360.commodity_barcode.activity;

import android.os.MessageQueue;

final class PendingTaskDrainer implements MessageQueue.IdleHandler {
        final Main activity;
        PendingTaskDrainer(Main activity) { this.activity = activity; }
        public final boolean queueIdle() {
            while (activity.pendingRunnables.size() > 0) {
                Runnable task = activity.pendingRunnables.get(0);
                task.run();
                // Each task is removed only after it runs, so any task it queues goes to the end
                // of the list and still runs in this pass.
                activity.pendingRunnables.remove(0);
            }
            // Returning true keeps this handler registered for later idle moments.
            return true;
        }
    }
