package autoscroll;

// Timing of one auto-scroll: ramps up from the start, eases out after the stop.
public class ScrollState {
   public long startTime;
   public long stopTime = -1L;
   public long lastTime;
   public float stopValue;
   public int stopDuration = 500;
   public int rampDuration = 500;
   public float velocity;

   // 0 at the start, 0.5 once ramped up, then from 1 - stopValue to 1 over stopDuration.
   public float getValueAt(long time) {
      if (time < this.startTime) {
         return 0.0F;
      }

      if (this.stopTime < 0L || time < this.stopTime) {
         return 0.5F * Math.min(1.0F, (time - this.startTime) / (float) this.rampDuration);
      }

      float sinceStop = Math.min(1.0F, (time - this.stopTime) / (float) this.stopDuration);
      return 1.0F - this.stopValue + this.stopValue * sinceStop;
   }
}
