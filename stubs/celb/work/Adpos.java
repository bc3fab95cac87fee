package celb.work;

import android.util.Log;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for the celb ad library's ad position, an ad service that is not rebuilt: it
 * holds one {@link AdTypeImpl} per ad kind.
 */
public class Adpos {
    private final Map<ADType, AdTypeImpl> impls = new EnumMap<>(ADType.class);

    public synchronized AdTypeImpl getAdTypeImpl(ADType type) {
        AdTypeImpl impl = impls.get(type);
        if (impl == null) {
            impl = new AdTypeImpl(type);
            impls.put(type, impl);
        }
        return impl;
    }

    /** One kind of ad at a position; hiding it is kept and logged. */
    public static class AdTypeImpl {
        private final ADType type;
        public boolean hidden;

        public AdTypeImpl(ADType type) {
            this.type = type;
        }

        public void hidden() {
            hidden = true;
            Log.i("Adpos", type + " hidden");
        }
    }
}
