package assemble;

import java.util.ArrayList;
import java.util.List;

// A message arriving in parts; status 0 while assembling, 1 once timed out.
public class AssembleMessage {
   public int status;
   public String dataId;
   public final List<byte[]> parts = new ArrayList<>();
}
