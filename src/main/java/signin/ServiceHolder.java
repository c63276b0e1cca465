/*
 * Holds a connection manager reference that stays null until it is set from outside.
 */
package signin;

public class ServiceHolder {
   public apiclient.ConnectionManager manager;
}
