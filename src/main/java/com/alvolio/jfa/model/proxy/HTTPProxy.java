/*
 * Wraps blocking OkHttp calls in a PureMVC proxy registered with ApplicationFacade. getInstance
 * registers the proxy on first use and then retrieves it. Each request method builds a fresh
 * client, runs the call synchronously and returns the body text, or null after logging any
 * exception. Because the calls block, callers must run off the main thread, as the AsyncTasks here
 * do.
 */
package com.alvolio.jfa.model.proxy;

import com.alvolio.jfa.ApplicationFacade;
import com.alvolio.jfa.model.domain.log.LogFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

public class HTTPProxy extends Proxy {
    public static final String NAME = "HTTPProxy";
    /**
     * This field is shared by both getInstance overloads and holds whichever instance was
     * retrieved last. If a retrieval throws, the previous value is returned, which may be null or
     * an alias instance.
     */
    private static HTTPProxy httpProxy;

    public HTTPProxy(String proxyName) {
        super(proxyName);
    }

    //Singleton
    public static HTTPProxy getInstance() {
        try {
            if(!ApplicationFacade.getInstance().hasProxy(NAME)) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(NAME));
            }
            httpProxy = (HTTPProxy)ApplicationFacade.getInstance().retrieveProxy(NAME);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand",LogFactory.newLogError(NAME, "Can't get Instance", ex));
        }
        return httpProxy;
    }

    /**
     * The alias is appended to NAME, so "A" gives a separate registered proxy called "HTTPProxyA".
     */
    public static HTTPProxy getInstance(String aliasName) {
        try {
            if(!ApplicationFacade.getInstance().hasProxy(NAME + aliasName)) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(NAME + aliasName));
            }
            httpProxy = (HTTPProxy)ApplicationFacade.getInstance().retrieveProxy(NAME + aliasName);
        } catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get Instance", ex));
        }
        return httpProxy;
    }

    private static final MediaType MEDIA_TYPE_MARKDOWN= MediaType.parse("text/x-markdown; charset=utf-8");

    /**
     * No body is attached, so OkHttp's Request.Builder sends a GET despite the method's name.
     */
    public String postJSON(String url) {
        String result = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = httpClient.newCall(request).execute();

            // The body is read whatever the HTTP status, so an error page comes back as ordinary
            // text.
            result = response.body().string();
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
        }

        return result;
    }

    public String postJSON(String url, RequestBody formBody) {
        String result = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            result = response.body().string();
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
        }

        return result;
    }

    /**
     * The JSON text is wrapped as a single form field named "criteria". Connect, write and read
     * timeouts are set to 60 seconds each; the other methods use OkHttp's default client.
     */
    public String postJSON(String url, String parameters) {
        String result = null;

        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(60, TimeUnit.SECONDS);
            builder.writeTimeout(60, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);

            OkHttpClient httpClient = builder.build();

            FormBody.Builder formbuild = new FormBody.Builder().add("criteria", parameters);
            RequestBody formBody = formbuild.build();

            Request request = new Request.Builder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = httpClient.newCall(request).execute();

            result = response.body().string();
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
        }

        return result;
    }

    /**
     * This sends the same GET as the one-argument postJSON.
     */
    public String getJSON(String url) {
        String result = null;

        try {
            OkHttpClient httpClient = new OkHttpClient();

            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = httpClient.newCall(request).execute();

            result = response.body().string();
        }
        catch (Exception ex) {
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't post JSON from website", ex));
        }

        return result;
    }
}
