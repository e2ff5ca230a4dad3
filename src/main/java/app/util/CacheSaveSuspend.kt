/*
 * Serializes data with the cache's toJson and stores the result in the database under url and id.
 */
package app.util

import android.util.Log

suspend fun cacheSaveSuspend(url: String, id: String, data: Any?) {
    UserApi.getDatabaseUtil().saveData(url, id, UserApi.getCache().toJson(data))
    Log.d("WsHttpApi-object", "saveResponse: $url id: $id data: $data")
}
