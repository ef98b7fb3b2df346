/*
 * Runs the given BackgroundTask once on its own thread; a null task does nothing, and any
 * Exception it throws is dropped.
 */
package WeldeLor;

class TaskThread extends Thread {
    private BackgroundTask task;

    public TaskThread(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (this.task != null)
                this.task.execute();
        } catch (Exception e) {
            // errors from the task are ignored
        }
    }
}
