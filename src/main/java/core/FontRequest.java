package core;

import java.util.List;

// Where to ask for a downloadable font, and the certificates its provider must have.
public final class FontRequest {
   public final String authority;
   public final String packageName;
   public final String query;
   public final List<? extends List<byte[]>> certificates;
   public final String identifier;
   public final Object handler;

   public FontRequest(String authority, String packageName, String query, List<? extends List<byte[]>> certificates, String identifier, Object handler) {
      this.authority = authority;
      this.packageName = packageName;
      this.query = query;
      this.certificates = certificates;
      this.identifier = identifier;
      this.handler = handler;
   }
}
