/*
 * Reads a cached entry for a url and id from the database on the IO dispatcher. Back on the
 * caller's dispatcher, it parses the entry as FriendData and passes it to the callback's onCache.
 * It must be called from a coroutine.
 */
package app.util

import android.util.Log
import com.sy.westudy.follow.bean.FriendData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun responseCacheLoader(url: String, id: String, callbackAll: UserApi.Callback<FriendData>){

    // The database read runs on the IO dispatcher.
    val data = withContext(Dispatchers.IO) {
        UserApi.getDatabaseUtil().getData(url, id)
    }
    Log.d("WsHttpApi-object", "getResponseCache: get:$url id:$id data: $data")
    // With no cached entry, no callback fires at all.
    if (data == null) return
    // Parse failures, and anything onCache throws, are swallowed.
    runCatching {
        callbackAll.onCache(UserApi.getCache().fromJson(data, FriendData::class.java))
    }
}
