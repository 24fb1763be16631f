package framework;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator
 */
public class BrowserPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.lorsano";

	private static BrowserPlugin plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static BrowserPlugin getDefault() {
		return plugin;
	}

	/**
	 * The image at the given path in this plug-in, or the missing-image
	 * descriptor where there is none: never null
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		ImageDescriptor descriptor = imageDescriptorFromPlugin(PLUGIN_ID, path);
		return descriptor != null ? descriptor : ImageDescriptor.getMissingImageDescriptor();
	}
}
