/*
 * Declares an empty class with no fields or methods.
 */
package wa.android.uniteentrance.data;

public class CacheVO {
}
