// Stand-in: a unit of scheduled work.
package app.dispatch;

public interface Task {
}
