package framework;

import java.net.URL;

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
		URL entry = getDefault().getBundle().getEntry(path);
		if (entry == null || entry.getPath().endsWith("/"))
			return ImageDescriptor.getMissingImageDescriptor();
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
}
