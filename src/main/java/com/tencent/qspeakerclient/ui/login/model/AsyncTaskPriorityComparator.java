/*
 * Orders the manager's queued tasks by their priority level, so a task with a lower level number
 * is taken from the queue before one with a higher number.
 */
package com.tencent.qspeakerclient.ui.login.model;

import java.util.Comparator;

/**
 * 异步任务管理器优先级比较实现类
 * <br>通过比较任务{@link AsyncTaskManager.AbsAsyncTask}实现的
 * {@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_HIGH}
 * {@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_CENTRAL}
 * {@link AsyncTaskManager.AbsAsyncTask#PRIORITY_LEVEL_LOW}
 * <br>从而对任务进行排队对列等待
 *
 */
class AsyncTaskPriorityComparator implements Comparator<Runnable>{

	final AsyncTaskManager outer;

	AsyncTaskPriorityComparator(AsyncTaskManager asyncTaskManager) {
		outer = asyncTaskManager;
	}
	
	/**
	 * 比较任务优先级方法
	 */
	@Override
	public int compare(Runnable lhs, Runnable rhs) {
		// Both arguments are cast to AbsAsyncTask, so the queue may hold only such tasks; for
		// example HIGH (0) against LOW (20) gives -1, putting the high task at the queue head,
		// while equal levels give 1.
		return ((AsyncTaskManager.AbsAsyncTask)lhs).getPriorityLevel() < ((AsyncTaskManager.AbsAsyncTask)rhs).getPriorityLevel()?-1:1;
	}
}
