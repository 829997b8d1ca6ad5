/*
 * Holds the settings for one client service call: target URL, service code and method, parameter
 * array, timeout, device, context, system and datasource, plus flags for fast, stream and
 * direct-return handling. It also holds the HttpResponse once one is set, the component instances
 * and an XStream instance. Every member is a plain field accessor; nothing here ties the fields
 * together or checks them, so callers must fill in what their call path reads.
 */
package nc.vo.wa.util;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import org.apache.http.HttpResponse;

import ufida.thoughtworks.xstream.XStream;

@SuppressWarnings("serial")
public class WAClientVO extends ValueObject {
    private String deviceid;
    private boolean m_isFast;
    private String m_url;
    private String m_servicemethod;
    /**
     * The array is kept by reference; setParms and getParms neither copy nor check it.
     */
    private Object[] m_parms;
    private int m_timeout;
    private HttpResponse res;
    private String serviceCode;
  
    private boolean isDirectReturn;
    
    private String m_context;
    
    private String sys;
    
    private String datasource;
    
    private boolean stream;
    
    private WAComponentInstancesVO wacis = null;
    
    private XStream xs;
    
    public String getContext() {
		return m_context;
	}
    
    public String getDatasource() {
		return datasource;
	}
    
	public String getDeviceid() {
		return deviceid;
	}
    
    /**
     * Always null, so this value object exposes no entity name.
     */
    @Override
    public String getEntityName() {
    	return null;
    }
	
    public Object[] getParms() {
		return m_parms;
	}
	
	/**
	 * Returns what setResponse stored; it stays null until then.
	 */
	public HttpResponse getRespones() {
		return res;
	}
	
	public String getServiceCode() {
		return serviceCode;
	}
	
    public String getServicemethod() {
		return m_servicemethod;
	}
	
    public String getSys() {
    	return sys;
    }
    
    public int getTimeout() {
		return m_timeout;
	}
    
    public String getUrl() {
		return m_url;
	}
    
    public WAComponentInstancesVO getWacis() {
		return wacis;
	}
    
    public XStream getXs() {
		return xs;
	}

	public boolean isDirectReturn() {
		return isDirectReturn;
	}
    
    public boolean isFast() {
		return m_isFast;
	}
	
    public boolean isStream() {
		return stream;
	}
	
	public void setContext(String m_context) {
		this.m_context = m_context;
	}
	
	public void setDatasource(String datasource) {
		this.datasource = datasource;
	}
	
	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
	
	public void setDirectReturn(boolean isDirectReturn) {
		this.isDirectReturn = isDirectReturn;
	}
	
	/**
	 * Sets the flag that isFast reads.
	 */
	public void setIsFast(boolean m_isFast) {
		this.m_isFast = m_isFast;
	}
	
	public void setParms(Object[] parms) {
		this.m_parms = parms;
	}
	
	public void setResponse(HttpResponse res) {
		this.res = res;
	}
	
	public void setServiceCode(String serviceCode) {
		this.serviceCode = serviceCode;
	}
	
	public void setServicemethod(String servicemethod) {
		this.m_servicemethod = servicemethod;
	}
	
	public void setStream(boolean stream) {
		this.stream = stream;
	}
	
	public void setSys(String sys) {
		this.sys = sys;
	}
	
	public void setTimeout(int timeout) {
		this.m_timeout = timeout;
	}
	
	public void setUrl(String url) {
		this.m_url = url;
	}
	
	public void setWacis(WAComponentInstancesVO wacis) {
		this.wacis = wacis;
	}
	
	public void setXs(XStream xs) {
		this.xs = xs;
	}
		
	/**
	 * Empty, so any combination of field values passes validation.
	 */
	@Override
	public void validate() throws ValidationException {

	}
}
