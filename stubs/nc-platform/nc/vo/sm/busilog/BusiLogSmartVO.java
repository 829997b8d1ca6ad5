// Stand-in for the ERP platform (nc.vo.sm.busilog), the host program that loads these plug-ins: only the members that the nc code calls.
// A business log given by operation code and result; getBusiLogVO gives the plain log, the code as operation name and the result before the message.
package nc.vo.sm.busilog;

public class BusiLogSmartVO extends BusiLogVO {
	private static final long serialVersionUID = 1L;

	private String operationcode;
	private String operateresult;
	private BusiobjURL busiobjurl;

	public String getOperationcode() {
		return operationcode;
	}

	public void setOperationcode(String operationcode) {
		this.operationcode = operationcode;
	}

	public String getOperateresult() {
		return operateresult;
	}

	public void setOperateresult(String operateresult) {
		this.operateresult = operateresult;
	}

	public BusiobjURL getBusiobjurl() {
		return busiobjurl;
	}

	public void setBusiobjurl(BusiobjURL busiobjurl) {
		this.busiobjurl = busiobjurl;
	}

	public BusiLogVO getBusiLogVO() {
		BusiLogVO log = new BusiLogVO();
		for (String name : log.getAttributeNames()) {
			log.setAttributeValue(name, getAttributeValue(name));
		}
		if (log.getOperationname() == null) {
			log.setOperationname(operationcode);
		}
		if (operateresult != null) {
			log.setLogmsg(log.getLogmsg() == null ? operateresult : operateresult + " " + log.getLogmsg());
		}
		return log;
	}
}
