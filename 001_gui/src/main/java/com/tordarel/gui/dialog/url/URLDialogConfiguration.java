/*
 * Holds the options a URLDialog reads while it builds and checks its content. These are single or
 * multiple addresses, the selection mode, whether each address must exist, the base directory for
 * relative paths, and the graph passed to handlers and to the existence check. The graph is fixed
 * at construction; every other option is a mutable field with a default and should be set before
 * the dialog opens.
 */
package com.tordarel.gui.dialog.url;

import com.tordarel.gui.dialog.url.resource.browser.SelectionModeEnum;
import com.tordarel.gui.model.ETLGraph;

/**
 * What a {@link URLDialog} offers: one URL or several, files or directories, whether they must
 * exist, and the directory chosen paths are made relative to.
 */
public class URLDialogConfiguration {

	/**
	 * Which dictionary entries the dialog offers as URLs.
	 */
	public enum DictionaryEnum {
		INPUT, OUTPUT
	}

	/**
	 * Which port fields the dialog offers as URLs.
	 */
	public enum FieldEnum {
		INPUT, OUTPUT
	}

	/**
	 * May be null; URLDialog then hands null to every resource handler and to the existence check.
	 */
	private final ETLGraph graph;
	/**
	 * False by default, so a new configuration allows several ';'-separated addresses in a
	 * multi-line field.
	 */
	private boolean singleURL;
	/**
	 * False by default; when true, okPressed keeps the dialog open while any address does not
	 * exist.
	 */
	private boolean mandatoryExistingFile;
	/**
	 * DIRECTORY_ONLY switches the local chooser to a directory dialog and hides workspace files,
	 * FILE_ONLY drops picked workspace containers, and the default keeps both.
	 */
	private SelectionModeEnum selectionModeEnum = SelectionModeEnum.FILE_AND_DIRECTORY;
	/**
	 * Null keeps picked paths absolute; either separator works, because URLDialog normalizes the
	 * value to '/' and appends a trailing '/'.
	 */
	private String relativePath;
	private DictionaryEnum dictionaryEnum;
	private FieldEnum fieldEnum;

	/**
	 * @param graph the graph the URLs belong to, may be null
	 */
	public URLDialogConfiguration(ETLGraph graph) {
		this.graph = graph;
	}

	/**
	 * @return the graph the URLs belong to, may be null
	 */
	public ETLGraph getGraph() {
		return graph;
	}

	/**
	 * @return whether only one URL may be chosen
	 */
	public boolean isSingleURL() {
		return singleURL;
	}

	/**
	 * @param singleURL whether only one URL may be chosen
	 */
	public void setSingleURL(boolean singleURL) {
		this.singleURL = singleURL;
	}

	/**
	 * @return whether the chosen files must exist
	 */
	public boolean isMandatoryExistingFile() {
		return mandatoryExistingFile;
	}

	/**
	 * @param mandatoryExistingFile whether the chosen files must exist
	 */
	public void setMandatoryExistingFile(boolean mandatoryExistingFile) {
		this.mandatoryExistingFile = mandatoryExistingFile;
	}

	/**
	 * @return files, directories or both
	 */
	public SelectionModeEnum getSelectionModeEnum() {
		return selectionModeEnum;
	}

	/**
	 * @param selectionModeEnum files, directories or both
	 */
	public void setSelectionModeEnum(SelectionModeEnum selectionModeEnum) {
		this.selectionModeEnum = selectionModeEnum;
	}

	/**
	 * @return the directory chosen paths are made relative to, null for absolute paths
	 */
	public String getRelativePath() {
		return relativePath;
	}

	/**
	 * @param relativePath the directory chosen paths are made relative to, null for absolute paths
	 */
	public void setRelativePath(String relativePath) {
		this.relativePath = relativePath;
	}

	/**
	 * @return the dictionary entries offered, null for none
	 */
	public DictionaryEnum getDictionaryEnum() {
		return dictionaryEnum;
	}

	/**
	 * @param dictionaryEnum the dictionary entries offered, null for none
	 */
	public void setDictionaryEnum(DictionaryEnum dictionaryEnum) {
		this.dictionaryEnum = dictionaryEnum;
	}

	/**
	 * @return the port fields offered, null for none
	 */
	public FieldEnum getFieldEnum() {
		return fieldEnum;
	}

	/**
	 * @param fieldEnum the port fields offered, null for none
	 */
	public void setFieldEnum(FieldEnum fieldEnum) {
		this.fieldEnum = fieldEnum;
	}
}
