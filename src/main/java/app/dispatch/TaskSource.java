package app.dispatch;

import listener.Listener;
import result.Result;
import java.util.Collection;

/**
 * Extends Task, so a source can stand wherever one Task is expected.
 */
public interface TaskSource extends Task{

    // Get all Tasks
    Collection getTasks();

    // Resolve scheduling decision
    public Result resolve(Listener l);

    abstract public void reset();
}
