/*
 * Shows one contact property as a name and value row; on tap, it acts on the value according to
 * the property's message type through OnIconClickedActions.
 */
package wa.android.libs.itemview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import nc.vo.wa.component.taskcenter.ContactInfoVO;

import wa.android.common.libs.R;
import wa.android.libs.groupview.OnIconClickedActions;

public class Person_contact_item extends LinearLayout {

	private ContactInfoVO contactInfoVO;
	private Context context;
	/**
	 * For type 0, a value of 0 dials the number, and any other value sends a text message instead.
	 */
	private int iscall = 0;
	private TextView nameTextView, numTextView;

	public Person_contact_item(Context context, ContactInfoVO contactInfoVO,
			int iscall) {
		super(context);
		this.contactInfoVO = contactInfoVO;
		this.context = context;
		this.iscall = iscall;

		this.initView();
	}

	private void initView() {
		inflate(context, R.layout.contack_item, this);
		nameTextView = (TextView) this.findViewById(R.id.name);
		numTextView = (TextView) this.findViewById(R.id.num_content);

		this.nameTextView.setText(contactInfoVO.getPropname());
		this.numTextView.setText(contactInfoVO.getPropvalue());
		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String value = contactInfoVO.getPropvalue();
				// The type is parsed on every tap: a null or non-numeric type throws
				// NumberFormatException, and types other than 0 to 3 do nothing.
				switch (Integer.parseInt(contactInfoVO.getMsgtype())) {
				case 0:
					if (iscall == 0) {
						OnIconClickedActions.onTelIconClicked(context, value);
					} else {// 直接发短信息
						OnIconClickedActions.onMessageMobileIconClicked(
								context, value);
					}
					break;
				// Types 1 and 2 always dial, whatever iscall holds, and type 3 opens mail.
				case 1:
					OnIconClickedActions.onTelIconClicked(context, value);
					break;
				case 2:
					OnIconClickedActions.onTelIconClicked(context, value);
					break;
				case 3:
					OnIconClickedActions.onMailIconClicked(context, value);
					break;
				}
			}
		});
	}
}
