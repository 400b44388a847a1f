// Stand-in for the Facebook Login SDK (com.facebook), by the project's rules a plain stand-in:
// nobody is logged in, and every login answers "cancelled".
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Unlike the SDK, which opens a login screen, each login here only posts onCancel on the main
 * thread to the callback registered for its CallbackManager, or to all registered callbacks.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private final Map<CallbackManager, FacebookCallback<LoginResult>> callbacks = new IdentityHashMap<>();

    public static LoginManager getInstance() { return INSTANCE; }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbacks.put(callbackManager, callback);
    }

    public void unregisterCallback(CallbackManager callbackManager) { callbacks.remove(callbackManager); }

    public void logInWithReadPermissions(Fragment fragment, CallbackManager callbackManager, Collection<String> permissions) {
        cancel(callbackManager);
    }

    public void logInWithReadPermissions(Fragment fragment, Collection<String> permissions) { cancelAll(); }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) { cancelAll(); }

    public void logOut() { }

    private void cancel(CallbackManager callbackManager) {
        new Handler(Looper.getMainLooper()).post(() -> {
            FacebookCallback<LoginResult> callback = callbacks.get(callbackManager);
            if (callback != null) callback.onCancel();
        });
    }

    private void cancelAll() {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (FacebookCallback<LoginResult> callback : callbacks.values()) callback.onCancel();
        });
    }
}
