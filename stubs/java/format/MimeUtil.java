// Stand-in for media3 MimeTypes (media3 internals).
package format;

public final class MimeUtil {
    private MimeUtil() {
    }

    /** Normalizes a MIME type the way media3 MimeTypes does, here by lower-casing it. */
    public static String normalize(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(java.util.Locale.ROOT);
    }
}
