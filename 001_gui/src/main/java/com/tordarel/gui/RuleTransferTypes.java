/*
 * Registers one platform type for rule drags and keeps the dragged object in a field of the single
 * instance. javaToNative stores the object and sends only the type name, and nativeToJava hands
 * the stored object back whenever the platform reports data.
 */
package com.tordarel.gui;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

/**
 * Drag-and-drop transfer of rules between the viewers of the designer. The dragged objects stay in
 * memory; only a marker of the type passes through the platform.
 */
public class RuleTransferTypes extends ByteArrayTransfer {

	private static final String TYPE_NAME = "com.tordarel.gui.rules"; //$NON-NLS-1$
	/**
	 * The platform assigns the id for this name when the class loads.
	 */
	private static final int TYPE_ID = registerType(TYPE_NAME);
	private static final RuleTransferTypes INSTANCE = new RuleTransferTypes();

	/**
	 * Shared by every drag; each call to javaToNative replaces it.
	 */
	private Object data;

	private RuleTransferTypes() {
	}

	/**
	 * @return the one instance of the transfer
	 */
	public static RuleTransferTypes getInstance() {
		return INSTANCE;
	}

	@Override
	protected int[] getTypeIds() {
		return new int[] { TYPE_ID };
	}

	@Override
	protected String[] getTypeNames() {
		return new String[] { TYPE_NAME };
	}

	@Override
	public void javaToNative(Object object, TransferData transferData) {
		data = object;
		// Only the bytes of TYPE_NAME cross the platform.
		super.javaToNative(TYPE_NAME.getBytes(), transferData);
	}

	@Override
	public Object nativeToJava(TransferData transferData) {
		// The object is never rebuilt from bytes, so drops work only inside the same running
		// program.
		return super.nativeToJava(transferData) != null ? data : null;
	}
}
