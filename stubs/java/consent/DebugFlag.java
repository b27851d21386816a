// Stand-in for the UMP consent SDK debug flags (ads consent, not served).
package consent;

public enum DebugFlag {
    PREVIEWING_DEBUG_MESSAGES
}
