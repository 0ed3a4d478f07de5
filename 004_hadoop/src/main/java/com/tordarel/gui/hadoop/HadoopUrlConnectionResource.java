/*
 * Adapts an HdfsResourceModel to the AbstractResource interface. It forwards streams, existence
 * checks and file creation to the model, and derives the path, name and URL from the model's
 * resource string. The graph is kept only to hand it to the HdfsResourceHandler this resource
 * creates.
 */
package com.tordarel.gui.hadoop;

import com.tordarel.gui.dialog.url.resource.handler.ResourceHandler;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceHandler;
import com.tordarel.gui.hadoop.urldialog.HdfsResourceModel;
import com.tordarel.gui.model.AbstractResource;
import com.tordarel.gui.model.ETLGraph;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Hdfs implementation of {@link AbstractResource}.
 */
public class HadoopUrlConnectionResource extends AbstractResource {

	private HdfsResourceModel resource;
	
	private ETLGraph graph;
	
	public HadoopUrlConnectionResource(HdfsResourceModel resource, ETLGraph graph) {
		this.resource = resource;
		this.graph = graph;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		return resource.openInputStream(null);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		return resource.openOutputStream();
	}

	@Override
	public void storeData(InputStream dataStream) {
		
	}

	@Override
	public String toProjectPath() {
		return null;
	}

	@Override
	public String toAbsolutePath() {
		return resource.getResourceString();
	}

	@Override
	public String getName() {
		String resourceString = resource.getResourceString();
		return resourceString.substring(resourceString.lastIndexOf('/') + 1);
	}

	@Override
	public boolean exists() {
		return resource.exists();
	}

	@Override
	public boolean isDirectory() {
		return resource.isDirectory();
	}

	@Override
	public boolean canRead() {
		return resource.canRead();
	}

	@Override
	public void create() {
		resource.createFile();
	}

	@Override
	public URL toURL() {
		try {
			return new URL(resource.getResourceString());
		} catch (MalformedURLException e) {
			// sneakyThrow rethrows the MalformedURLException itself, unwrapped, so callers see the
			// checked exception even though toURL declares none; the throw keyword only tells the
			// compiler that the method ends here.
			throw HadoopUrlConnectionResource.<RuntimeException>sneakyThrow(e);
		}
	}

	@Override
	public ResourceHandler createResourceHandler() {
		HdfsResourceHandler dh = new HdfsResourceHandler();
		dh.setGraph(graph);
		return dh;
	}

	/**
	 * Rethrows the given exception unchanged without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}

}
