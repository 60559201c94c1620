package com.calberel.quickprint.sdk;

import android.app.Application;

import com.calberel.quickprint.sdk.core.WagCheckoutContextImpl;

/**
 * This is the public entry point for getting a context. The null check runs before any
 * implementation code is reached.
 */
public class WagCheckoutContextFactory {

    /**
     * Create {@link WagCheckoutContext} based on application context.
     * 
     * @param applicationContext Android application context. It must be valid .
     * @throws WagCheckoutContextException
     */
    public static synchronized WagCheckoutContext createContext(final Application applicationContext)
            throws WagCheckoutContextException {

        // A null Application is rejected up front with ERR_CODE_NULL_ANDROID_CONTEXT instead of
        // being passed on.
        if (applicationContext == null) {
            throw new WagCheckoutContextException(WagCheckoutContextException.ERR_CODE_NULL_ANDROID_CONTEXT);
        }

        // Whether repeated calls share one instance is decided by getApiContext. Synchronizing
        // here serializes the calls.
        return WagCheckoutContextImpl.getApiContext(applicationContext);
    }

}
