package media;

import android.media.MediaCodec;

// An encoder and its session.
public class EncoderHolder {
   public final Session session = new Session();

   public static class Session {
      public MediaCodec codec;
   }
}
