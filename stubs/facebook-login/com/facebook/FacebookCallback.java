// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
