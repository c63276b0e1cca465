/*
 * One unit of work whose execute may pass any exception on to its caller.
 */
package media;

public interface Worker {
   void execute() throws Exception;
}
