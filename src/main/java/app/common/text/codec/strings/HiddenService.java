package app.common.text.codec.strings;

import android.content.Context;

/** System services looked up by a hidden name: the service under that name, else the one of the type the caller casts to. */
public final class HiddenService {
    private HiddenService() {}

    public static <T> T get(Context context, String name, Class<T> type) {
        Object service = context.getSystemService(name);
        return type.isInstance(service) ? type.cast(service) : context.getSystemService(type);
    }
}
