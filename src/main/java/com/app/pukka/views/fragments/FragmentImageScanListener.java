/*
 * Logs the URI the media scanner gave a captured image once scanning completes, under the
 * CameraFragment tag; nothing else is done with the result.
 */
package com.app.pukka.views.fragments;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * FragmentImageScanListener used for to captured image call back.
 *
 */

public final class FragmentImageScanListener implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public final void onScanCompleted(String path,
      Uri uri) {
    Log.d("CameraFragment", "Image capture scanned into media store: " + uri);
  }
}
