/*
 * Receives the media scanner's completion for a captured image and writes only a debug log of its
 * URI under the CameraFragment tag.
 */
package com.app.pukka.views.fragments;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * FragmentMediaScanListener used for to captured image call back.
 *
 */

public final class FragmentMediaScanListener
    implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public final void onScanCompleted(String path,
      Uri uri) {
    Log.d("CameraFragment",
      "Image capture scanned into media store: "
      + uri);
  }
}
