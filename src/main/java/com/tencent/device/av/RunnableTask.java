/*
 * Adapts a plain Runnable to the TaskPool task type so DeviceVideoController.execute can submit
 * it. It always reports true unless the Runnable throws.
 */
package com.tencent.device.av;

import com.tencent.av.task.TaskPool;

class RunnableTask implements TaskPool.Task<Boolean>
{
  final DeviceVideoController controller;
  final Runnable runnable;

  RunnableTask(DeviceVideoController controller, Runnable runnable)
  {
    this.controller = controller;
    this.runnable = runnable;
  }

  @Override
  public Boolean run(TaskPool.TaskContext jc)
  {
    this.runnable.run();
    return Boolean.valueOf(true);
  }
}
