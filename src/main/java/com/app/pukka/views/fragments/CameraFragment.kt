package com.app.pukka.views.fragments

/**
 * The camera screen opened with a title; it takes photos and records videos as CameraFragment2
 * does.
 */
class CameraFragment : CameraFragment2() {

    var title = ""

    companion object {
        const val NO_REQUEST = 0
    }
}
