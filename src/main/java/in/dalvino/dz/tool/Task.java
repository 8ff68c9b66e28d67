/*
 * A delayed action for Timer: delaytime counts down, then doTask runs once.
 */
package in.dalvino.dz.tool;

public class Task {
	public float delaytime=0;
	public long nowtime=0; 
	public Task(float d){
		 delaytime=d;
         nowtime=System.currentTimeMillis();
	}
	public void doTask() {
		
	}
}
