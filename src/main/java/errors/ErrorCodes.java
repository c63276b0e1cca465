/*
 * Immutable error values, with two shared constants for HTTP and parse failures.
 */
package errors;

// A push plugin error: its code, message and detail.
public final class ErrorCodes {
   public static final ErrorCodes httpError = new ErrorCodes("HTTP_ERROR", "http error", null);
   public static final ErrorCodes parseError = new ErrorCodes("PARSE_ERROR", "parse error", null);
   public final String code;
   public final String message;
   public final String detail;

   public ErrorCodes(String code, String message, String detail) {
      this.code = code;
      this.message = message;
      this.detail = detail;
   }

   /**
    * An error built from a response always has a null detail.
    */
   public static ErrorCodes fromResponse(String code, String message) {
      return new ErrorCodes(code, message, null);
   }

   /**
    * Copies all three fields, so changing one on the builder and calling build gives a new error
    * and leaves this one, shared constants included, unchanged.
    */
   public Builder newBuilder() {
      Builder builder = new Builder();
      builder.code = this.code;
      builder.message = this.message;
      builder.detail = this.detail;
      return builder;
   }

   public static final class Builder {
      public String code;
      public String message;
      public String detail;

      public ErrorCodes build() {
         return new ErrorCodes(this.code, this.message, this.detail);
      }
   }
}
