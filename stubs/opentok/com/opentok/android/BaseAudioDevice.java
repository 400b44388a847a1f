// Stand-in for the OpenTok Android SDK (com.opentok.android.BaseAudioDevice), not served by the registry.
package com.opentok.android;

/** The audio device of the stand-in SDK: it only remembers the chosen output. */
public abstract class BaseAudioDevice {

    public enum OutputMode { SpeakerPhone, Handset }

    private OutputMode outputMode = OutputMode.SpeakerPhone;

    public OutputMode getOutputMode() { return outputMode; }

    public void setOutputMode(OutputMode mode) { this.outputMode = mode; }
}
