// Stand-in for the maker's own XStream fork (ufida.thoughtworks.xstream.XStream), which no registry serves.
// It reads the ufida annotations (alias, implicit collection, attribute, omitted field) of a class, of its
// superclasses and of the classes its fields hold, and hands the mapping on to the served
// com.thoughtworks.xstream.XStream, which does the reading.
package ufida.thoughtworks.xstream;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamAsAttribute;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

public class XStream {

	private final com.thoughtworks.xstream.XStream xstream = new com.thoughtworks.xstream.XStream();

	private final Set<Class<?>> processed = new HashSet<Class<?>>();

	public void processAnnotations(Class<?> type) {
		if (type == null || type.isPrimitive() || type.isArray() || type.getName().startsWith("java.")
				|| !processed.add(type)) {
			return;
		}
		xstream.allowTypes(new Class[] { type });
		XStreamAlias alias = type.getAnnotation(XStreamAlias.class);
		if (alias != null) {
			xstream.alias(alias.value(), type);
		}
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				processField(c, field);
			}
			if (c != type) {
				processAnnotations(c);
			}
		}
	}

	private void processField(Class<?> owner, Field field) {
		String name = field.getName();
		if (field.isAnnotationPresent(XStreamOmitField.class)) {
			xstream.omitField(owner, name);
			return;
		}
		XStreamAlias alias = field.getAnnotation(XStreamAlias.class);
		if (alias != null) {
			xstream.aliasField(alias.value(), owner, name);
		}
		if (field.isAnnotationPresent(XStreamAsAttribute.class)) {
			xstream.useAttributeFor(owner, name);
		}
		Class<?> itemType = null;
		Type generic = field.getGenericType();
		if (generic instanceof ParameterizedType) {
			for (Type arg : ((ParameterizedType) generic).getActualTypeArguments()) {
				if (arg instanceof Class) {
					itemType = (Class<?>) arg;
					processAnnotations(itemType);
				}
			}
		}
		processAnnotations(field.getType().isArray() ? field.getType().getComponentType() : field.getType());
		XStreamImplicit implicit = field.getAnnotation(XStreamImplicit.class);
		if (implicit != null) {
			String item = implicit.itemFieldName();
			if (item == null || item.length() == 0) {
				xstream.addImplicitCollection(owner, name);
			} else {
				xstream.addImplicitCollection(owner, name, item, itemType);
			}
		}
	}

	public Object fromXML(File file) {
		return xstream.fromXML(file);
	}
}
