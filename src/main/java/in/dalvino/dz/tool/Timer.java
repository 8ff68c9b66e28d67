/*
 * Counts down each queued Task, runs it at zero and drops it.
 */
package in.dalvino.dz.tool;

import java.util.ArrayList;
import java.util.List;

public class Timer {
    public List<Task> tasks=new ArrayList<Task>();
	public void run(float time) {
		for(int i=0;i<tasks.size();i++){
			Task task=tasks.get(i);
			// A step above 1 becomes 0.015, and it stays so for later tasks.
			if(time>1)time=(float) 0.015;
			task.delaytime-=time;
			if(task.delaytime<=0){
				task.doTask();
				tasks.remove(i);
				i--;
			}
		}
	}
	public void addTask(Task task) {
		tasks.add(task);
	}
}
