/*
 * Hands out a new error builder on each call and builds the JSON text for a ping timeout.
 */
package request;

import requestbuilder.ErrorBuilder;

// Builds the messages the connection sends.
public final class RequestFactory {
   public static final RequestFactory builderFactory = new RequestFactory();

   public ErrorBuilder newBuilder() {
      return new ErrorBuilder();
   }

   public static String createData(String extra) {
      // quote escapes the extra text: a null extra gives {"error":"ping timeout"}, and an extra of
      // a"b gives {"error":"ping timeout","extra":"a\"b"}.
      return "{\"error\":\"ping timeout\"" + (extra == null ? "" : ",\"extra\":" + org.json.JSONObject.quote(extra)) + "}";
   }
}
