/*
 * Forwards an activity result to one of two receivers, picked by an int tag, so one callback class
 * serves two result types.
 */
package com.stripe.android.payments;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.stripe.android.stripecardscan.cardscan.CardScanSheet;
import com.stripe.android.stripecardscan.cardscan.CardScanSheetResult;

public final class c implements ActivityResultCallback {

    public final int a;

    public final Object b;

    public c(int kind, Object receiver) {
        this.a = kind;
        this.b = receiver;
    }

    @Override
    public final void onActivityResult(Object result) {
        // Tag 0 passes the result to the activity's static method v. Every other tag treats the
        // receiver as a card-scan callback. A receiver or result of the wrong type throws
        // ClassCastException.
        switch (this.a) {
            case 0:
                StripeBrowserLauncherActivity.v((StripeBrowserLauncherActivity) this.b, (ActivityResult) result);
                return;
            default:
                ((CardScanSheet.CardScanResultCallback) this.b).onCardScanSheetResult((CardScanSheetResult) result);
                return;
        }
    }
}
