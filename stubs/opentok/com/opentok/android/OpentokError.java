// Stand-in for the OpenTok Android SDK (com.opentok.android.OpentokError), not served by the registry.
package com.opentok.android;

/** An error reported by a session, publisher or subscriber of the stand-in SDK. */
public class OpentokError {

    public enum Domain { SessionErrorDomain, PublisherErrorDomain, SubscriberErrorDomain }

    public enum ErrorCode {
        UnknownError, InvalidSessionId, ConnectionFailed, SessionStateFailed, SessionNotConnected,
        SessionSignalFailed, SessionSignalTypeTooLong, SessionSignalDataTooLong, SessionUnableToForceMute,
        PublisherUnableToPublish, SubscriberUnableToSubscribe
    }

    private final Domain domain;
    private final ErrorCode code;
    private final String message;

    public OpentokError(Domain domain, ErrorCode code, String message) {
        this.domain = domain;
        this.code = code;
        this.message = message;
    }

    public Domain getErrorDomain() { return domain; }

    public ErrorCode getErrorCode() { return code; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return domain + "/" + code + ": " + message; }
}
