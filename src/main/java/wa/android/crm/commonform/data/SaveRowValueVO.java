/*
 * An empty class with no fields or methods, usable only as a type.
 */
package wa.android.crm.commonform.data;

public class SaveRowValueVO {
}
