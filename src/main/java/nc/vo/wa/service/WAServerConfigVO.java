/*
 * Holds the server configuration that XStream reads from a "serverconfig" element: a push-test
 * flag, an attachment size, a data source name, an NC-integration flag, and the lists of products,
 * client types, product types and protocol types. Two lookup maps are left out of the XML and must
 * be filled through setComponentToproduct and setProductServiceConfig before the lookup getters
 * run. getComponentServiceConfig builds a component's service list from the component-to-product
 * map and caches it in wasah, so later calls for the same component return that same list.
 */
package nc.vo.wa.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;

import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@XStreamAlias("serverconfig")
public class WAServerConfigVO extends ValueObject {

	private static final long serialVersionUID = -1164148060705472545L;

	@XStreamAlias("isapptestpush")
	private boolean appTestPush;

	@XStreamAlias("attachmentfilesize")
	private String attachmentfilesize;

	@XStreamImplicit(itemFieldName = "clienttypelist")
	private List<ClientTypeListVO> clienttypelist;

	@XStreamAlias("datasourcename")
	private String dataSourceName;

	/**
	 * Component id to the products that carry it; filled only through setComponentToproduct.
	 */
	@XStreamOmitField
	private HashMap<String, ArrayList<ProductConfigVO>> m_componentToproduct;

	/**
	 * Service key to its owning product; filled only through setProductServiceConfig.
	 */
	@XStreamOmitField
	private HashMap<String, ProductConfigVO> m_serviceToproduct;

	@XStreamAlias(value = "integratenc")
	private boolean integratenc;

	@XStreamImplicit(itemFieldName = "product")
	private List<ProductConfigVO> productConfigVO;

	@XStreamImplicit(itemFieldName = "producttypelist")
	private List<WAProductTypeListVO> producttypelist;

	@XStreamImplicit(itemFieldName = "protocoltypelist")
	private List<ProtocolTypeListVO> protocoltypelist;

	/**
	 * Holds the list returned by the latest getComponentServiceConfig call, overwritten on each
	 * call.
	 */
	@XStreamOmitField
	ArrayList<WAServiceConfigVO> wasa = null;

	/**
	 * Per-component cache of merged service lists; unlike wasa it carries no omit annotation.
	 */
	HashMap<String, ArrayList<WAServiceConfigVO>> wasah = new HashMap<String, ArrayList<WAServiceConfigVO>>();

	public String getAttachmentFileSize() {
		return attachmentfilesize;
	}

	public ArrayList<ProductConfigVO> getComponentProudctConfig(String s) {
		// Returns null for a component with no entry.
		return m_componentToproduct.get(s);
	}

	/**
	 * The component must have an entry in the component map before its first lookup. For example,
	 * if "c1" maps to products p1 and p2, the first call appends p1's services for "c1", then
	 * p2's, and stores the list. Later calls return the cached list even if the map has changed
	 * since.
	 */
	public ArrayList<WAServiceConfigVO> getComponentServiceConfig(String s) {
		wasa = wasah.get(s);
		if (wasa == null) {
			wasa = new ArrayList<WAServiceConfigVO>();
			for (ProductConfigVO pro : m_componentToproduct.get(s)) {
				wasa.addAll(pro.getServiceConfigVO(s));
			}
			wasah.put(s, wasa);
		}
		return wasa;
	}

	public HashMap<String, ArrayList<ProductConfigVO>> getComponentToproduct() {
		return m_componentToproduct;
	}

	@Override
	public String getEntityName() {
		return null;
	}

	public boolean getIntegrateNC() {
		return integratenc;
	}

	public List<ProductConfigVO> getProductConfigVO() {
		return productConfigVO;
	}

	public ProductConfigVO getProductServiceConfig(String s) {
		// Returns null for a key with no entry.
		return m_serviceToproduct.get(s);
	}

	public HashMap<String, ArrayList<WAServiceConfigVO>> getWasah() {
		return wasah;
	}

	public List<ClientTypeListVO> getclienttypelist() {
		return clienttypelist;
	}

	public String getdataSourceName() {
		return dataSourceName;
	}

	public List<WAProductTypeListVO> getproducttypelist() {
		return producttypelist;
	}

	public List<ProtocolTypeListVO> getprotocoltypelist() {
		return protocoltypelist;
	}

	public boolean isAppTestPush() {
		return appTestPush;
	}

	public void setAppTestPush(boolean appTestPush) {
		this.appTestPush = appTestPush;
	}

	public void setAttachmentFileSize(String attachmentfilesize) {
		this.attachmentfilesize = attachmentfilesize;
	}

	public void setComponentToproduct(
			HashMap<String, ArrayList<ProductConfigVO>> mcomponenttoproduct) {
		this.m_componentToproduct = mcomponenttoproduct;
	}

	public void setDataSourceName(String s) {
		dataSourceName = s;
	}

	public void setIntegrateNC(boolean flag) {
		integratenc = flag;
	}

	public void setProductConfigVO(List<ProductConfigVO> par) {
		productConfigVO = par;
	}

	public void setProductServiceConfig(
			HashMap<String, ProductConfigVO> productServiceConfig) {
		this.m_serviceToproduct = productServiceConfig;
	}

	/**
	 * Replacing the cache makes later getComponentServiceConfig calls rebuild from the component
	 * map for any component missing from the new map.
	 */
	public void setWasah(
			HashMap<String, ArrayList<WAServiceConfigVO>> wasah) {
		this.wasah = wasah;
	}

	public void setclienttypelist(List<ClientTypeListVO> s) {
		this.clienttypelist = s;
	}

	public void setproducttypelist(List<WAProductTypeListVO> s) {
		this.producttypelist = s;
	}

	public void setprotocoltypelist(List<ProtocolTypeListVO> s) {
		this.protocoltypelist = s;
	}

	/**
	 * Performs no checks, so validation always passes.
	 */
	@Override
	public void validate() throws ValidationException {

	}

}
