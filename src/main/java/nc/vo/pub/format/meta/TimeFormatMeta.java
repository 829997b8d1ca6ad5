/*
 * Sets the inherited format field to an hours, minutes and seconds pattern.
 */
package nc.vo.pub.format.meta;

@SuppressWarnings("serial")
public class TimeFormatMeta extends DateTimeFormatMeta {

  public TimeFormatMeta() {
    format = "h:m:s";
  }

}
