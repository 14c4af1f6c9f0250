package com.fg.mdp.psi.classicgold.dataModel;

public class TimerPulling extends MsgModel {
	
	private int mTextview_timer = 0;
	private static TimerPulling instance;

	private static String TAG = "SingletonSession";
	
	public TimerPulling(){
	}
	
	public TimerPulling(int mTextview_timer) {
		this.mTextview_timer = mTextview_timer;
	}
    
    /**
     * Creates the shared instance on the first call. The public constructors can still make
     * separate instances.
     */
    public static TimerPulling Instance() {
    	if(instance == null){
    		instance = new TimerPulling();
    	}
    	return instance;
    }

	// Falls back to 2000 when no positive timer is set
	public int getTimer_Running() {
		if(mTextview_timer < 1){
			return 2000;
		}
		return mTextview_timer;
	}

	/**
	 * Values below 1 are stored as given but read back as 2000.
	 */
	public void setTimer_Running(int mTextview_timer) {
		this.mTextview_timer = mTextview_timer;
	}
}
