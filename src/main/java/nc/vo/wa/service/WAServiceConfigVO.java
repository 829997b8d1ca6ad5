/*
 * Describes one service endpoint read by XStream from a "serviceconfig" element: system name and
 * data source, service id and code, IP, port, URL, protocol, client type, two flags, and a list of
 * component ids. Besides plain getters and setters, it gives name-based access through
 * getAttributeNames, getAttributeValue and setAttributeValue. These three cover the same eleven
 * attributes, and the component list is not among them. Names are matched without regard to case.
 */
package nc.vo.wa.service;

import java.util.ArrayList;
import java.util.List;

import nc.vo.pub.CircularlyAccessibleValueObject;
import nc.vo.pub.ValidationException;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;

@XStreamAlias("serviceconfig")
public class WAServiceConfigVO extends CircularlyAccessibleValueObject {

	private static final long serialVersionUID = 1L;

	@XStreamAlias("clienttype")
	private String clienttype;

	/**
	 * Each repeated "wacomponent" element becomes one list item, with no wrapping element around
	 * the list.
	 */
	@XStreamImplicit(itemFieldName = "wacomponent")
	private List<ComponentIDVO> compentIdVOs;

	@XStreamAlias("isfast")
	private boolean isfast;

	@XStreamAlias("issample")
	private boolean issample;

	@XStreamAlias("protocoltype")
	private String protocoltype;

	@XStreamAlias("servicecode")
	private String servicecode;

	@XStreamAlias("serviceid")
	private String serviceid;

	@XStreamAlias("serviceip")
	private String serviceip;

	@XStreamAlias("serviceport")
	private String serviceport;

	@XStreamAlias("serviceurl")
	private String serviceurl;

	@XStreamAlias("systemdatasource")
	private String systemdatasource;

	@XStreamAlias("systemname")
	private String systemname;

	@Override
	public String[] getAttributeNames() {
		return new String[] { "systemname", "systemdatasource", "serviceid",
				"servicecode", "serviceip", "serviceport", "serviceurl",
				"protocoltype", "clienttype", "isfast", "issample" };
	}

	@Override
	public Object getAttributeValue(String attrname) {
		// An unmatched name leaves the result null; the two flags come back as boxed Booleans.
		Object object = null;
		if ("systemname".equalsIgnoreCase(attrname)) {
			object = getSystemName();
		} else if ("systemdatasource".equalsIgnoreCase(attrname)) {
			object = getSystemDataSource();
		} else if ("serviceid".equalsIgnoreCase(attrname)) {
			object = getServiceid();
		} else if ("servicecode".equalsIgnoreCase(attrname)) {
			object = getServiceCode();
		} else if ("serviceip".equalsIgnoreCase(attrname)) {
			object = getServiceip();
		} else if ("serviceport".equalsIgnoreCase(attrname)) {
			object = getServiceport();
		} else if ("serviceurl".equalsIgnoreCase(attrname)) {
			object = getServiceurl();
		} else if ("protocoltype".equalsIgnoreCase(attrname)) {
			object = getProtocoltype();
		} else if ("clienttype".equalsIgnoreCase(attrname)) {
			object = getClienttype();
		} else if ("isfast".equalsIgnoreCase(attrname)) {
			object = getIsfast();
		} else if ("issample".equalsIgnoreCase(attrname)) {
			object = getIsSample();
		}
		return object;
	}

	public String getClienttype() {
		return clienttype;
	}

	public List<ComponentIDVO> getCompentIdVO() {
		return compentIdVOs;
	}

	/**
	 * Returns a new list of only the enabled components, in their original order. It is empty when
	 * the component list is null, and adding to it does not change this object.
	 */
	public List<ComponentIDVO> getEnableCompentIdVO() {

		List<ComponentIDVO> list = new ArrayList<ComponentIDVO>();
		if (compentIdVOs != null) {
			for (ComponentIDVO cvs : compentIdVOs) {
				if (cvs.getIsEnable()) {
					list.add(cvs);
				}
			}
		}
		return list;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	public boolean getIsSample() {
		return issample;
	}

	public boolean getIsfast() {
		return isfast;
	}

	public String getProtocoltype() {
		return protocoltype;
	}

	public String getServiceCode() {
		return servicecode;
	}

	public String getServiceid() {
		return serviceid;
	}

	public String getServiceip() {
		return serviceip;
	}

	public String getServiceport() {
		return serviceport;
	}

	public String getServiceurl() {
		return serviceurl;
	}

	public String getSystemDataSource() {
		return systemdatasource;
	}

	public String getSystemName() {
		return systemname;
	}

	@Override
	public void setAttributeValue(String attrname, Object value) {
		if ("systemname".equalsIgnoreCase(attrname)) {
			systemname = (String) value;
		} else if ("systemdatasource".equalsIgnoreCase(attrname)) {
			systemdatasource = (String) value;
		} else if ("serviceid".equalsIgnoreCase(attrname)) {
			serviceid = (String) value;
		} else if ("servicecode".equalsIgnoreCase(attrname)) {
			servicecode = (String) value;
		} else if ("serviceip".equalsIgnoreCase(attrname)) {
			serviceip = (String) value;
		} else if ("serviceport".equalsIgnoreCase(attrname)) {
			serviceport = String.valueOf(value);
		} else if ("serviceurl".equalsIgnoreCase(attrname)) {
			serviceurl = (String) value;
		} else if ("protocoltype".equalsIgnoreCase(attrname)) {
			protocoltype = (String) value;
		} else if ("clienttype".equalsIgnoreCase(attrname)) {
			clienttype = (String) value;
		} else if ("isfast".equalsIgnoreCase(attrname)) {
			isfast = value != null ? new Boolean(value.toString()).booleanValue()
					: false;
		} else if ("issample".equalsIgnoreCase(attrname)) {
			issample = value != null ? new Boolean(value.toString()).booleanValue()
					: false;
		}
	}

	public void setClienttype(String clienttype) {
		this.clienttype = clienttype;
	}

	public void setCompentIdVO(List<ComponentIDVO> compentIdVO) {
		this.compentIdVOs = compentIdVO;
	}

	public void setIsfast(boolean isfast) {
		this.isfast = isfast;
	}

	public void setProtocoltype(String protocoltype) {
		this.protocoltype = protocoltype;
	}

	/**
	 * Pairs with getIsSample.
	 */
	public void setSample(boolean issample) {
		this.issample = issample;
	}

	public void setServiceCode(String servicecode) {
		this.servicecode = servicecode;
	}

	public void setServiceid(String serviceid) {
		this.serviceid = serviceid;
	}

	public void setServiceip(String serviceip) {
		this.serviceip = serviceip;
	}

	public void setServiceport(String serviceport) {
		this.serviceport = serviceport;
	}

	public void setServiceurl(String serviceurl) {
		this.serviceurl = serviceurl;
	}

	public void setSystemDataSource(String datasource) {
		systemdatasource = datasource;
	}

	public void setSystemName(String name) {
		systemname = name;
	}

	/**
	 * Performs no checks, so validation always passes.
	 */
	@Override
	public void validate() throws ValidationException {

	}
}
