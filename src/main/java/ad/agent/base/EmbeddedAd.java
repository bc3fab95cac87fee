package ad.agent.base;

/**
 * A subtype of AdHost that adds no methods of its own.
 */
public interface EmbeddedAd extends AdHost {
}
