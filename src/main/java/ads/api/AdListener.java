package ads.api;

/** The game's listener for a rewarded ad: rewarded or not, with the item id or the failure message. */
public interface AdListener {
    void onReward(boolean success, String message);
}
