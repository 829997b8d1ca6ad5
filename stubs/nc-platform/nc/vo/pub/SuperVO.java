// Stand-in for the ERP platform (nc.vo.pub), the host program that loads these plug-ins: only the members that the nc code calls.
// A table row: its attributes are the VO's fields, found by name (any case); the key is the
// attribute that getPKFieldName names.
package nc.vo.pub;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public abstract class SuperVO extends CircularlyAccessibleValueObject {
	private static final long serialVersionUID = 1L;

	public String getPKFieldName() {
		return null;
	}

	public String getParentPKFieldName() {
		return null;
	}

	public String getTableName() {
		return null;
	}

	@Override
	public String getEntityName() {
		return getTableName();
	}

	public String getPrimaryKey() {
		Object key = getPKFieldName() == null ? null : getAttributeValue(getPKFieldName());
		return key == null ? null : key.toString();
	}

	public void setPrimaryKey(String key) {
		setAttributeValue(getPKFieldName(), key);
	}

	private Field field(String name) {
		for (Class<?> c = getClass(); c != null && c != SuperVO.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers()) && f.getName().equalsIgnoreCase(name)) {
					f.setAccessible(true);
					return f;
				}
			}
		}
		return null;
	}

	@Override
	public String[] getAttributeNames() {
		List<String> names = new ArrayList<String>();
		for (Class<?> c = getClass(); c != null && c != SuperVO.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					names.add(f.getName());
				}
			}
		}
		return names.toArray(new String[0]);
	}

	@Override
	public Object getAttributeValue(String name) {
		Field f = name == null ? null : field(name);
		try {
			return f == null ? null : f.get(this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void setAttributeValue(String name, Object value) {
		Field f = name == null ? null : field(name);
		if (f == null) {
			return;
		}
		try {
			f.set(this, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
