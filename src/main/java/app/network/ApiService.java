package app.network;

import com.aldavik.pixelshot.models.GetBackgroundResponse;
import com.aldavik.pixelshot.models.GetFeedbackResponse;
import com.aldavik.pixelshot.models.GetTemplateResponse;

import q.d_2;
import q.h0.c;
import q.h0.e_2;
import q.h0.o_2;

public interface ApiService {
    @e_2
    @o_2("GetUserFeedback")
    d_2<GetFeedbackResponse> getUserFeedback(@c("app_id") String appId, @c("feedback") String feedback);

    @e_2
    @o_2("getTemplate")
    d_2<GetBackgroundResponse> getTemplateBackground(@c("app_id") String appId);

    @e_2
    @o_2("getTemplate")
    d_2<GetTemplateResponse> getTemplate(@c("app_id") String appId);
}
