/*
 * Configures a reference picker over the table named by BusiOperationVO, showing name and
 * displayname with id as the hidden key; the constructor calls reset so every setting is in place
 * before first use.
 */
package nc.bs.log.ref;

import nc.md.persist.designer.busi.vo.BusiOperationVO;
import nc.ui.bd.ref.AbstractRefModel;
import nc.vo.ml.NCLangRes4VoTransl;

/**
 * 业务操作参照模型，用于业务日志。
 */
public class BusiOperRefModel4Busilog extends AbstractRefModel {

	public BusiOperRefModel4Busilog() {
		super();
		reset();
	}

	@Override
	public void reset() {
		super.reset();
		this.setRefNodeName("业务操作");
		// The order of these column codes must match the two localized headers passed to
		// setFieldName just below.
		setFieldCode(new String[] { "name", "displayname" });
		setFieldName(new String[] {
				NCLangRes4VoTransl.getNCLangRes().getStrByID("common",
						"UC000-0003279"),
				NCLangRes4VoTransl.getNCLangRes().getStrByID("common",
						"UC000-0001155")});
		setHiddenFieldCode(new String[] { "id" });
		setPkFieldCode("id");
		setRefCodeField("name");
		setRefNameField("displayname");
		setOrderPart("name");
		setTableName(new BusiOperationVO().getTableName());
		setRefTitle("业务操作");
		resetFieldName();
	}

	

}
