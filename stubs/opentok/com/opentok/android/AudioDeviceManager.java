// Stand-in for the OpenTok Android SDK (com.opentok.android.AudioDeviceManager), not served by the registry.
package com.opentok.android;

/** Holds the process-wide audio device. */
public class AudioDeviceManager {
    private static BaseAudioDevice device = new BaseAudioDevice() { };

    public static BaseAudioDevice getAudioDevice() { return device; }

    public static void setAudioDevice(BaseAudioDevice audioDevice) { device = audioDevice; }
}
