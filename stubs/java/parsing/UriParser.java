// Stand-in for media3 ParsingLoadable.Parser under a renamed interface (media3 internals).
package parsing;

import android.net.Uri;

import java.io.IOException;

import datasource.SourceSpec;

public interface UriParser {
    Object loadDecoded(Uri uri, SourceSpec input) throws IOException;
}
