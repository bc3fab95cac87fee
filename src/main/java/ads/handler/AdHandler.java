package ads.handler;

/** A reward reporter the host may set on the game's ad facade; it is told of each reward given. */
public interface AdHandler {
    void reportReward(Integer code);
}
