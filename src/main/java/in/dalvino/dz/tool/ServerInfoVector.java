/*
 * A first-in, first-out queue built on Vector. push appends, pop removes the head, get peeks at it
 * and remove clears everything. pop and get throw when the queue is empty.
 */
package in.dalvino.dz.tool;

import java.util.Vector;

public class ServerInfoVector extends Vector<Object> {
	private static final long serialVersionUID = 2747508756586413518L;

	public void push(Object x) {  
        super.add(x);  
    }  
      
	public Object   pop() {  
            Object x  = super.elementAt(0);  
            super.removeElementAt(0);  
            return  x;  
    }
	public Object  get() {  
        return super.elementAt(0);//返回指定索引处的组件。  
	}  
	public void remove(){
		
		super.removeAllElements();
	}

}
