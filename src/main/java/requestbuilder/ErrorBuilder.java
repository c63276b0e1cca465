package requestbuilder;

import java.nio.charset.StandardCharsets;

// Builds an error message from its data.
public class ErrorBuilder {
   public String data;

   public byte[] build() {
      return this.data.getBytes(StandardCharsets.UTF_8);
   }
}
