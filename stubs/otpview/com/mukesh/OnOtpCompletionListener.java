// Stand-in for the mukesh OtpView (com.mukesh.OnOtpCompletionListener), not served by the registry.
package com.mukesh;

public interface OnOtpCompletionListener {
    void onOtpCompleted(String otp);
}
