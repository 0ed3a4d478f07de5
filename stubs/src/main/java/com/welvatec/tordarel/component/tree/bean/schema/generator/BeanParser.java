// Stands in for the engine's introspection of bean classes (com.welvatec.tordarel.component.tree.bean.schema.generator.BeanParser).
package com.welvatec.tordarel.component.tree.bean.schema.generator;

import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaCollection;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaMap;
import com.welvatec.tordarel.component.tree.bean.schema.model.SchemaObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObject;
import com.welvatec.tordarel.component.tree.bean.schema.model.TypedObjectRef;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Fills the types of a bean structure with their properties, read from the classes by reflection:
 * arrays and collections become collections, maps maps, classes of <code>java.*</code> and
 * primitives simple types, other classes beans (each class once).
 */
public class BeanParser {

	/**
	 * Fills the types with the properties having a getter and a setter.
	 * @see #addReferencedTypes(SchemaObject, ClassLoader, PropertyResolutionStrategy)
	 */
	public static SchemaObject addReferencedTypes(SchemaObject schema, ClassLoader classLoader) {
		return addReferencedTypes(schema, classLoader, PropertyResolutionStrategy.GETTERS_AND_SETTERS);
	}

	/**
	 * @param schema a structure whose types name classes
	 * @param classLoader the loader of the classes
	 * @param strategy which accessors make a property
	 * @return the structure, its types filled
	 * @throws IllegalArgumentException when a class can't be loaded or introspected
	 */
	public static SchemaObject addReferencedTypes(SchemaObject schema, ClassLoader classLoader, PropertyResolutionStrategy strategy) {
		new BeanParser(classLoader, strategy).fill(schema);
		return schema;
	}

	private final ClassLoader classLoader;
	private final PropertyResolutionStrategy strategy;
	private final Map<String, TypedObject> types = new HashMap<String, TypedObject>();

	private BeanParser(ClassLoader classLoader, PropertyResolutionStrategy strategy) {
		this.classLoader = classLoader;
		this.strategy = strategy;
	}

	private void fill(SchemaObject node) {
		if (node instanceof TypedObjectRef) {
			TypedObjectRef ref = (TypedObjectRef) node;
			ref.setTypedObject(typedObject(load(ref.getTypedObject().getType())));
		}
		for (SchemaObject child : node.getChildren()) {
			fill(child);
		}
	}

	private Class<?> load(String name) {
		try {
			return Class.forName(name, false, classLoader);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Class not found: " + name, e); //$NON-NLS-1$
		}
	}

	private SchemaObject resolve(Type type, SchemaObject parent) {
		Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : type instanceof Class ? (Class<?>) type : Object.class;
		Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
		if (raw.isArray() && raw != byte[].class) {
			SchemaCollection collection = new SchemaCollection(parent);
			collection.setItem(resolve(raw.getComponentType(), collection));
			return collection;
		}
		if (Collection.class.isAssignableFrom(raw)) {
			SchemaCollection collection = new SchemaCollection(parent);
			collection.setItem(resolve(arguments.length == 1 ? arguments[0] : Object.class, collection));
			return collection;
		}
		if (Map.class.isAssignableFrom(raw)) {
			SchemaMap map = new SchemaMap(parent);
			map.setKey(resolve(arguments.length == 2 ? arguments[0] : Object.class, map));
			map.setValue(resolve(arguments.length == 2 ? arguments[1] : Object.class, map));
			return map;
		}
		return new TypedObjectRef(parent, typedObject(raw));
	}

	private TypedObject typedObject(Class<?> type) {
		TypedObject typed = types.get(type.getName());
		if (typed == null) {
			typed = new TypedObject();
			typed.setType(type.getName());
			types.put(type.getName(), typed);
			if (!isSimple(type)) {
				try {
					for (PropertyDescriptor property : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
						if (property.getReadMethod() != null && (strategy == PropertyResolutionStrategy.GETTERS || property.getWriteMethod() != null)) {
							typed.getProperties().put(property.getName(), resolve(property.getReadMethod().getGenericReturnType(), null));
						}
					}
				} catch (IntrospectionException e) {
					throw new IllegalArgumentException(type.getName(), e);
				}
			}
		}
		return typed;
	}

	/**
	 * @return whether the class is written as one value
	 */
	static boolean isSimple(Class<?> type) {
		return type.isPrimitive() || type.isEnum() || type.isArray() || type.getName().startsWith("java."); //$NON-NLS-1$
	}
}
