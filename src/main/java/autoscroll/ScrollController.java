package autoscroll;

import widget.ScrollableView;

// Drives the auto-scroll of a list, one frame at a time.
public class ScrollController {
   public final ScrollableView view;
   public final ScrollableView listView;
   public final ScrollState scroller = new ScrollState();
   public boolean animating;
   public boolean needsReset;
   public boolean needsCancel;

   public ScrollController(ScrollableView view) {
      this.view = view;
      this.listView = view;
   }

   // Whether the list can still scroll the way the scroller moves it.
   public boolean shouldAnimate() {
      int direction = (int) Math.signum(this.scroller.velocity);
      return direction != 0 && this.listView.canScrollList(direction);
   }
}
