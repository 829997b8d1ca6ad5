package nc.mobile.messageapp.itf;

/**
 * 消息单的状态，用int型。
 * 分别表示已读/未读、重要/不重要、已处理/未处理、已删除/未删除。
 */
public interface MessageStatusConstants {
	//已读/未读状态
	public int READ_STATUS = 0;
	//重要/不重要状态
	public int PRIORITY_STATUS = 1;
	//已处理/未处理状态
	public int HANDL_STATUS = 2;
	//已删除/未删除状态
	public int DELETE_STATUS = 3;
	
}
