/*
 * Unregisters a cached observer from the dispatchers it was registered with. execute finds the
 * target in the inherited cache by buildKey. It then reads the task types that ListenerRegistry
 * holds for the target's class and, for each type, unregisters the target from the matching
 * holder.
 */
package app.download2;

import android.text.TextUtils;

import app.log.LogUtil;
import app.registry.ListenerRegistry;
import app.scheduler.AppContextHolder;
import app.scheduler.TaskScheduler;
import app.task.CachedTask;

import java.util.Map;
import java.util.Set;

public class DownloadListener extends CachedTask {
    @Override
    public String getType() {
        return "download";
    }

    @Override
    public void execute() {
        if (TextUtils.isEmpty(name)) {
            LogUtil.log("DownloadReceiver", "download unRegisterListener target null");
            return;
        }
        // A blank name or a missing cache entry is logged, and the method returns without
        // unregistering anything.
        Object target = cache.get(buildKey());
        if (target == null) {
            LogUtil.log("DownloadReceiver", String.format("【%s】观察者为空", name));
            return;
        }
        Map<String, Set<Integer>> map = ListenerRegistry.getInstance().listenerTypes;
        // The lookup uses the runtime class's fully qualified name, so a class with no recorded
        // types stops here.
        Set<Integer> taskTypeSet = map.get(target.getClass().getName());
        if (null == taskTypeSet) {
            return;
        }
        // Type 1 maps to AppContextHolder and type 2 to TaskScheduler. A class recorded under both
        // is removed from both, and any other type value is ignored.
        for (Integer taskType : taskTypeSet) {
            if (taskType == 1) {
                AppContextHolder.getInstance().unRegister(target);
            } else if (taskType == 2) {
                TaskScheduler.getInstance().unRegister(target);
            }
        }
    }
}
