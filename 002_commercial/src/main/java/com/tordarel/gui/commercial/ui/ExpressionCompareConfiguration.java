/*
 * Builds a MappingMetadataProvider and a ControlValueHolder from the owning source editor's model
 * once, at construction. Both getters then return those same instances for as long as the
 * configuration lives.
 */
package com.tordarel.gui.commercial.ui;

import com.tordarel.gui.commercial.jface.viewers.ControlValueHolder;
import com.tordarel.gui.commercial.jface.viewers.MappingMetadataProvider;
import com.tordarel.gui.editors.ctl.IExpressionContextProvider;
import com.tordarel.gui.editors.ctl.IMetadataProvider;
import com.tordarel.gui.editors.ctl.ValueSource;

import org.eclipse.compare.CompareConfiguration;

/**
 * Compare configuration that supplies the metadata provider and expression source
 * of the source editor's model.
 */
class ExpressionCompareConfiguration extends CompareConfiguration implements IExpressionContextProvider
{
	private IMetadataProvider metadataProvider;
	private ValueSource expressionProvider;
	
	final SourceEditor owner;
	
	ExpressionCompareConfiguration(SourceEditor owner) 
	{
		this.owner = owner;
		
		// Both providers wrap the same model object that the owner holds when this configuration
		// is created.
		metadataProvider = new MappingMetadataProvider(owner.model);
		expressionProvider = new ControlValueHolder(owner.model);
	}
	
	public IMetadataProvider getMetadataProvider() 
	{
		return metadataProvider;
	}
	
	public ValueSource getExpressionProvider() 
	{
		return expressionProvider;
	}
}
