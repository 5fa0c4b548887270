/*
 * Runs a task on MixThreadPool and then, on the same worker thread, calls the callback with an
 * empty result and code 0; if the task throws, the callback is not called.
 */
package com.da.config.net;

public class AsyncTaskRunner {

    public static void runThenNotify(final Runnable task,final ResultCallback callback){
        MixThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
                if(callback != null){
                    callback.back("",0);
                }
            }
        });
    }
}
