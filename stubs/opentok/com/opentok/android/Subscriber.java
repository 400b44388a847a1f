// Stand-in for the OpenTok Android SDK (com.opentok.android.Subscriber), not served by the registry.
package com.opentok.android;

import android.content.Context;

public class Subscriber extends SubscriberKit {

    public static class Builder extends SubscriberKit.Builder {
        public Builder(Context context, Stream stream) { super(context, stream); }

        @Override
        public Subscriber build() { return new Subscriber(this); }
    }

    protected Subscriber(Builder builder) { super(builder); }
}
