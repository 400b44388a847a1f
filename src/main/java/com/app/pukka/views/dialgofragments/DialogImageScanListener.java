/*
 * When the media scanner finishes with a captured image, writes one debug log line with the
 * resulting URI under the CameraFragment tag and ignores the file path.
 */
package com.app.pukka.views.dialgofragments;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * DialogImageScanListener used for to captured image call back.
 *
 */

public final class DialogImageScanListener
    implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public final void onScanCompleted(String path,
      Uri uri) {
    Log.d("CameraFragment",
      "Image capture scanned into media store: "
      + uri);
  }
}
