package app.download2;

import app.task.AbsTask;

/**
 * Task subclass over Object payloads that reports task type 3 through getTaskType.
 */
public class TaskGroupInfo extends AbsTask<Object> {
    @Override
    public int getTaskType() {
        return 3;
    }

    @Override
    public String getName() {
        StringBuilder desc = new StringBuilder();
        desc.append("任务组->");
        throw null;
    }
}
