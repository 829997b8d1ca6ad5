/*
 * Declares an empty view class with no fields or methods.
 */
package wa.android.uploadattachment.view;

public class WAFileListView
{
}
