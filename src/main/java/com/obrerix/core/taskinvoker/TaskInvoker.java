/*
 * Runs repeating callbacks on the looper of the thread that built the invoker. StartTask gives
 * each task an id one above the highest live id and posts a runnable that calls
 * Callback.InvokeHandler with that id, then re-posts itself after the same delay until StopTask or
 * StopAllTasks removes it. Handler, task list and callback are static, so constructing another
 * instance replaces the callback and handler for all tasks. The list has no locking; the runnables
 * read it on the handler's thread.
 */
package com.obrerix.core.taskinvoker;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;

public class TaskInvoker
{
	public static Handler                UnityHandler;
	public static ArrayList<Task>        Tasks        = new ArrayList<Task>();
	public static TaskCallback           Callback;
	
	static final String TAG = "Unity";
	

	public TaskInvoker(TaskCallback p_an_callback_object)
	{
		if(p_an_callback_object == null)
			throw new IllegalArgumentException("TaskInvoker created with a null callback reference");
		
		
		Callback = p_an_callback_object;
		UnityHandler  = new Handler(Looper.myLooper());
	}
	
	
	public int StartTask(int p_an_delay_in_millisec)
	{
		// Ids are reused: with live ids 0 and 3 the next is 4, and once every task is stopped
		// numbering restarts at 0.
		int task_id = getFreeIndex();
		
		if(UnityHandler == null)
		{
			Log.e(TAG,"UnityHandler null when running a task");
			return -1;
		}
		
		// Zero or negative delays become 1 ms.
		if(p_an_delay_in_millisec <= 0)
			p_an_delay_in_millisec = 1;
		
		// create the task
		Task task_to_add = new Task(task_id, p_an_delay_in_millisec);
		Tasks.add(task_to_add);
		
		
		//Create runnable
		task_to_add.Runnable = new Runnable(){
			public void run() 
			{		
				Callback.InvokeHandler(task_id);						// execute the handler
				
				Task same_task = getTaskWithId(task_id);				// start the task again
				if(same_task != null && same_task.Runnable == this)		// null, or a new task under a reused id, if it was removed inside the handler
					UnityHandler.postDelayed(same_task.Runnable , same_task.Delay);		
			}
		};
		
		//Start runnable
		UnityHandler.postDelayed(task_to_add.Runnable,task_to_add.Delay);
		
		return task_id;
	}
	
	public void StopTask(int p_an_task_id)
	{
		if(UnityHandler == null)
		{
			Log.e(TAG,"UnityHandler null when stopping a task");
			return;
		}
		
		Task found_task = getTaskWithId(p_an_task_id);
		
		if(found_task != null)
		{
			UnityHandler.removeCallbacks(found_task.Runnable);
			// Removing the task from the list as well as the queue stops a run already in progress
			// from re-posting, since its lookup then finds nothing.
			Tasks.remove(found_task);
		}
		else
		{
			Log.e(TAG,"No task found with index "+p_an_task_id + " when stopping a task");
		}

	}
	
	public void StopAllTasks()
	{
		if(UnityHandler == null)
		{
			Log.e(TAG,"UnityHandler null when stopping all tasks");
			return;
		}
		
		for(int i = 0; i < Tasks.size();i++)
			UnityHandler.removeCallbacks(Tasks.get(i).Runnable);
		
		Tasks.clear();
	}

	
	
	
	//////////////////////PRIVATE FUNCTIONS/////////////////////////////////////////////////////
	
	Task getTaskWithId(int p_an_task_id)
	{
		for(int i = 0; i < Tasks.size();i++)
		{
			if(Tasks.get(i).TaskId == p_an_task_id)
				return Tasks.get(i);
		}
		
		return null;
	}
	
	int getFreeIndex()
	{
		if(Tasks.size() == 0)
			return 0;
		
		// Scans the whole list because order does not follow ids once tasks are stopped and ids
		// reused.
		int highest_index = 0;
		for(int i = 0; i < Tasks.size();i++)
		{
			if(Tasks.get(i).TaskId > Tasks.get(highest_index).TaskId)
				highest_index = i;
		}
		
		return Tasks.get(highest_index).TaskId+1;
	}
	
}
