/*
 * Serializes a value to bytes, each starting with a type byte: 0 null, 1 true, 2 false, 3 a long,
 * 4 a double, 5 a UTF-8 string after its int length, 6 a list after its int size with each item in
 * turn. encodeMessage runs write into a byte array and wraps it, and decodeMessage runs read over
 * the same layout from the buffer's position, recursing into lists.
 */
package codec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// Encodes null, booleans, numbers, strings and lists of them, each behind a type byte.
public final class DefaultFactory implements messenger.MessageCodec {
   public final int kind;

   public DefaultFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public ByteBuffer encodeMessage(Object message) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try {
         write(new DataOutputStream(bytes), message);
      } catch (IOException e) {
         throw new IllegalStateException(e);
      }

      return ByteBuffer.wrap(bytes.toByteArray());
   }

   private static void write(DataOutputStream out, Object value) throws IOException {
      if (value == null) {
         out.writeByte(0);
      } else if (value instanceof Boolean) {
         out.writeByte((Boolean) value ? 1 : 2);
      } else if (value instanceof Double || value instanceof Float) {
         out.writeByte(4);
         out.writeDouble(((Number) value).doubleValue());
      } else if (value instanceof Number) {
         // Any other Number, such as an Integer, is written as a long, so it decodes as a Long.
         out.writeByte(3);
         out.writeLong(((Number) value).longValue());
      } else if (value instanceof String) {
         // The length is the UTF-8 byte count, not the char count: "hi" becomes 05, 00 00 00 02,
         // 68 69, seven bytes in all.
         byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
         out.writeByte(5);
         out.writeInt(utf8.length);
         out.write(utf8);
      } else if (value instanceof List) {
         out.writeByte(6);
         out.writeInt(((List<?>) value).size());
         for (Object item : (List<?>) value) {
            write(out, item);
         }
      } else {
         throw new IllegalArgumentException("Unsupported value: " + value);
      }
   }

   @Override
   public Object decodeMessage(ByteBuffer message) {
      // A null buffer decodes to null without being read; otherwise the buffer's position moves
      // past the value that was read.
      return message == null ? null : read(message);
   }

   private static Object read(ByteBuffer in) {
      byte type = in.get();
      switch (type) {
         case 0:
            return null;
         case 1:
         case 2:
            // Both boolean tags reach this line, and only tag 1 yields true.
            return type == 1;
         case 3:
            return in.getLong();
         case 4:
            return in.getDouble();
         case 5:
            // Reads the four-byte length first and then exactly that many bytes; a buffer that is
            // too short makes get throw BufferUnderflowException.
            byte[] utf8 = new byte[in.getInt()];
            in.get(utf8);
            return new String(utf8, StandardCharsets.UTF_8);
         case 6:
            int size = in.getInt();
            List<Object> list = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
               list.add(read(in));
            }

            return list;
         default:
            throw new IllegalArgumentException("Unknown type " + type);
      }
   }
}
