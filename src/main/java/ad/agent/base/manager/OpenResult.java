package ad.agent.base.manager;

/** How an ad's open ended, as the manager tells its callbacks. */
public enum OpenResult {
    OPEN,
    CLOSE
}
