/*
 * Declares a Task that also exposes a list of tasks.
 */
package app.dispatch;

import java.util.ArrayList;

public interface TaskList extends Task {
    /**
     * The raw ArrayList means callers cast each element themselves.
     */
    ArrayList getTaskList();
}
