/*
 * Declares the backend calls as Retrofit URL-encoded form posts that send app_id, plus feedback
 * for the feedback call. Each returns a Call that does nothing until it is executed or enqueued.
 */
package app.network;

import com.aldavik.pixelshot.models.GetBackgroundResponse;
import com.aldavik.pixelshot.models.GetFeedbackResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @FormUrlEncoded
    @POST("GetUserFeedback")
    Call<GetFeedbackResponse> getUserFeedback(@Field("app_id") String appId, @Field("feedback") String feedback);

    /**
     * Sends exactly the same request as getTemplate below: a post of only app_id to getTemplate.
     */
    @FormUrlEncoded
    @POST("getTemplate")
    Call<GetBackgroundResponse> getTemplateBackground(@Field("app_id") String appId);

    @FormUrlEncoded
    @POST("getTemplate")
    Call<GetBackgroundResponse> getTemplate(@Field("app_id") String appId);
}
