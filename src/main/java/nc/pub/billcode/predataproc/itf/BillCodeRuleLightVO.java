/*
 * Pairs one light rule header with its array of light elements for XML.
 */
package nc.pub.billcode.predataproc.itf;

public class BillCodeRuleLightVO {
	public BillCodeRuleLightVO() {

	}

	public BillCodeBaseLightVO basevo;
	public BillCodeElemLightVO[] elems;
}
