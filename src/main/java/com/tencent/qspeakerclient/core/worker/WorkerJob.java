/*
 * Runs caller-supplied jobs off the calling thread. Each Job is wrapped in a Worker runnable and
 * handed to a ThreadManager execute call, and once the job returns, the optional listener receives
 * its result. obtainWorker builds a Worker without submitting it, so the caller keeps the instance
 * for submitWorker and later removeWorker.
 */
package com.tencent.qspeakerclient.core.worker;

public class WorkerJob {

    private static final String TAG = WorkerJob.class.getName();
    
    public interface WorkerListener<T> {
        
        void onWorkerDone(T result);
    }
    
    public interface Job<T> {

        T run();
    }
    
    /**
     * With no listener, the job's result is simply dropped.
     */
    public <T> void submit(Job<T> job) {
        submit(job, null);
    }

    public <T> void submit(Job<T> job, WorkerListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnSubThread(worker);
    }
    
    public <T> void submitWorker(Worker<T> worker) {
        ThreadManager.executeOnSubThread(worker);        
    }

    public <T> void removeWorker(Worker<T> worker) {
        ThreadManager.executeRemoveSubThread(worker);
    }

    public <T> Worker<T> obtainWorker(Job<T> job, WorkerListener<T> listener) {
        return new Worker<>(job, listener);        
    }
    
    public <T> void submitNetwork(Job<T> job, WorkerListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnNetWorkThread(worker);
    }
    
    public <T> void submitWorkerThread(Job<T> job, WorkerListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnNetWorkThread(worker);
    }

    /**
     * Inner class, so each worker needs an enclosing WorkerJob instance, which obtainWorker and
     * the submit methods supply.
     */
    public class Worker<T> implements Runnable {
        
        private Job<T> mJob;
        private WorkerListener<T> mListener;
        
        public Worker(Job<T> job, WorkerListener<T> listener) {
            
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {

            T t = null;
            // If the job throws an Exception, it is printed, t stays null, and the listener is
            // still called. A listener therefore cannot tell a failure from a real null result.
            // Errors are not caught here and skip the listener.
            try {
                t = mJob.run();
            } catch (Exception e){
                System.out.println(TAG + " Exception in running a job," + e.getLocalizedMessage());
            }
            if (mListener != null) {
                mListener.onWorkerDone(t);
            }
        }

    }
}
