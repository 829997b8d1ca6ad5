/*
 * Carries no fields, so serializing it records only its class; serialVersionUID is pinned to 1.
 */
package wa.android.libs.cache;

import java.io.Serializable;

/**
 * A reference of a cached form whose related values are to be asked for again when the draft is
 * opened. Only kept in StorageVO; nothing reads its contents.
 */
public class ReferAddValueVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
