/*
 * Wraps blocking HTTP GETs in a PureMVC proxy on the app's facade. getInstance registers the proxy
 * on its first call and hands back the registered object, and getJSON returns a response body as a
 * string.
 */
package com.evvatra.mobilindonesia.model.proxy;

import com.evvatra.mobilindonesia.ApplicationFacade;
import com.evvatra.mobilindonesia.model.domain.log.LogFactory;
import com.evvatra.mobilindonesia.model.helper.FileHelper;

import org.puremvc.java.multicore.patterns.proxy.Proxy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * PureMVC proxy for plain HTTP GETs. Failures are thrown to the caller.
 */
public class HTTPProxy extends Proxy {

    public static final String NAME = "HTTPProxy";
    /**
     * The last proxy retrieved. When the lookup throws, this is returned as it stands, which may
     * be null.
     */
    private static HTTPProxy instance = null;

    public HTTPProxy(String proxyName) {
        super(proxyName);
    }

    public static HTTPProxy getInstance() {
        try {
            if (!ApplicationFacade.getInstance().hasProxy(HTTPProxy.NAME)) {
                ApplicationFacade.getInstance().registerProxy(new HTTPProxy(HTTPProxy.NAME));
            }
            instance = (HTTPProxy) ApplicationFacade.getInstance().retrieveProxy(HTTPProxy.NAME);
        } catch (Exception e) {
            // The failure is logged through LogCommand, not thrown.
            ApplicationFacade.getInstance().sendNotification("LogCommand", LogFactory.newLogError(NAME, "Can't get instance", e));
        }
        return instance;
    }

    /**
     * GETs url and returns the body; a status other than 200 throws.
     */
    public String getJSON(String url) throws IOException {
        // Opening the connection sends nothing; getResponseCode below performs the request.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + url);
            // The return value is computed before the finally block runs, so the body is read in
            // full before the disconnect.
            return FileHelper.getStringFromInputStream(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }
}
