/*
 * Removes one cached response record keyed by URL and ID, logging rather than rethrowing any
 * exception.
 */
package app.util

import android.util.Log

internal fun deleteResponseCache(url: String, id: String) {
    try {
        WsHttpApi.getDatabaseUtil().deleteRecord(url, id)
        Log.d("WsHttpApi-object", "deleteResponseCache: $url id: $id ")
    } catch (exception: Exception) {
        Log.e("WsHttpApi-object", "deleteResponseCache: deleteFailed url:$url, ID: $id, Error: ${exception.message}")
    }
}
