package ads;

/** The rewarded ad's result as the watermark dialog receives it; AdManager shows the ad. */
public class RewardedAdManager {
    public interface OnAdFinished {
        void onRemoveWatermark(boolean rewarded);
    }
}
