/*
 * A mutable box holding one untyped value.
 */
package values;

public class ValueHolder {
   public Object value;
}
