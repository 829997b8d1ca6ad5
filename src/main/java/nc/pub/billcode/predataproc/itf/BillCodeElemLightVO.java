/*
 * Holds one element of a rule as public fields that match the element value object field for
 * field, for XML storage.
 */
package nc.pub.billcode.predataproc.itf;

public class BillCodeElemLightVO {
	public BillCodeElemLightVO() {

	}

	public int elemtype = 0;

	public String elemvalue = null;

	public int elemlenth = 0;

	public int isrefer = 0;

	public int eorder = 0;

	public String pk_billcodeentity = null;

	public String pk_billcodeelem = null;

	public String pk_billcodebase = null;

}
