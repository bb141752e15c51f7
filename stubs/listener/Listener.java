// Stand-in: what a task source reports scheduling to.
package listener;

public interface Listener {
}
