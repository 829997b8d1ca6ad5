/*
 * Holds a rule header as public String fields. Its yes/no flags are kept as text, so the whole
 * object can be written to and read from XML.
 */
package nc.pub.billcode.predataproc.itf;

public class BillCodeBaseLightVO {

	public BillCodeBaseLightVO() {

	}

	public String pk_billcodebase = null;

	public String nbcrcode = null;

	public String rulecode = null;

	public String rulename = null;

	public String codemode = null;

	public String iseditable = null;

	public String isautofill = null;

	public String pk_group = null;

	public String format = null;

	public String codescope = null;

	public String isdefault = null;

	public String isused = null;

}
