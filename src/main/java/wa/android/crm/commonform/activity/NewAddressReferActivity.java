/*
 * Supplies its parent picker with the address list from the launching intent and with its own
 * result code.
 */
package wa.android.crm.commonform.activity;

import wa.android.crm.commonform.data.AddressListVO;

/**
 * Address picker of the form's address fields: the addresses of one level come in the extra
 * "addresslist"; the picked one goes back as "address" with result code 7.
 */
public class NewAddressReferActivity extends AddressReferActivity {

	public static final int RESULT_CODE_ADDRESS_FORM = 7;

	@Override
	protected AddressListVO readAddressList() {
		// Gives null when the intent has no "addresslist" extra.
		return (AddressListVO) getIntent().getSerializableExtra("addresslist");
	}

	@Override
	protected int getResultCode() {
		return RESULT_CODE_ADDRESS_FORM;
	}
}
