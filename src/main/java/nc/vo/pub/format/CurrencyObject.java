package nc.vo.pub.format;

/**
 * 用于对象化货币金额类型。<br>
 * 
 */
public class CurrencyObject {

}
