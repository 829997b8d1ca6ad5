package wa.android.libs.commonform.activity;

/**
 * The address picker that reference fields open (same list and result as AddressReferActivity).
 */
public class NewAddressReferActivity extends AddressReferActivity {
}
