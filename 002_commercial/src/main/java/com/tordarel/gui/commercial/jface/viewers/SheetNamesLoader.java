package com.tordarel.gui.commercial.jface.viewers;

import com.tordarel.gui.SheetReader;
import com.tordarel.gui.SheetReaderFactory;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.aldetec.util.ReadableChannelIterator;
import org.aldetec.util.file.FileUtils;

/**
 * The runnable to load sheet names from files in a context of a progress dialog. It stores the found names in a member
 * field. The sheets are collected from all matched files.
 * 
 */
class SheetNamesLoader implements IRunnableWithProgress {
	private String filePattern;

	private URL baseUrl;

	private String password;

	private List sheetNames;

	/**
	 * True from construction until a run finishes. It is set back to true when a file cannot be
	 * read.
	 */
	private boolean pending;

	/**
	 * Creates the loader operation.
	 * 
	 * 
	 * @param filePattern Pattern matching the files.
	 * @param baseUrl Context URL of the file pattern.
	 * @param password Password of encrypted files, or null.
	 */
	public SheetNamesLoader(String filePattern, URL baseUrl, String password) {
		this.filePattern = filePattern;
		this.baseUrl = baseUrl;
		this.password = password;

		setPending(true);
		sheetNames = new ArrayList();
	}

	/**
	 * Loads the sheet names. Stores them into the member field.
	 * 
	 * @param monitor Monitor used to communicate with.
	 */
	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException {
		try {
			monitor.beginTask("Loading sheet names", IProgressMonitor.UNKNOWN);

			ReadableChannelIterator iterator = new ReadableChannelIterator(null, baseUrl, filePattern);
			iterator.init();

			for (Iterator fileIterator = iterator.getFileIterator(); fileIterator.hasNext();) {
				URL url = FileUtils.getFileURL(baseUrl, (String) fileIterator.next());
				try {
					SheetReader reader = SheetReaderFactory.create(url, password);
					// Names from every matched file are appended, and duplicates are kept. The
					// list is never cleared, so a repeated run appends again.
					sheetNames.addAll(reader.getSheetNames());
					reader.close();
				} catch (UnsupportedOperationException ex) {
					// The catch below wraps this again in InvocationTargetException, so callers
					// can identify it through getTargetException.
					throw new WrappedUnsupportedException(ex);
				}
			}
			
			setPending(false);
		} catch (FileNotFoundException e) {
			// Read failures are not reported as errors. They only mark the result as pending, and
			// names collected so far remain in the list.
			setPending(true);
		} catch (IOException e) {
			setPending(true);
		} catch (Exception e) {
			throw new InvocationTargetException(e, "Error while loading sheet names");
		} finally {
			monitor.done();
		}
	}

	/**
	 * @return List of sheet names resulted from last run.
	 */
	public List getSheetNames() {
		return sheetNames;
	}

	/**
	 * @return <code>true</code> if the sheet names were not loaded because the files could not be read. The related
	 *         sheet operations should be not made.
	 */
	public boolean isPending() {
		return pending;
	}

	/**
	 * 
	 * @param pending <code>true</code> if not performed, <code>false</code> if it was performed.
	 */
	private void setPending(boolean pending) {
		this.pending = pending;
	}
}
