/*
 * Holds a timer value in a MsgModel subclass that is reached through a lazily created shared
 * instance. setTimer_Running stores any int, and getTimer_Running substitutes its default when the
 * value is read.
 */
package com.fg.mdp.psi.classicgold.dataModel;

public class TimerPulling extends MsgModel {
	
	private int mTimer_Running = 0;
	private static TimerPulling instance;

	private static String TAG = "SingletonSession";
	
	public TimerPulling(){
	}
	
	public TimerPulling(int timer_Running) {
		this.mTimer_Running = timer_Running;
	}
    
    /**
     * The public constructors make separate instances, which this method never returns.
     */
    public static TimerPulling Instance() {
    	if(instance == null){
    		instance = new TimerPulling();
    	}
    	return instance;
    }

	// Falls back to 2000 when no positive timer is set
	public int getTimer_Running() {
		if(mTimer_Running < 1){
			return 2000;
		}
		return mTimer_Running;
	}

	public void setTimer_Running(int timer_Running) {
		this.mTimer_Running = timer_Running;
	}
}
