/*
 * Builds the person list for the psnstructlist root from a list of person maps, turning each map
 * into a UserVO. setAttributes does the conversion and clears the isnull flag once a list exists;
 * isNull reports that flag, and getNewVO hands out an empty instance.
 */
package nc.vo.wa.component.taskcenter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import nc.vo.pub.ValidationException;
import nc.vo.pub.ValueObject;
import nc.vo.wa.component.IMapToVO;

import ufida.fasterxml.jackson.annotation.JacksonClassSingleElement;
import ufida.fasterxml.jackson.annotation.JsonClassAlias;
import ufida.fasterxml.jackson.annotation.JsonIgnore;
import ufida.fasterxml.jackson.annotation.JsonIgnoreProperties;
import ufida.fasterxml.jackson.annotation.JsonProperty;
import ufida.fasterxml.jackson.annotation.JsonRootName;
import ufida.thoughtworks.xstream.annotations.XStreamAlias;
import ufida.thoughtworks.xstream.annotations.XStreamImplicit;
import ufida.thoughtworks.xstream.annotations.XStreamOmitField;

@JacksonClassSingleElement
@JsonClassAlias("psnstructlist")
@JsonIgnoreProperties({"primaryKey","dirty"})
@XStreamAlias("psnstructlist")
@JsonRootName(value = "psnstructlist")
public class UserListVO extends ValueObject implements IMapToVO{

	@JsonProperty("psnstruct")
	@XStreamImplicit(itemFieldName = "psnstruct")
	private List<UserVO> user;
	
	// Excluded from JSON and XML; true means no person list has been built or set yet.
	@JsonIgnore
	@XStreamOmitField
	private boolean isnull = true;
	
	
	
	public List<UserVO> getUser() {
		return user;
	}
	public void setUser(List<UserVO> user) {
		this.user = user;
	}
	@JsonIgnore
	@Override
	public String getVOKey() {
		return null;
	}
	@JsonIgnore
	@Override
	public boolean isNeedKey() {
		return false;
	}
	@JsonIgnore
	@Override
	public void setAttributes(Map mapvalue) {
		if(mapvalue != null){
			// The psnstructlist value must be a List whose elements are Maps, or the casts throw
			// ClassCastException. A missing key leaves user as it was.
			List list = (List) mapvalue.get("psnstructlist");
			if(list != null){
				// Replaces any earlier list; an empty input list gives an empty user list, which
				// still clears isnull.
				user = new ArrayList<UserVO>();
				Iterator iter = list.iterator();
				while(iter.hasNext()){
					Map map = (Map) iter.next();
					UserVO uservo = new UserVO();
					uservo.setAttributes(map);
					user.add(uservo);
				}
			}
			// Checks the field, not the input, so a list supplied earlier through setUser also
			// clears isnull.
			if(user != null)
				this.isnull =false;
		}
	}
	@JsonIgnore
	@Override
	public Map getAttributesMap() {
		return null;
	}
	@JsonIgnore
	@Override
	public IMapToVO getNewVO() {
		return new UserListVO();
	}
	@JsonIgnore
	@Override
	public String getEntityName() {
		return null;
	}
	@JsonIgnore
	@Override
	public void validate() throws ValidationException {
		
	}
	@JsonIgnore
	@Override
	public boolean isNull() {
		return this.isnull;
	}
	
}
