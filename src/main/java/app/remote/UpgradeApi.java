/*
 * Declares one parameterless Retrofit GET returning upgrade information as a Call.
 */
package app.remote;

import com.sy.westudy.system.bean.BackendMaintenResponse;

import retrofit2.Call;
import retrofit2.http.GET;

public interface UpgradeApi {

    @GET("upgrade/info")
    Call<BackendMaintenResponse> getUpgradeInfo();

}
