// Stand-in for Glide Options as the merged Glide roles pass it (Glide internals).
package loader;

public class LoadOptions {
}
