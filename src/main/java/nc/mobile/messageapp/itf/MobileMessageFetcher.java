package nc.mobile.messageapp.itf;

import java.util.List;
import java.util.Map;

import nc.vo.pub.BusinessException;

/**
 * 移动运行插件的接口，
 * 返回该插件需要显示的数据信息
 */
public interface MobileMessageFetcher {
	
	/**
	 * 获取所有消息状态的描述信息,包括字段名、字段值、字段描述信息等，
	 * 所以该方法返回的是一个List，它的每一个元素是一个键值对集合。
	 * 			<li>fieldname:字段名</li>
	 * 			<li>fieldvalue:字段值  </li>
     * @throws BusinessException
     */
    public List<Map<String, String>> getMessageStatusInfo(int messageType) throws BusinessException;
	/**
	 * 根据分组信息查询出消息列表，它返回的是一个集合。
	 * @param fetchDataVars
	 * @throws BusinessException
	 */
	public List<Map<String, String>> fetchMobileMessageList(Map<String, String> fetchDataVars, int firstIndex, int size) throws BusinessException;
	/**
	 * 查询单条数据的详细消息，返回的是map集合，key-value形式。
	 * key－－MobileMessageFetcherConstants接口里面。
	 * @param msgId
	 * @throws BusinessException
	 */
    public List<Map<String, String>> fetchMobileMessage(String userPk, String msgId)throws BusinessException;
}
