/*
 * Wraps a ByteBuffer whose reference can be replaced after construction.
 */
package decoder;

import java.nio.ByteBuffer;

public class DecodeInput {
   public ByteBuffer data;

   public DecodeInput(ByteBuffer data) {
      this.data = data;
   }
}
