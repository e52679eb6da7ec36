// Stand-in for the Facebook SDK's FacebookAuthorizationException (the stand-in login never raises it).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
    public FacebookAuthorizationException(String message) {
        super(message);
    }
}
