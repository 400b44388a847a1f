/*
 * Routes a dialog button click to one of two static handlers chosen by kind, passing the stored
 * receiver and argument along with the dialog and the which-button value.
 */
package com.stripe.android.camera;

import android.content.DialogInterface;

import com.stripe.android.model.PaymentMethod;
import com.stripe.android.view.DeletePaymentMethodDialogFactory;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    // selects which handler the click is forwarded to
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public DialogClickListener(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int currentKind = this.kind;
        Object currentArgument = this.argument;
        Object currentReceiver = this.receiver;
        // Only kind 0 goes to the camera error handler. Every other value, negatives included,
        // falls to the default branch. That branch casts receiver to
        // DeletePaymentMethodDialogFactory and argument to PaymentMethod, and a non-matching
        // object throws ClassCastException.
        switch (currentKind) {
            case 0:
                DefaultCameraErrorListener.a((DefaultCameraErrorListener) currentReceiver, (Throwable) currentArgument, dialogInterface, which);
                return;
            default:
                DeletePaymentMethodDialogFactory.c((DeletePaymentMethodDialogFactory) currentReceiver, (PaymentMethod) currentArgument, dialogInterface, which);
                return;
        }
    }
}
