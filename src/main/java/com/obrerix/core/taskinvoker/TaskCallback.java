/*
 * Receives the id of a repeating task each time it fires.
 */
package com.obrerix.core.taskinvoker;

public interface TaskCallback
{
	public void InvokeHandler(int p_an_task_id);
}
