package com.twitter.sdk.android.core;

/**
 * Exception thrown when single sign-on to Twitter fails.
 */
public class TwitterSSOAuthException extends TwitterAuthException {

    /**
     * Carries only a message; no cause is attached, so callers see the failure text alone.
     */
    public TwitterSSOAuthException(String message) {
        super(message);
    }

}
