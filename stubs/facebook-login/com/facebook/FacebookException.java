// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException() { super(); }

    public FacebookException(String message) { super(message); }

    public FacebookException(String message, Throwable cause) { super(message, cause); }

    public FacebookException(Throwable cause) { super(cause); }
}
