package ads.api;

/** The kinds of ad the game asks its ad provider for; All stands for every kind at once. */
public enum AdType {
    Banner, Inter, Video, Native, All
}
