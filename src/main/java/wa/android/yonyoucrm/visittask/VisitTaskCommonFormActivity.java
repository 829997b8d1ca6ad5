/*
 * Edits or deletes one visit schedule, identified by id_2, through the shared common-form screen.
 * getData loads the template and initial data under component WA00049, and the setter hooks fix
 * the submit action name and component id. submit and delete later pass these to SaveProvider, and
 * both requests report back through the activity's handler.
 */
package wa.android.yonyoucrm.visittask;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import wa.android.libs.commonform.activity.VisitCommonFormBaseActivity;
import wa.android.libs.commonform.data.CFSaveDataVO;
import wa.android.libs.commonform.data.ElementGroupVO4Body;
import wa.android.libs.commonform.dataprovider.BaseTempInitDataProvider;
import wa.android.libs.commonform.dataprovider.SaveProvider;

public class VisitTaskCommonFormActivity extends VisitCommonFormBaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**进行对初始化数据的收取和处理，建议使用模板+init provider**/
	@Override
	public void getData() {
		title.setText("日程编辑");
		baseProvider = new BaseTempInitDataProvider(this, handler,funInfo,"WA00049");
		funInfo.setType("2");
		baseProvider.getTemplateAndInit("getTemplate",
				"getCMVScheduleInitData", "Action", id_2);
		// isedit defaults to true when the intent carries no "isedit" extra.
		isedit = getIntent().getBooleanExtra("isedit", true);
		
	}
	/**提交的action**/
	@Override
	public void setmSubmitActiontype() {
		// submit sends this string as the action name, so it must be set before submit runs.
		mSubmitActiontype = "submitEditScheduleData";
	}

	/**地图的action**/
	@Override
	public void setAddressActiontype() {
		
	}
	/**组件ID，一般不变**/
	@Override
	public void setmCompomentId() {
		mCompomentId = "WA00049";
	}


	/**提交的按钮及方法，先收集数据，再调用提交的provider***/
	@Override
	public void submit() {
		
		// A press while a field has focus only clears that focus and hides the soft keyboard;
		// nothing is submitted until the next press.
		if (commonForm.getFocusedChild() != null) {
			commonForm.getFocusedChild().clearFocus();
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
					Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(
					commonForm.getWindowToken(), 0);

		} else {
			// childid stays empty unless the template has a non-null first body group, and it is
			// passed to getSubmitData to choose what to collect.
			String childid = "";
			if (templateVO != null) {
				List<ElementGroupVO4Body> body = templateVO.getBodyList();
				if (body != null && body.size() > 0 && body.get(0) != null)
					childid = body.get(0).getChilddocid();
			}
			// The progress dialog is shown before the data is collected, so the null branch below
			// has to dismiss it.
			progressDlg.show();
			SaveProvider submit = new SaveProvider(this, handler,
					mCompomentId, funInfo);

			CFSaveDataVO submitData = commonForm.getSubmitData(childid);//这句拿收集的数据
			// When getSubmitData returns null, no request is sent and only the dialog is closed.
			if (submitData != null) {

				submit.submit(mSubmitActiontype, id_2, clientId,
						getGpsInfo(), submitData);//提交的时候用
			} else {
				progressDlg.dismiss();
			}
		}
	
		
	}
	
	/**删除，使用提供好的provider**/
	@Override
	public void delete() {
		// Built up front and captured by the confirm listener; the delete request goes out only on
		// confirm, and cancel just dismisses the dialog.
		final SaveProvider submit = new SaveProvider(this, handler,
				mCompomentId, funInfo);
		// The dialog asks whether to delete this schedule, with confirm and cancel buttons.
		new AlertDialog.Builder(this)
		.setTitle("提示").setMessage("是否删除该日程?")
		.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				submit.delete("delete", id_2, clientId,
						getGpsInfo(), "Action");//删除提交用
				
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).show();
	
	}

	/**btnview的action**/
	@Override
	public void setmBRVActiontype() {

	}


}
