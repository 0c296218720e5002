// Stand-in for the ButterKnife runtime (not served by a registry): view lookups for the bindings.
package butterknife.internal;

import android.view.View;

public final class Utils {

    private Utils() {
    }

    /**
     * Returns the view with the given id as the given type; a missing view or one of another type
     * fails with a message naming the bound field.
     */
    public static <T> T findRequiredViewAsType(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view '" + source.getResources().getResourceEntryName(id)
                    + "' with ID " + id + " for " + who + " was not found.");
        }
        try {
            return cls.cast(view);
        } catch (ClassCastException e) {
            throw new IllegalStateException("View '" + source.getResources().getResourceEntryName(id)
                    + "' with ID " + id + " for " + who + " was of the wrong type.", e);
        }
    }
}
