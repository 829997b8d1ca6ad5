package wa.android.libs.commonform.constant;

/**
 * The form constants (the time zone sent with template requests among them); the same values as
 * the crm form's StaticString.
 */
public class StaticString extends wa.android.crm.commonform.constant.StaticString {
}
