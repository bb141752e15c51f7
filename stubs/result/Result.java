// Stand-in: a scheduling decision.
package result;

public interface Result {
}
