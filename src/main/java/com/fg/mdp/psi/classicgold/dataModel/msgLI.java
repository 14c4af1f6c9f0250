/*
 * Lazily created singleton that stores one untyped value through setLI and returns it unchanged
 * from getLI; the private constructor forces use of Instance().
 */
package com.fg.mdp.psi.classicgold.dataModel;

public class msgLI {
    private static msgLI instance = null;
    public Object mLI;

    private msgLI() {
    }

    static public msgLI Instance() {
        if (instance == null) {
            instance = new msgLI();
        }
        return instance;
    }

    public void setLI(Object values) {
        this.mLI = values;
    }

    public Object getLI() {
        return this.mLI;
    }
}
