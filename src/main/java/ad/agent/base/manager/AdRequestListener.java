package ad.agent.base.manager;

import ad.agent.base.AdInfo;
import ad.agent.base.AdItem;

/** One who follows an ad request by its key through the manager's events. */
public interface AdRequestListener {
    int getKeyId();

    int getKey();

    void onSelected();

    void onOpenWithContext(AdInfo info);

    void onOpenContext(AdInfo info);

    void onCancel();

    void onClose();

    void onStatus(AdItem item);

    void onOpen();

    void setResult(AdItem item);
}
