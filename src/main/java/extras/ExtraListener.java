package extras;

/**
 * Type of LauncherActivity.listenerBridge; it declares nothing.
 */
public interface ExtraListener {
}
