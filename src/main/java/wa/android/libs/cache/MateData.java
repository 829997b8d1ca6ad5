/*
 * Only forwards to the local storage MateData constructors and adds no fields, so it can stand
 * wherever that type is expected.
 */
package wa.android.libs.cache;

/**
 * Names the class that receives a cached entry and the time under which it was saved; the same
 * record as the local storage's MateData.
 */
public class MateData extends wa.android.localstorage.MateData {

	public MateData() {
	}

	public MateData(String classname, String classTime) {
		super(classname, classTime);
	}
}
