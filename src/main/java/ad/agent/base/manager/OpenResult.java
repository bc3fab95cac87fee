/*
 * The two outcomes of an ad open: opened or closed.
 */
package ad.agent.base.manager;

public enum OpenResult {
    OPEN,
    CLOSE
}
