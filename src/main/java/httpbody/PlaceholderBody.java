/*
 * Lets a request declare a media type and a size while sending no bytes of its own.
 */
package httpbody;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

// A body that reports a content type and length and writes nothing.
public final class PlaceholderBody extends RequestBody {
   private final MediaType contentType;
   private final long contentLength;

   public PlaceholderBody(MediaType contentType, long contentLength) {
      this.contentType = contentType;
      this.contentLength = contentLength;
   }

   @Override
   public MediaType contentType() {
      return this.contentType;
   }

   @Override
   public long contentLength() {
      return this.contentLength;
   }

   /**
    * Writes nothing to the sink, whatever value contentLength returns.
    */
   @Override
   public void writeTo(BufferedSink sink) {
   }
}
