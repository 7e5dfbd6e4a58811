package app.download2;

import app.task.AbsTaskGroup;

/**
 * Task-group subclass over Object payloads that reports task type 1 through getTaskType.
 */
public class TaskListener extends AbsTaskGroup<Object> {
    @Override
    public int getTaskType() {
        return 1;
    }

    @Override
    public String getKey() {
        throw null;
    }

    @Override
    public String getName() {
        throw null;
    }
}
