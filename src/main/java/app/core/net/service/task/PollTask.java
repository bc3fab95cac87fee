/*
 * Runs repeatedly and cancels its own schedule once the game check fails or after 120 runs, using
 * the Future handed in through setFuture. On each run in the main process it reads three boolean
 * flags from the key-value store. It reports at most one newly enabled flag per run as a tracker
 * event. Per-flag notified markers make each event fire only once for the life of the object.
 */
package app.core.net.service.task;

import com.wx.tvc.TrackerManager;

import java.util.concurrent.Future;

import app.asset.crypto.loader.MmkvStore;
import app.asset.crypto.loader.ProcessUtils;
import com.cyretro.unity.Logger;
import app.common.text.codec.strings.StringDecoder;
import app.common.text.codec.strings.StringDecoder2;
import app.util.AppUtils;
import app.stats.report.AppContextHolder;

public class PollTask implements Runnable {


    public boolean leftEnabled;
    public boolean rightEnabled;
    public boolean aiEnabled;
    public boolean refreshPending;

    // 每种状态只通知一次
    public boolean leftNotified;
    public boolean rightNotified;
    public boolean aiNotified;

    /**
     * Used only to cancel further runs; while null, both stop conditions just return or do
     * nothing.
     */
    public Future future;
    public int pollCount;
    public String tag = StringDecoder.decode(new byte[]{}, 234);

    @Override
    public void run() {
        // Checked again on every run, so the state refresh happens only in the main process.
        refreshPending = ProcessUtils.isMainProcess(AppContextHolder.getInstance().getContext());
        boolean canContinue = AppUtils.isGameRunning();


        Logger.d(tag, StringDecoder2.decode(new byte[]{}, 222) + refreshPending + StringDecoder2.decode(new byte[]{}, 236) + canContinue);
        // Returning here also skips the run counter, so a failed check does not count toward the
        // 120-run limit.
        if (!canContinue){
            Logger.d(tag, StringDecoder.decode(new byte[]{}, 137));
            if (future != null) {
                future.cancel(true);
            }
            return;
        }

        if (refreshPending) {
            refreshState();
        }

        // --- 计时器控制 ---
        pollCount++;
        // Every run that passes the game check counts, even outside the main process. The 120th
        // such run cancels the schedule but still finishes.
        if (pollCount >= 120) {
            if (future != null) {
                future.cancel(true);
            }
        }
    }

    /**
     * 更新并判断状态
     */
    public final void refreshState() {
        leftEnabled = MmkvStore.getBoolean(StringKeys.K_LN_H_S, false);
        rightEnabled = MmkvStore.getBoolean(StringKeys.K_RN_H_S, false);
        aiEnabled = MmkvStore.getBoolean(StringKeys.K_AI_H_S, false);
        // The else-if chain reports one flag per run. If left and right are both enabled, left is
        // reported now and right on the next run.
        if (leftEnabled && !leftNotified) {
            leftNotified = true;
            Logger.d(tag, StringDecoder2.decode(new byte[]{}, 164));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 8));


        } else if (rightEnabled && !rightNotified) {
            rightNotified = true;
            Logger.d(tag, StringDecoder2.decode(new byte[]{}, 71));
            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder.decode(new byte[]{}, 228));

        } else if (aiEnabled && !aiNotified) {
            aiNotified = true;
            // Only the AI event carries an extra attribute map, holding a single entry.
            java.util.HashMap<String, String> map = new java.util.HashMap<>();
            map.put(StringDecoder.decode(new byte[]{}, 186), StringDecoder.decode(new byte[]{}, 213));
            Logger.d(tag, StringDecoder2.decode(new byte[]{}, 145));

            TrackerManager.getInstance().event(AppContextHolder.getInstance().getContext(), StringDecoder2.decode(new byte[]{}, 251), map);

        }
    }

    /**
     * Must be called before the stop conditions can cancel anything.
     */
    public void setFuture(Future future) {
        this.future = future;
    }

}
