// Stand-in for the protobuf runtime's immutable byte string, which is outside code that can't be had.
package androidx.datastore.preferences.protobuf;

public final class h {
   private final byte[] bytes;

   public h(byte[] bytes) {
      this.bytes = bytes.clone();
   }

   public int size() {
      return this.bytes.length;
   }

   public byte b(int index) {
      return this.bytes[index];
   }
}
