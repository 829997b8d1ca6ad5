/*
 * Receives packets from the Smack connection. For notification IQ packets it decodes the JSON
 * message into push messages. Each message is rebroadcast inside the app's own package as a
 * show-notification intent, which NotificationReceiver handles. The ids of the messages are then
 * passed back to the XmppManager in a single sendReplyMsg call.
 */
package wa.androidpn.client;

import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

import wa.android.libs.push.data.PushMsgVO;
import wa.android.libs.push.data.PushReturnVO;

/**
 * 该对象监听服务器传来的IQ消息，如果为推送消息则新建一个intent广播出来
 */
public class NotificationPacketListener implements PacketListener {

	private final XmppManager xmppManager;
	private static final String LOGTAG = LogUtil.makeLogTag(NotificationPacketListener.class);
	
	public NotificationPacketListener(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
	}

	/**
	 * Packets of any other type are only logged. A null decode result sends no broadcast and no
	 * reply.
	 */
	public void processPacket(Packet packet) {
		Log.d(LOGTAG, "NotificationPacketListener.processPacket()...");
		Log.d(LOGTAG, "packet.toXML()=" + packet.toXML());
		
		if (packet instanceof NotificationIQ) {
			NotificationIQ notification = (NotificationIQ) packet;
			PushMsgVO msgVO = PushMsgVO.getFromJson(notification.getMessage());
			List<String> list = new ArrayList<String>();
			if(msgVO != null){
				for(PushReturnVO vo : msgVO.getMsgs()){
					Intent intent = new Intent(Constants.ACTION_SHOW_NOTIFICATION);
					// setPackage limits delivery to receivers in this app's package.
					intent.setPackage(xmppManager.getContext().getPackageName());
					intent.putExtra("APPID", vo.getAppid());
					intent.putExtra("mnc", vo.getMnc());
					intent.putExtra("MSGID", vo.getMsgid());
					intent.putExtra("CONTENT", vo.getContent());
					intent.putExtra("BADGE", vo.getBadge());
					xmppManager.getContext().sendBroadcast(intent);
					// Only non-empty ids are collected, so a batch in which every message lacks an
					// id sends no reply.
					if(vo.getMsgid() != null && vo.getMsgid().length() != 0)
						list.add(vo.getMsgid());
					Log.d(LOGTAG, "vo.getMnc()=" + vo.getMnc());
				}
			}
			if(list.size() > 0){
				xmppManager.sendReplyMsg(list);
			}
		}
	}

}
