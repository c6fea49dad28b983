/*
 * Adapts the ad library's reward callback to RewardListener and passes both flags through
 * unchanged.
 */
package app.callback;

import com.pesonal.adsdk.AppManage;

public final class RewardForwarder implements AppManage.RewardCallback {
    public final RewardListener listener;

    public RewardForwarder(RewardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReward(boolean adClosed, boolean rewardEarned) {
        // The listener must be non-null by the time a reward arrives.
        listener.onReward(adClosed, rewardEarned);
    }
}
