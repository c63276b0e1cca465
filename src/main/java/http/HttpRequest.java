/*
 * An immutable request whose builder starts from its fields, so one field can be changed to make a
 * new request.
 */
package http;

import java.util.Map;

import okhttp3.RequestBody;

// An HTTP request: url, headers and body.
public final class HttpRequest {
   public final String url;
   public final Map<String, String> headers;
   public final RequestBody body;

   public HttpRequest(String url, Map<String, String> headers, RequestBody body) {
      this.url = url;
      this.headers = headers;
      this.body = body;
   }

   public Builder newBuilder() {
      Builder builder = new Builder();
      // The builder gets the same headers map object, not a copy, so both requests see any change
      // made to that map.
      builder.url = this.url;
      builder.headers = this.headers;
      builder.body = this.body;
      return builder;
   }

   public static final class Builder {
      public String url;
      public Map<String, String> headers;
      public RequestBody body;

      public HttpRequest build() {
         return new HttpRequest(this.url, this.headers, this.body);
      }
   }
}
