/*
 * Record of one repeating task's id, delay in milliseconds and posted runnable.
 */
package com.obrerix.core.taskinvoker;

public class Task  {
	public int TaskId;
	public Runnable Runnable;
	public int Delay;
	
	public Task(int p_an_task_id, int p_an_delay)
	{
		TaskId = p_an_task_id;
		Runnable = null;
		Delay =   p_an_delay;
	}
}
