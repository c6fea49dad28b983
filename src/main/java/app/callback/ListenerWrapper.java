package app.callback;

import com.pesonal.adsdk.AppManage;

public final class ListenerWrapper implements AppManage.RewardCallback {
    public final ToggleListener listener;

    public ListenerWrapper(ToggleListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onReward(boolean adClosed, boolean rewardEarned) {
        listener.onToggled(adClosed, rewardEarned);
    }
}
