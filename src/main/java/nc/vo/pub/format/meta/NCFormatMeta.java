/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package nc.vo.pub.format.meta;

@SuppressWarnings("serial")
public class NCFormatMeta {
}
