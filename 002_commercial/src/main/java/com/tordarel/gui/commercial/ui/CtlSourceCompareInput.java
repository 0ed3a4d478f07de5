/*
 * Shows the original and newly generated CTL sources side by side in a compare editor. The
 * original is on the left and read-only, and the new source is on the right and editable. Both
 * texts are compared without their MD5 suffix, which splitMd5Suffix strips. When OK is pressed,
 * the edited right side gets a fresh MD5 line appended and is written back to the owning
 * SourceEditor, whose buttons are then updated.
 */
package com.tordarel.gui.commercial.ui;

import java.util.Calendar;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

class CtlSourceCompareInput extends CompareEditorInput {

	private TextTypedElement originalSourceStorage;
	private TextTypedElement newSourceStorage;
	private String newSource;
	
	final SourceEditor owner;

	public CtlSourceCompareInput(SourceEditor owner, String originalSource, String newSource) {
		super(new ExpressionCompareConfiguration(owner));
		this.owner = owner;
		this.newSource = newSource;
		// the original source gets the older timestamp
		originalSourceStorage = new TextTypedElement(owner, "Original Source", owner.model.splitMd5Suffix(originalSource)[0],
				Calendar.getInstance().getTimeInMillis() - 1000L);
		newSourceStorage = new TextTypedElement(owner, "Newly Generated Source", owner.model.splitMd5Suffix(newSource)[0],
				Calendar.getInstance().getTimeInMillis());
		CompareConfiguration conf = getCompareConfiguration();
		conf.setLeftLabel(originalSourceStorage.getName());
		conf.setRightLabel(newSourceStorage.getName());
		conf.setLeftEditable(false);
		conf.setRightEditable(true);
	}

	@Override
	protected Object prepareInput(IProgressMonitor monitor) {
		// No ancestor is passed, so the differencer runs a two-way comparison of the original text
		// against the new one.
		return new Differencer(). findDifferences(false, new NullProgressMonitor(), null, null, originalSourceStorage,
				newSourceStorage);
	}
	
	@Override
	public String getOKButtonLabel() {
		return "OK";
	}
	
	@Override
	public String getTitle() {
		return "Compare CTL Sources";
	}
	
	@Override
	public boolean isSaveNeeded() {
		return true;
	}
	
	@Override
	public boolean okPressed() {
		boolean result = super.okPressed();
        final String s = newSourceStorage.getText();
        String md5 = owner.model.computeMd5Line(s);
        String code = s + md5;
        owner.setSourceText(code);
        // newSource still carries its MD5 line, so this matches only when the confirmed text plus
        // its recomputed MD5 line equals the generated source exactly.
        if (code.equals(newSource)) {
        	// update modification stamp, only if user confirmed the same source code
        	owner.model.markEmpty();
     		owner.lastModificationStamp = owner.document.getModificationStamp();
        }
		owner.updateButtons();
		return result;
	}
}
