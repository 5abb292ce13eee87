// Stand-in for the Facebook SDK's CallbackManager.
package com.facebook;

import android.content.Intent;
import java.util.*;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() { return new Impl(); }
    }

    interface Handler { boolean onActivityResult(int resultCode, Intent data); }

    final class Impl implements CallbackManager {
        private final Map<Integer, Handler> handlers = new HashMap<>();

        Impl() {}

        public void register(int requestCode, Handler h) { handlers.put(requestCode, h); }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            Handler h = handlers.get(requestCode);
            // An unregistered request code gives false in this stub, whereas the Facebook SDK's
            // CallbackManagerImpl first tries its statically registered callbacks before giving
            // false.
            return h != null && h.onActivityResult(resultCode, data);
        }
    }
}
