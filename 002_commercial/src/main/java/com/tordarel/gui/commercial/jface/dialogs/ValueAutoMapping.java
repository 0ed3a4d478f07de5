/*
 * Creates automatic mappings by pairing the children of each source root with mapping fields of
 * the same name. Each child is compared with the targets in order. The first field whose name
 * equals the child's text gets a MappingItem whose source is that text.
 */
package com.tordarel.gui.commercial.jface.dialogs;

import com.tordarel.gui.editors.mapping.modular.MappingItem;
import com.tordarel.gui.editors.mapping.modular.PairAutoMapping;

import java.util.ArrayList;
import java.util.List;

/**
 * Automatically maps the children of the source tree nodes to the mapping fields of the same name.
 */
class ValueAutoMapping extends PairAutoMapping {
	final EmailMappingDialog owner;
	
	ValueAutoMapping(EmailMappingDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public MappingItem[] autoMap(Object[] sourceRoots, Object[] targets) {
		List<MappingItem> result = new ArrayList<MappingItem>();

		for (Object sourceRoot : sourceRoots) {
			final TreeNode root = (TreeNode) sourceRoot;

			for (Object sourceElement : root.getChildren()) {
				for (Object target : targets) {
					if (doMap(sourceElement, target)) {
						final MappingItem item = new MappingItem(target, null);
						item.setSource(((TreeNode) sourceElement).toString());
						result.add(item);
						// The break maps each child to at most one target, the first match. A
						// target can still be matched by children of several roots.
						break;
					}
				}
			}
		}
		return result.toArray(new MappingItem[result.size()]);
	}

	@Override
	protected boolean doMap(Object sourceElement, Object target) {
		String sourceElm = ((TreeNode) sourceElement).toString();
		MappingField field = (MappingField) target;
		String targetName = null;

		if (field != null) {
			targetName = field.getName();
		}

		// A null target gives a null name, and equals then returns false.
		return sourceElm.equals(targetName);
	}
}
