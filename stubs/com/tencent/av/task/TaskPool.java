/*
 * Plain stand-in for the task pool of the maker's device video SDK, which is not available.
 * It runs each submitted task on a worker thread of a java.util.concurrent pool.
 */
package com.tencent.av.task;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskPool
{
  public interface Task<T>
  {
    T run(TaskContext jc);
  }

  public static class TaskContext
  {
  }

  private final ThreadPoolExecutor mExecutor;

  /**
   * new TaskPool(1, 1) gives a single worker thread; tasks run one after another in submit order.
   */
  public TaskPool(int coreThreads, int maxThreads)
  {
    mExecutor = new ThreadPoolExecutor(coreThreads, maxThreads, 0L, TimeUnit.MILLISECONDS,
        new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
          @Override
          public Thread newThread(Runnable r)
          {
            Thread t = new Thread(r, "TaskPool");
            t.setDaemon(true);
            return t;
          }
        });
  }

  public <T> Future<T> submit(final Task<T> task)
  {
    return mExecutor.submit(new Callable<T>() {
      @Override
      public T call()
      {
        return task.run(new TaskContext());
      }
    });
  }
}
