package ads.api;

/** The game's purchase receiver, which the host may set on the ad facade: it is given the bought item's type. */
public interface RewardHandler {
    void purchase(int type);
}
