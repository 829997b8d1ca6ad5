/*
 * Acts only as a launcher: it builds a template descriptor with two actions, each carrying an
 * empty FunInfoVO, and opens CustomerNewFormActivity with it under the "templatevo" extra.
 */
package wa.android.crm.customer.activity;

import android.content.Intent;
import android.os.Bundle;

import wa.android.libs.commonform.data.FunInfoVO;
import wa.android.libs.commonform.data.TemplateActionVO;
import wa.android.libs.commonform.data.TemplateComponentVO;
import wa.android.libs.util.V631BaseActivity;

public class CustomerReferListActivity extends V631BaseActivity{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent();
		TemplateComponentVO templatevo = new TemplateComponentVO();
		TemplateActionVO ta = new TemplateActionVO();
		ta.setActionType("getCFInitData");
		FunInfoVO f1 = new FunInfoVO();
		ta.setFunInfo(f1);
		TemplateActionVO ia = new TemplateActionVO();
		ia.setActionType("getCFTemplateAttribute");
		FunInfoVO f2 = new FunInfoVO();
		ia.setFunInfo(f2);
		// The attribute action is added before the init-data action, so the descriptor lists them
		// in that order.
		templatevo.addAction(ia);
		templatevo.addAction(ta);
		intent.putExtra("templatevo", templatevo);
		intent.setClass(this, CustomerNewFormActivity.class);
		startActivity(intent);
	}
}
