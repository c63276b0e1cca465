/*
 * Declares no fields or methods, so its instances hold no state.
 */
package apiclient;

public class ServiceConfig {
}
