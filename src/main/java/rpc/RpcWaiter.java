package rpc;

import java.io.IOException;

// Waits for an RPC answer; fail() ends the wait and says whether it did.
public interface RpcWaiter {
   boolean fail(IOException e);
}
