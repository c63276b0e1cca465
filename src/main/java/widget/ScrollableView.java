package widget;

import android.content.Context;
import android.widget.ListView;

// A list that scrolls itself while a touch rests near its edge.
public class ScrollableView extends ListView {
   public Runnable pendingRunnable;

   public ScrollableView(Context context) {
      super(context);
   }

   @Override
   public void drawableStateChanged() {
      super.drawableStateChanged();
   }
}
