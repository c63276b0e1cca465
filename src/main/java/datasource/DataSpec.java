/*
 * Holds a read request's URI, HTTP method, body, headers, start position, length, cache key and
 * flags exactly as passed; the constructor checks none of them, and it keeps the given headers map
 * and body array as the same references.
 */
package datasource;

import android.net.Uri;

import java.util.Map;

// Where and how to read a stream of data.
public final class DataSpec {
   public final Uri uri;
   public final int httpMethod;
   public final byte[] httpBody;
   public final Map<String, String> headers;
   public final long position;
   public final long length;
   public final String key;
   public final int flags;

   public DataSpec(Uri uri, int httpMethod, byte[] httpBody, Map<String, String> headers, long position, long length, String key, int flags) {
      this.uri = uri;
      this.httpMethod = httpMethod;
      this.httpBody = httpBody;
      this.headers = headers;
      this.position = position;
      this.length = length;
      this.key = key;
      this.flags = flags;
   }
}
