/*
 * Serves the IM service through the ImServiceProvider interface from a lazily created singleton
 * locator, whose getService always returns the shared ImServiceImpl instance.
 */
package com.welmerex.im.service;

import com.welmerex.im.manager.ImService;
import com.welmerex.im.manager.ImServiceProvider;

public class ImServiceLocator implements ImServiceProvider {

    private static ImServiceLocator instance = null;

    public static ImServiceLocator getInstance() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    private static synchronized void createInstance() {
        if (instance == null) {
            instance = new ImServiceLocator();
        }
    }

    @Override
    public ImService getService() {
        return ImServiceImpl.getInstance();
    }
}
