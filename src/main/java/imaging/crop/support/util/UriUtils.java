package imaging.crop.support.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UriUtils {
    /**
     * The Uri that a document picker returned; its read permission is kept across restarts where
     * the result grants that.
     */
    public static Uri getResultUri(final Context context, final Intent data) {
        // data must be non-null and carry a URI.
        final Uri uri = data.getData();
        // takePersistableUriPermission throws when the grant is not persistable, so it is called
        // only when the result carries that flag.
        if ((data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0) {
            context.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return uri;
    }
}
