/*
 * Value object pairing a count of seconds with a description, exposed through public fields.
 */
package com.alvolio.jfa.model.domain;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

public class TimeStamp {
    //VO
    public static final String NAME = "TimeStampInfo";
    public int seconds;
    public String description;
    public TimeStamp(int seconds, String description){
        // Any exception during construction is sent to the facade as a "LogCommand" notification
        // tagged with NAME, and the constructor still returns normally.
        try{
            this.seconds = seconds;
            this.description = description;
        }
        catch (Exception ex){
            // send message to log command to handle log information
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't instance object", ex));
        }
    }
}
