/*
 * Reports how a rewarded ad ended: whether it was closed and whether the reward was earned.
 */
package app.callback;

public interface RewardListener {
    void onReward(boolean adClosed, boolean rewardEarned);
}
