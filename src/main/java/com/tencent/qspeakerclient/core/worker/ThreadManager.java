/*
 * Hands work to lazily created pools and looper threads: a five-thread long pool, three-thread
 * short and download pools, one single-thread pool per name, two HandlerThreads and a main-looper
 * Handler. Each pool is wrapped in ThreadPoolProxy, which builds its executor on the first execute
 * and builds a new one after a stop, so a stopped pool accepts work again. Cancel and contains see
 * only tasks still waiting in a queue, never ones already running.
 */
package com.tencent.qspeakerclient.core.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {

    public static final String DEFAULT_SINGLE_POOL_NAME = "DEFAULT_SINGLE_POOL_NAME";

    // 延迟初始化，调用的时候才创建
    private static ThreadPoolProxy mLongPool = null;
    private static Object mLongLock = new Object();

    private static ThreadPoolProxy mShortPool = null;
    private static Object mShortLock = new Object();

    private static ThreadPoolProxy mDownloadPool = null;
    private static Object mDownloadLock = new Object();

    /**
     * Keyed by pool name and guarded by mSingleLock. Entries are never removed, so each distinct
     * name keeps its pool for the life of the process.
     */
    private static Map<String,ThreadPoolProxy> mMap=new HashMap<String,ThreadPoolProxy>();
    private static Object mSingleLock=new Object();

    private static HandlerThread SUB_THREAD;

    private static HandlerThread FILE_THREAD;

    private static Handler SUB_THREAD_HANDLER;

    private static Handler MAIN_THREAD_HANDLER;

    private static Handler FILE_THREAD_HANDLER;

    public static ThreadPoolProxy getDownloadPool() {
        synchronized (mDownloadLock) {
            if (mDownloadPool == null) {
                // Three core and three maximum threads over an unbounded queue. The pool never
                // grows past three, because extra threads are only made when the queue is full,
                // and this queue never fills.
                mDownloadPool = new ThreadPoolProxy(3, 3, 5L);
            }
            return mDownloadPool;
        }
    }

    private static ThreadPoolProxy getLongPool() {
        synchronized (mLongLock) {
            if (mLongPool == null) {
                // keepAliveTime 5 is read as milliseconds. With core size equal to maximum, no
                // thread is beyond core, so it never times a thread out.
                mLongPool = new ThreadPoolProxy(5, 5, 5L);
            }
            return mLongPool;
        }
    }

    private static ThreadPoolProxy getShortPool() {
        synchronized (mShortLock) {
            if (mShortPool == null) {
                mShortPool = new ThreadPoolProxy(3, 3, 5L);
            }
            return mShortPool;
        }
    }

    private static ThreadPoolProxy getSinglePool() {
        return getSinglePool(DEFAULT_SINGLE_POOL_NAME);
    }

    public static void executeDownloadWorkers(Runnable runnable){
        ThreadPoolProxy pool = getDownloadPool();
        if (pool != null) {
            pool.execute(runnable);
            System.out.println("executeDownloadWorkers----->");
        }
    }

    public static void shutdownDownloadWorkers(Runnable runnable){
        ThreadPoolProxy pool = getDownloadPool();
        // Only a task still queued can be cancelled. One already running or finished is left
        // alone.
        if (pool != null && pool.contains(runnable)) {
            pool.cancel(runnable);
            System.out.println("shutdownDownloadWorkers----->");
        }
    }

    public static void clearDownloadWorkers(){
        ThreadPoolProxy pool = getDownloadPool();
        if (pool != null) {
            // shutdownNow interrupts running downloads and drops queued ones. The next
            // executeDownloadWorkers starts a fresh executor.
            pool.stop();
        }
    }

    public static void executeQueryWorkers(Runnable runnable){
        // All query work goes to the default named single-thread pool, so query tasks run one at a
        // time in submission order.
        ThreadPoolProxy pool = getSinglePool();
        if (pool != null) {
            pool.execute(runnable);
            System.out.println("executeQueryWorkers----->");
        }
    }

    public static void shutdownQueryWorkers(){
        ThreadPoolProxy pool = getSinglePool();
        if (pool != null){
            pool.stop();
            System.out.println("shutdownQueryWorkers----->");
        }
    }

    public static void executeOnSubThread(Runnable runnable) {
        ThreadPoolProxy pool = getShortPool();
        if (pool != null) {
            pool.execute(runnable);
            System.out.println("executeOnSubThread----->");
        }
    }

    public static void shutdownSubThread(Runnable runnable) {
        ThreadPoolProxy pool = getShortPool();
        if (pool != null && pool.contains(runnable)) {
            pool.cancel(runnable);
            System.out.println("shutdownSubThread----->");
        }
    }

    public static void executeRemoveSubThread(Runnable runnable) {
        // Same as shutdownSubThread: removes the task from the short pool's queue if it is still
        // waiting.
        shutdownSubThread(runnable);
    }

    public static void executeOnNetWorkThread(Runnable runnable) {
        // Network work shares the five-thread long pool with executeOnWorkers.
        executeOnWorkers(runnable);
    }

    public static void clearSubThread() {
        ThreadPoolProxy pool = getShortPool();
        if (pool != null) {
            pool.stop();
            System.out.println("clearSubThread----->");
        }
    }

    public static void executeOnWorkers(Runnable runnable) {
        System.out.println("submit executeOnWorkers ");
        ThreadPoolProxy pool = getLongPool();
        if (pool != null) {
            pool.execute(runnable);
            System.out.println("executeOnWorkers----->");
        }
    }

    /**
     * Returns true only when the task was found waiting in the long pool's queue and removed.
     */
    public static boolean shutdownWorkers(Runnable runnable) {
        boolean handled = false;
        ThreadPoolProxy pool = getLongPool();
        if (pool != null && pool.contains(runnable)) {
            pool.cancel(runnable);
            System.out.println("executeOnWorkers----->");
            handled = true;
        }
        return handled;
    }

    public static void clearOnWorkers() {
        ThreadPoolProxy pool = getLongPool();
        if (pool != null) {
            pool.stop();
        }
    }

    /**
     * The first caller starts the QR_SUB thread, and later calls return the same handler. Tasks
     * posted to it run one at a time in post order.
     */
    private static Handler getSubThreadHandler() {
        if (SUB_THREAD_HANDLER == null) {
            synchronized (ThreadManager.class) {
                if (SUB_THREAD_HANDLER == null) {
                    SUB_THREAD = new HandlerThread("QR_SUB");
                    SUB_THREAD.start();
                    SUB_THREAD_HANDLER = new Handler(SUB_THREAD.getLooper());
                }
            }

        }

        return SUB_THREAD_HANDLER;
    }

    public static Looper getSubThreadLooper() {
        return getSubThreadHandler().getLooper();
    }

    public static void executeOnSubHandler(Runnable runnable) {

        if (runnable != null) {
            getSubThreadHandler().post(runnable);
        }
    }

    /**
     * Removes only pending posts of this exact runnable. One already running finishes.
     */
    public static void shutdownSubHandler(Runnable runnable) {
        if (runnable != null) {
            getSubThreadHandler().removeCallbacks(runnable);
        }
    }

    /**
     * Created the same lazy way on its own QR_FILE_RW thread, so file work never waits behind
     * sub-thread tasks.
     */
    public static Handler getFileThreadHandler() {
        if (FILE_THREAD_HANDLER == null) {
            synchronized (ThreadManager.class) {
                if (FILE_THREAD_HANDLER == null) {
                    FILE_THREAD = new HandlerThread("QR_FILE_RW");
                    FILE_THREAD.start();
                    FILE_THREAD_HANDLER = new Handler(FILE_THREAD.getLooper());
                }
            }

        }
        return FILE_THREAD_HANDLER;
    }

    private static Looper getFileThreadLooper() {
        return getFileThreadHandler().getLooper();
    }

    public static Handler getMainThreadHandler() {
        if (MAIN_THREAD_HANDLER == null) {
            synchronized (ThreadManager.class) {
                // Bound to the main looper, so posts to it run on the UI thread.
                MAIN_THREAD_HANDLER = new Handler(Looper.getMainLooper());
            }
        }
        return MAIN_THREAD_HANDLER;
    }

    /**
     * Each distinct threadId gets its own single-thread pool on first request. The same id returns
     * the same proxy afterwards.
     */
    public static ThreadPoolProxy getSinglePool(String threadId) {
        synchronized (mSingleLock) {
            ThreadPoolProxy pool = mMap.get(threadId);
            if (pool == null) {
                // 单线程池，每个名字对应一个
                pool = new ThreadPoolProxy(1, 1, 5L);
                mMap.put(threadId, pool);
            }
            return pool;
        }
    }

    // 对线程池进行二次封装的类
    public static class ThreadPoolProxy {
        /**
         * Null until the first execute, and replaced by execute after a stop or shutdown.
         */
        private ThreadPoolExecutor mPool;
        private int mCorePoolSize;
        private int mMaximumPoolSize;
        private long mKeepAliveTime;

        // 参数通过构造函数传递进来
        private ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
            this.mCorePoolSize = corePoolSize;
            this.mMaximumPoolSize = maximumPoolSize;
            this.mKeepAliveTime = keepAliveTime;
        }

        public synchronized void execute(Runnable runnable) {
            if (runnable != null) {
                // Built on first use and rebuilt once stop or shutdown has shut it down, so a
                // proxy can be reused. With the unbounded queue, AbortPolicy rejects only when the
                // executor is shut down.
                if (mPool == null || mPool.isShutdown()) {
                    mPool = new ThreadPoolExecutor(
                            mCorePoolSize,
                            mMaximumPoolSize,
                            mKeepAliveTime,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
                mPool.execute(runnable);
            }
        }

        // 将任务从线程池队列移除
        public synchronized void cancel(Runnable runnable) {
            if (mPool != null) {
                // isTerminating implies isShutdown, so this holds while the executor runs or is
                // still terminating, and fails once it has terminated.
                if (!mPool.isShutdown() || mPool.isTerminating()) {
                    mPool.getQueue().remove(runnable);
                }
            }
        }

        // 判断任务是否存在线程池队列中
        public synchronized boolean contains(Runnable runnable) {
            boolean contain = false;
            if (mPool != null) {
                if (!mPool.isShutdown() || mPool.isTerminating()) {
                    contain = mPool.getQueue().contains(runnable);
                }
            }
            return contain;
        }


        public void stop() {
            if (mPool != null) {
                if (!mPool.isShutdown() || mPool.isTerminating()) {
                    // shutdownNow interrupts running tasks and discards queued ones. The proxy
                    // stays usable because execute builds a new executor.
                    mPool.shutdownNow();
                }
            }
        }

        // 关闭线程池
        public synchronized void shutdown() {
            if (mPool != null) {
                if (!mPool.isShutdown() || mPool.isTerminating()) {
                    mPool.shutdownNow();
                }
            }
        }
    }
}
