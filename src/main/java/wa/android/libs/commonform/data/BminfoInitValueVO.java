/*
 * Reads the same keys as BinfoInitValueVO and adds nothing, so one extra line parses like a body.
 */
package wa.android.libs.commonform.data;

import java.io.Serializable;

/**
 * Initial values of one extra line of a multi-line body (the "lines" part of a template); the same
 * shape as a body's initial values.
 */
public class BminfoInitValueVO extends BinfoInitValueVO implements Serializable {
	private static final long serialVersionUID = 1L;
}
