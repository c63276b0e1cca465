/*
 * Keeps the latest traffic item for each service name, in a map guarded by its own lock.
 */
package fragment;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import stats.TrafficItem;

// Holds the traffic records by service.
public class FragmentHost {
   public final Map<String, TrafficItem> records = new HashMap<>();
   public Context context;

   public void add(TrafficItem item) {
      synchronized(this.records) {
         // A second item for the same service replaces the first instead of adding to it.
         this.records.put(item.service, item);
      }
   }
}
