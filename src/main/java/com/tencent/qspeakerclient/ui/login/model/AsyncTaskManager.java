package com.tencent.qspeakerclient.ui.login.model;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.Comparator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务多线程管理器，具有以下特点 <br>
 * 1、多线程，可手动调整线程数量 <br>
 * 2、任务队列缓存，对未执行任务提供队列缓存，可调节加载任务的执行顺序  <br>
 * 3、线程池管理，可手动停止不需要执行的任务  <br>
 */
public class AsyncTaskManager {
	
	/**
	 * 定义异步任务基类, <br>
	 * 单任务线程运行，run方法内需要指定线程运行的方法体 <br>
	 * 任务优先级的设定，此处采用了三级优先级划分 
	 * <li>优先级类型：{@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_HIGH}
	 * <li>优先级类型：{@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_CENTRAL}
	 * <li>优先级类型：{@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_LOW}
	 */
	public static abstract class AbsAsyncTask<T> extends Thread {

		/** 优先级-高 */
		public static final int PRIORITY_LEVEL_HIGH = 0x00;
		/** 优先级-中 */
		public static final int PRIORITY_LEVEL_CENTRAL = 0x0A;
		/** 优先级-低 */
		public static final int PRIORITY_LEVEL_LOW = 0x14;
		/** 设置任务处理优先级，默认为中 */
		private int mPriorityLevel = PRIORITY_LEVEL_CENTRAL;
		/** 设置任务的加载时机 */
		private long mDelayValue = 0;
		/** 任务是否已取消 */
		private volatile boolean mCancelled = false;

		@Override
		public void run() {
			if (mCancelled) {
				return;
			}
			// 执行后台任务时的延时值
			executeDelayTask();
			if (mCancelled) {
				return;
			}
			// 处理后台事务
			final T result = doInBackground();
			// 在UI主线程中执行回调方法
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					doOnForeground(result);
				}
			});
		}

		/**
		 * 显示子类必须重写方法<br>
		 * 重写此方法，处理异步任务事务
		 */
		public abstract T doInBackground();

		/**
		 * 设置任务的加载时机
		 * 
		 * @param delayTime
		 *            时机时长，单位为毫秒
		 */
		public void setDelayValue(long delayTime) {
			this.mDelayValue = delayTime;
		}

		/**
		 * 设置任务的优先级，制定优先级详见{@link AbsAsyncTask#PRIORITY_LEVEL_HIGH}
		 * {@link AbsAsyncTask#PRIORITY_LEVEL_CENTRAL}、{@link AbsAsyncTask#PRIORITY_LEVEL_LOW}
		 * 
		 * @param priorityLevel
		 *            优先级类型
		 */
		public void setPriorityLevel(int priorityLevel) {
			this.mPriorityLevel = priorityLevel;
		}

		/**
		 * 获取优先级类型
		 * 
		 * @return 优先级类型
		 */
		public int getPriorityLevel() {
			return mPriorityLevel;
		}

		/**
		 * 关闭线程，若当前任务没执行，则提前终结
		 */
		public void doCancelTask() {
			mCancelled = true;
			this.interrupt();
		}

		/**
		 * 执行后台任务后，回调该方法<br>
		 * 可重写改方法，在该方法处理UI主线程内的操作
		 * 
		 * @param result
		 *            后台任务返回的数据
		 */
		public void doOnForeground(T result) {
		}

		/**
		 * 执行后台任务时的延时值
		 */
		private void executeDelayTask() {

			if (mDelayValue > 0) {
				try {
					// sleep is static, so this pauses the pool thread running the task rather than
					// the task object. An interrupt cuts the delay short and doInBackground still
					// runs.
					this.sleep(mDelayValue);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private static class PostTask<T> implements Runnable {

			/**
			 * Weak references let the result and task be collected before the runnable runs. In
			 * that case run skips doOnForeground, or passes it null.
			 */
			private WeakReference<T> mResultReference;
			private WeakReference<AbsAsyncTask<T>> mAbsAsyncTaskReference;

			public PostTask(T result, AbsAsyncTask<T> asyncTask) {

				mResultReference = new WeakReference<T>(result);
				mAbsAsyncTaskReference = new WeakReference<AbsAsyncTask<T>>(
						asyncTask);
			}

			@Override
			public void run() {

				T result = mResultReference.get();
				AbsAsyncTask<T> asyncTask = mAbsAsyncTaskReference.get();
				if (asyncTask != null) {
					asyncTask.doOnForeground(result);
				}
			}
		}

	}

	/** 默认线程数量 */
	private static final int DEFAULT_THREAD_COUNT = 5;
	/** 默认线程缓存队列数量 */
	private static final int DEFAULT_QUEUE_AMOUNT = 11;
	/** 任务管理器实例 */
	private static volatile AsyncTaskManager instance;
	/** 设置线程池线程数量 */
	private int mThreadCount = DEFAULT_THREAD_COUNT;
	/** 异步任务线程池 */
	private ThreadPoolExecutor mAsyncTaskPool;
	/** 异步任务，队列缓存 */
	private BlockingQueue<Runnable> mAsyncTaskQueue;
	/** 任务优先级 <br>
	 * 通过继承{@link Comparator}实现优先级比较类，从而实现优先级调整
	 */
	private Comparator<Runnable> mPriorityCompare = new AsyncTaskPriorityComparator(
			this);

	/**
	 * 获取异步任务管理器实例<br>
	 * 采用默认线程数量{@link AsyncTaskManager#DEFAULT_THREAD_COUNT}
	 * 
	 * @return 异步任务管理器实例
	 */
	public static AsyncTaskManager getInstance() {
		return getInstance(DEFAULT_THREAD_COUNT);
	}

	/**
	 * 获取异步任务管理器实例<br>
	 * 
	 * @param threadCount
	 *            线程数量
	 * @return 异步任务管理器实例
	 */
	public static AsyncTaskManager getInstance(int threadCount) {
		// Double-checked locking. threadCount is used only when the first instance is created;
		// later calls return that instance and ignore the value.
		if (instance == null) {
			synchronized (AsyncTaskManager.class) {
				if (instance == null) {
					instance = new AsyncTaskManager(threadCount);
				}
			}
		}
		return instance;
	}

	/**
	 * 获取一个新的管理器实例<br>
	 * 采用默认线程数量{@link AsyncTaskManager#DEFAULT_THREAD_COUNT}
	 * 
	 * @return 异步任务管理器实例
	 */
	public static AsyncTaskManager newInstance() {
		return new AsyncTaskManager();
	}

	/**
	 * 获取一个新的管理器实例<br>
	 * 
	 * @param threadCount
	 *            线程数量
	 * @return 异步任务管理器实例
	 */
	public static AsyncTaskManager newInstance(int threadCount) {
		return new AsyncTaskManager(threadCount);
	}

	/**
	 * 私有构造函数，采用默认线程池数量 <br>
	 * 构造函数主要作用是利用初始化任务线程池配置，设置任务阻塞队列类型、设置任务的拒绝策略
	 */
	private AsyncTaskManager() {
		this(DEFAULT_THREAD_COUNT);
	}

	/**
	 * 私有构造函数，指定线程池数量 <br>
	 * 构造函数主要作用是利用初始化任务线程池配置，设置任务阻塞队列类型、设置任务的拒绝策略
	 * 
	 * @param threadCount
	 *            线程池数量
	 */
	private AsyncTaskManager(int threadCount) {

		// The pool uses threadCount as both core and maximum size. The priority queue is
		// unbounded, so it never fills and the pool never grows past this count.
		mThreadCount = threadCount;
		// 设置任务的拒绝策略
		RejectedExecutionHandler executionHandler = new ThreadPoolExecutor.AbortPolicy();
		// 设置任务阻塞队列
		mAsyncTaskQueue = new PriorityBlockingQueue<Runnable>(
				DEFAULT_QUEUE_AMOUNT, mPriorityCompare);
		// 初始化任务线程池
		mAsyncTaskPool = new ThreadPoolExecutor(threadCount, threadCount, 0,
				TimeUnit.SECONDS, mAsyncTaskQueue, executionHandler);
	}

	/**
	 * 将异步任务加入线程池管理器，排队等待执行任务
	 * 
	 * @param absAsyncTask
	 *            异步任务
	 */
	public void doAsyncTask(AbsAsyncTask absAsyncTask) {

		// A pool that has been shut down cannot accept tasks, so the task goes to the shared
		// instance, and a fresh manager is built and stored as the shared instance when that one
		// is shut down too. This happens even when this object was made with newInstance.
		if (mAsyncTaskPool.isShutdown()) {
			doCancelAll();
			synchronized (AsyncTaskManager.class) {
				if (instance == null || instance.mAsyncTaskPool == null
						|| instance.mAsyncTaskPool.isShutdown()) {
					instance = new AsyncTaskManager(mThreadCount);
				}
				// 已关闭的线程池无法再接收任务，交由新实例执行
				instance.mAsyncTaskPool.execute(absAsyncTask);
			}
			return;
		}
		mAsyncTaskPool.execute(absAsyncTask);
	}

	/**
	 * 取消队列中的异步任务执行<br>
	 * 该方法只能取消未执行的任务，不能停止已执行的任务
	 * 
	 * @param absAsyncTask
	 *            异步任务
	 */
	public void doCancelTask(AbsAsyncTask absAsyncTask) {
		if (absAsyncTask != null) {
			// The pool thread takes from this same queue, so dropping the task here stops it
			// starting if it has not been taken yet. A task that is already running only gets
			// interrupted.
			mAsyncTaskQueue.remove(absAsyncTask);
			if (!mAsyncTaskPool.isShutdown()) {
				mAsyncTaskPool.remove(absAsyncTask);
			}
			// Marked cancelled, the task stops before its background work if it has not begun it.
			absAsyncTask.doCancelTask();
		}

	}

	/**
	 * 清空任务队列并立即关闭线程池
	 */
	public void doCancelAll() {

		mAsyncTaskQueue.clear();
		if (!mAsyncTaskPool.isShutdown()) {
			// shutdownNow interrupts the running pool threads. After this, doAsyncTask replaces
			// the pool instead of using it.
			mAsyncTaskPool.shutdownNow();
		}
	}

	/**
	 * 释放管理器实例，取消所有任务并释放线程池与任务队列
	 */
	public void doInstanceRelease() {

		doCancelAll();
		// After the fields are nulled, any further call on this object throws
		// NullPointerException. getInstance builds a new manager the next time it is called.
		mAsyncTaskPool = null;
		mAsyncTaskQueue = null;
		instance = null;
	}
}
