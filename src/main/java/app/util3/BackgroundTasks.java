/*
 * Passes tasks on to BackgroundExecutor's shared pool.
 */
package app.util3;

public class BackgroundTasks {

    public static void execute(Runnable task) {
        BackgroundExecutor.execute(task);
    }
}
