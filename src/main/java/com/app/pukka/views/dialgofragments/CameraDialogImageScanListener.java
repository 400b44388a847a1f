/*
 * Handles the media scanner's completion callback by only logging the content URI of the scanned
 * image under the CameraFragment tag; the file path is ignored.
 */
package com.app.pukka.views.dialgofragments;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.util.Log;

/**
 * CameraDialogImageScanListener used for to captured image call back.
 *
 */

public final class CameraDialogImageScanListener
    implements MediaScannerConnection.OnScanCompletedListener {
  @Override
  public final void onScanCompleted(String path,
      Uri uri) {
    Log.d("CameraFragment",
      "Image capture scanned into media store: "
      + uri);
  }
}
