package androidx.camera.core.impl.utils

import android.content.res.Resources
import com.app.pukka.repository.models.PojoGeneral
import com.app.pukka.repository.models.PojoNetworkResponse
import com.google.gson.Gson
import okhttp3.ResponseBody

/**
 * The app's shared helpers: the time of the last accepted tap, the reading of API response codes
 * and error bodies, and dp sizes.
 */
object d {
    /** elapsedRealtime of the last accepted tap, shared by every screen's 500 ms tap guard. */
    @JvmField
    var a_4: Long = 0L

    /** 2xx is a success; 401 means the session has expired. */
    @JvmStatic
    fun A(code: Int): PojoNetworkResponse =
        PojoNetworkResponse(isSuccess = code in 200..299, isSessionExpired = code == 401)

    /** The message of an error body ({"statusCode":..,"error":..,"message":..}). */
    @JvmStatic
    fun T(errorBody: ResponseBody): String =
        Gson().fromJson(errorBody.string(), PojoGeneral::class.java)?.message ?: ""

    /** dp to pixels. */
    @JvmStatic
    fun Z(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density
}
