/*
 * Gives one shared XStream that maps the light rule classes to short XML tags. It permits only
 * those three light types. The first call builds and configures it, and later calls return that
 * same object.
 */
package nc.pub.billcode.predataproc.itf;

import com.thoughtworks.xstream.XStream;

public class BillCodeXStream extends XStream {
	private BillCodeXStream() {
	}

	public static BillCodeXStream getXStreamInstance() {
		if (instance == null) {
			instance = new BillCodeXStream();
			instance.alias("elem", BillCodeElemLightVO.class);
			instance.alias("billcoderulevo", BillCodeRuleLightVO.class);
			instance.allowTypes(new Class[] { BillCodeRuleLightVO.class, BillCodeBaseLightVO.class, BillCodeElemLightVO.class });
		}
		return instance;
	}

	private static BillCodeXStream instance;
}
