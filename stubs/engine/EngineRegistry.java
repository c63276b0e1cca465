// Stand-in for the Flutter engine's plugin registry (the engine is a host that can't be had).
package engine;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EngineRegistry {
   public final List<String> plugins = new CopyOnWriteArrayList<>();

   public void add(String plugin) {
      this.plugins.add(plugin);
   }
}
