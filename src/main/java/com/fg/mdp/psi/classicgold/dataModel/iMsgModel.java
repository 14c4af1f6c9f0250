/*
 * Declares the setter and getter for a message's raw HashMap body.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import java.util.HashMap;

public interface iMsgModel {
	public void setMessageBody(HashMap hmBody);
	public HashMap getMessageBody();
}
