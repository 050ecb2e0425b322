/*
 * Runs jobs off the calling thread through ThreadManager, choosing the target by method. Submit
 * goes to a sub thread, submitQuery and submitWorkers go through executeOnWorkers, and file
 * transfers go through executeDownloadWorkers. Each target has its own remove, shutdown or clear
 * call. Every submit wraps the Job in a Worker whose run passes the result to the optional
 * WorkersListener once the job returns.
 */
package com.tencent.qspeakerclient.core.worker;

import com.tencent.qspeakerclient.util.LogUtil;

public class WorkerJobs {

    private static final String TAG = WorkerJobs.class.getName();
    
    public interface WorkersListener<T> {
        
        void onWorkersDone(T result);
    }
    
    public interface Job<T> {

        T run();
    }
    
    public <T> void submit(Job<T> job) {
        submit(job, null);
    }

    /**
     * Makes the same executeOnWorkers call as submitWorkers; only its stop call differs,
     * shutdownQueryWorkers instead of shutdownWorkers or clearOnWorkers.
     */
    public <T> void submitQuery(Job<T> job, WorkersListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnWorkers(worker);
    }

    public <T> void shutdownQuery() {
        ThreadManager.shutdownQueryWorkers();
    }

    public <T> void submit(Job<T> job, WorkersListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnSubThread(worker);
    }
    
    /**
     * Pairs with obtainWorker: keeping the Worker lets the caller pass that same instance to
     * remove later.
     */
    public <T> void submit(Worker<T> worker) {
        ThreadManager.executeOnSubThread(worker);        
    }

    public <T> void remove(Worker<T> worker) {
        ThreadManager.shutdownSubThread(worker);
    }

    public <T> Worker<T> obtainWorker(Job<T> job, WorkersListener<T> listener) {
        return new Worker<>(job, listener);
    }

    public <T> void submitWorkers(Job<T> job, WorkersListener<T> listener) {
        Worker<T> worker = new Worker<>(job, listener);

        ThreadManager.executeOnWorkers(worker);
    }

    public <T> void removeWorkers(Worker<T> worker) {
        ThreadManager.shutdownWorkers(worker);
    }

    public <T> void removeWorkers() {
        ThreadManager.clearOnWorkers();
    }

    public <T> void submitFileTransferWorkers(Job<T> jobs, WorkersListener<T> listener) {
        Worker<T> worker = new Worker<>(jobs, listener);

        ThreadManager.executeDownloadWorkers(worker);
    }

    /**
     * Inner class, so it needs an enclosing WorkerJobs; obtainWorker and the submit methods create
     * it.
     */
    public class Worker<T> implements Runnable {
        
        private Job<T> mJob;
        private WorkersListener<T> mListener;

        public Worker(Job<T> job, WorkersListener<T> listener) {
            
            mJob = job;
            mListener = listener;
        }

        @Override
        public void run() {

            T t = null;
            // An Exception is logged through LogUtil and leaves t null, and the listener is still
            // called with that null. Callers cannot tell a failure from a null result, and Errors
            // escape uncaught without reaching the listener.
            try {
                t = mJob.run();
            } catch (Exception e){
                LogUtil.error(TAG, " Exception in running a job," + e.getLocalizedMessage());
            }
            if (mListener != null) {
                mListener.onWorkersDone(t);
            }
        }

    }
}
