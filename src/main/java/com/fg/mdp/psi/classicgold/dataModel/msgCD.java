/*
 * Shared instance that keeps the "detail" row list of the latest message in arrCD after the base
 * class has handled the map. arrCD stays null until a non-empty map with that key arrives, and
 * each such message replaces the list rather than adding to it.
 */
package com.fg.mdp.psi.classicgold.dataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class msgCD extends MsgModel {

    private static msgCD instance;
    public static msgCD Instance(){
        if(instance == null){
            instance = new msgCD();
        }
        return instance;
    }

    public ArrayList<HashMap> arrCD = null;

    @Override
    public void setMessageBody(HashMap detail) {
        super.setMessageBody(detail);

        if ((null != detail)&&(!detail.isEmpty())){

            if (detail.containsKey("detail")) {
                arrCD = (ArrayList<HashMap>) detail.get("detail");


            }

        }

    }

}
