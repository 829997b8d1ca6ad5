/*
 * Gives the crm package its own name for the library's error record.
 */
package wa.android.crm.commonform.data;

/**
 * Collects the errors of one reply: the shared toolkit's record (messageList for the actions whose
 * reply could not be read, flagmessageList for the server's own error texts), under the name that
 * the crm providers and screens import.
 */
public class ExceptionEncapsulationVO extends wa.android.libs.commonform.data.ExceptionEncapsulationVO {

	private static final long serialVersionUID = 1L;
}
