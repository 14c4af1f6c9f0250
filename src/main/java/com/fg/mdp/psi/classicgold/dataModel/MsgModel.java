/*
 * Holds one message's header values as public strings and a raw HashMap body. Every header string
 * starts as MsgProperties.NULL rather than null, and the sequence number starts at 0.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import com.fg.mdp.psi.classicgold.msg.MsgProperties;

import java.util.HashMap;

public class MsgModel implements iMsgModel
{
    public int MsgSequence;
    public String ServerTime = MsgProperties.NULL;
    public String MsgType = MsgProperties.NULL;
    public String ErrorFlag= MsgProperties.NULL;
    public String SubScreenID = MsgProperties.NULL;
    public String SourceFlag = MsgProperties.NULL;
    public String ErrorCode = MsgProperties.NULL;
    public String Function = MsgProperties.NULL;
    public String FilterID = MsgProperties.NULL;
    public String SSID = MsgProperties.NULL;
    public String DateTime = MsgProperties.NULL;
    public String MessageResponse = MsgProperties.NULL;
    public String MessageCode = MsgProperties.NULL;

	/**
	 * Null until setMessageBody runs. getMessageBody returns that same map object, so edits made
	 * through either caller are shared.
	 */
	private HashMap BODY;

	@Override
	public void setMessageBody(HashMap hBody) {
		BODY = hBody;
	}

	@Override
	public HashMap getMessageBody() {
		return BODY;
	}
}
