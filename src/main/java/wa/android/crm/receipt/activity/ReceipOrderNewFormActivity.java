/*
 * Empty class that declares no fields, methods or supertype.
 */
package wa.android.crm.receipt.activity;

public class ReceipOrderNewFormActivity {
}
