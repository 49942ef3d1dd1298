/*
 * Starts the login-related AsyncTasks from a PureMVC proxy registered with ApplicationFacade.
 * getInstance registers the proxy on first use and then retrieves it. Each ILogin method creates a
 * new task and executes it, so results arrive through those tasks rather than through return
 * values. Exceptions raised while starting a task are logged through LogCommand.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.ICriteria;
import com.alvolio.jfa.model.domain.log.LogFactory;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class LoginProxy extends Proxy implements ILogin {
    public static final String NAME = "LoginProxy";
    private static LoginProxy loginProxy;
    /**
     * These fields hold the task of each kind started most recently. Each call replaces the field
     * with a new task, since an AsyncTask instance can execute only once.
     */
    private GetAuthenticateTask getAuthenticateTask;
    private ChangeProfileTask changeProfileTask;
    private ForgetPasswordTask forgetPasswordTask;

    public LoginProxy(String proxyName)
    {
        super(proxyName);
    }

    public static LoginProxy getInstance() {
        try {
            if(!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new LoginProxy(NAME));
            }
            loginProxy = (LoginProxy)ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",LogFactory.newLogError(NAME, "Can't get instance", ex));
        }
        return loginProxy;
    }

    @Override
    public void authenticate(ICriteria criteria) {
        try {
            getAuthenticateTask = new GetAuthenticateTask();
            // AsyncTask.execute must be called on the main thread, so authenticate has the same
            // requirement.
            getAuthenticateTask.execute(criteria);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",LogFactory.newLogError(NAME, "Can't get detail", ex));
        }
    }

    @Override
    public void changePassword(ICriteria criteria) {
        try {
            changeProfileTask = new ChangeProfileTask();
            changeProfileTask.execute(criteria);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",LogFactory.newLogError(NAME, "Can't change password", ex));
        }
    }

    @Override
    public void forgetPassword(String email){
        try {
            forgetPasswordTask = new ForgetPasswordTask();
            // The email is passed as the task's only argument.
            forgetPasswordTask.execute(email);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",LogFactory.newLogError(NAME, "Can't forget password", ex));
        }
    }
}
