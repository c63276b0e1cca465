/*
 * Tests assorted AppUtils helpers: combining coroutine contexts and looking up elements by key,
 * index-range checks, span replacement, byte escaping, the RTP data spec, error details, buffer
 * decoding and dispatcher kind 0.
 */
package dispatch;

import static org.junit.Assert.*;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import com.google.protobuf.ByteString;
import app.util.AppUtils;
import decoder.DecodeInput;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import media.DecodeResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import values.ValueHolder;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
   /**
    * Two distinct keys, so elements under A and B sit side by side while two elements under A
    * replace each other.
    */
   static final CoroutineContext.Key<Named> A = new CoroutineContext.Key<Named>() {};
   static final CoroutineContext.Key<Named> B = new CoroutineContext.Key<Named>() {};

   static class Named extends AbstractCoroutineContextElement {
      Named(CoroutineContext.Key<Named> key) {
         super(key);
      }
   }

   @Test
   public void addContextIsElementPlusContext() {
      Named a = new Named(A), b = new Named(B), a2 = new Named(A);
      // Adding an element to the empty context gives back the element itself.
      assertSame(a, AppUtils.addContext(a, EmptyCoroutineContext.INSTANCE));
      CoroutineContext both = AppUtils.addContext(a, b);
      assertEquals(a.plus(b), both);
      assertSame(a, both.get(A));
      assertSame(b, both.get(B));
      // Under the same key, the right-hand element a2 replaces a.
      assertSame(a2, AppUtils.addContext(a, a2));
   }

   @Test
   public void contextElementLookupByKey() {
      Named a = new Named(A);
      // A matching key returns the element and any other key returns null.
      assertSame(a, AppUtils.getContextElement(a, A));
      assertNull(AppUtils.getContextElement(a, B));
      // getContextElementOrNull gives the empty context when the key matches and returns the
      // element unchanged when it does not.
      assertSame(EmptyCoroutineContext.INSTANCE, AppUtils.getContextElementOrNull(a, A));
      assertSame(a, AppUtils.getContextElementOrNull(a, B));
   }

   @Test
   public void checkFromToIndexOutcomes() {
      // The arguments are (from, to, size): to 5 past size 4 gives IndexOutOfBounds, from 3 after
      // to 1 gives IllegalArgument, and the empty range 2..2 within 4 passes.
      assertThrows(IndexOutOfBoundsException.class, () -> AppUtils.checkFromToIndex(2, 5, 4));
      assertThrows(IllegalArgumentException.class, () -> AppUtils.checkFromToIndex(3, 1, 4));
      AppUtils.checkFromToIndex(2, 2, 4);
   }

   @Test
   public void setUniqueSpanReplacesOnlyTheSameRange() {
      SpannableStringBuilder text = new SpannableStringBuilder("hello world");
      StyleSpan first = new StyleSpan(Typeface.BOLD), second = new StyleSpan(Typeface.BOLD), other = new StyleSpan(Typeface.BOLD);
      AppUtils.setUniqueSpan(text, first, 0, 5);
      // A second span on the same range 0 to 5 replaces the first, while a span on 6 to 11 is
      // added beside it.
      AppUtils.setUniqueSpan(text, second, 0, 5);
      AppUtils.setUniqueSpan(text, other, 6, 11);
      assertArrayEquals(new Object[]{second}, text.getSpans(0, 5, StyleSpan.class));
      assertArrayEquals(new Object[]{second, other}, text.getSpans(0, 11, StyleSpan.class));
   }

   @Test
   public void escapeBytesEscapesNamedAndHighBytes() {
      // Printable ASCII, including the space and ~, stays as it is.
      assertEquals("ab c~", AppUtils.escapeBytes(ByteString.copyFrom("ab c~".getBytes())));
      // Bytes 7 to 13 become the C escapes \a, \b, \t, \n, \v, \f and \r, and the backslash and
      // both quote marks are escaped as well.
      assertEquals("\\a\\b\\t\\n\\v\\f\\r\\\\\\'\\\"", AppUtils.escapeBytes(ByteString.copyFrom(new byte[]{7, 8, 9, 10, 11, 12, 13, '\\', '\'', '"'})));
      // Bytes from 0x80 up and other control bytes become three-digit octal: 0x80 gives \200, 0xff
      // gives \377 and 1 gives \001.
      assertEquals("\\200\\377\\001", AppUtils.escapeBytes(ByteString.copyFrom(new byte[]{(byte) 0x80, (byte) 0xff, 1})));
   }

   @Test
   public void createRtpDataSpecAndErrorDetails() {
      // Only the port is taken, and the host is 0.0.0.0.
      assertEquals("rtp://0.0.0.0:5004", AppUtils.createRtpDataSpec(5004).uri.toString());
      IOException e = new IOException("boom", new IllegalStateException("why"));
      // The details hold the exception's toString, its simple class name, and a string that begins
      // with the cause and then the stack trace.
      List<String> details = AppUtils.buildErrorDetails(e);
      assertEquals("java.io.IOException: boom", details.get(0));
      assertEquals("IOException", details.get(1));
      assertTrue(details.get(2).startsWith("Cause: java.lang.IllegalStateException: why, Stacktrace: java.io.IOException: boom"));
   }

   @Test
   public void decodeTakesOnlyABufferAtZero() {
      DecodeResult result = new DecodeResult();
      // decodeBuffer is overridden so only decode's own check is tested: a buffer at position 0
      // passes through, and one at position 1 gives IllegalArgumentException.
      AppUtils decoder = new AppUtils() {
         @Override
         public DecodeResult decodeBuffer(DecodeInput input, ByteBuffer buffer) {
            return result;
         }
      };
      assertSame(result, decoder.decode(new DecodeInput(ByteBuffer.wrap(new byte[4]))));
      ByteBuffer moved = ByteBuffer.wrap(new byte[4]);
      moved.position(1);
      assertThrows(IllegalArgumentException.class, () -> decoder.decode(new DecodeInput(moved)));
   }

   @Test
   public void kind0OnlyReadsTheValue() {
      ValueHolder holder = new ValueHolder();
      holder.value = "v";
      // This constructor takes the holder first, and kind 0 must leave the value unchanged.
      new TaskDispatcher(holder, 0).run();
      assertEquals("v", holder.value);
   }
}
