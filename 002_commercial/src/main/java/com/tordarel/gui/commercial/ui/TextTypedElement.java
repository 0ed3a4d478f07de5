/*
 * Holds one side of a text comparison: a name, the text itself and a modification time, all fixed
 * at construction except the text. The compare framework reads the text as a byte stream and may
 * write edited bytes back through setContent. Its type string is fixed, and it does not support
 * replacing children.
 */
package com.tordarel.gui.commercial.ui;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.eclipse.compare.IEditableContent;
import org.eclipse.compare.IModificationDate;
import org.eclipse.compare.IStreamContentAccessor;
import org.eclipse.compare.ITypedElement;
import org.eclipse.swt.graphics.Image;

public class TextTypedElement implements IEditableContent, IModificationDate, IStreamContentAccessor, ITypedElement  {
	private String name;
	private String contents;
	private long modificationDate;
	
	public InputStream getContents() {
		// The text is encoded with the platform default charset. setContent decodes with the same
		// default, so the text survives a round trip.
		return new ByteArrayInputStream(contents.getBytes());
	}

	@Override
	public Image getImage() {
		return null;
	}

	@Override
	public long getModificationDate() {
		return modificationDate;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getText() {
		return contents;
	}

	public void setText(String text) {
		this.contents = text;
	}

	@Override
	public String getType() {
		// Every instance reports the same type string, which the compare framework reads to
		// classify the content.
		return "ctl2";
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public void setContent(byte[] contents) {
		this.contents = new String(contents);
	}

	@Override
	public ITypedElement replace(ITypedElement child, ITypedElement other) {
		// Any call to replace throws, so this element cannot take part in structural merges.
		throw new UnsupportedOperationException("Not implemented");
	}
	
	TextTypedElement(SourceEditor owner, String name, String contents, long modificationDate) {
		this.owner = owner;
		this.name = name;
		this.contents = contents;
		this.modificationDate = modificationDate;
	}

	final SourceEditor owner;
	

}
