/*
 * Declares a contract with these operations: reading rules from a path, writing a list of rules to
 * a path, and adding, deleting or checking one rule against a path. It also declares a conversion
 * step that takes a File or a String path. Every method may throw Exception.
 */
package nc.pub.billcode.predataproc.itf;

import java.io.File;
import java.util.List;

import nc.pub.billcode.vo.BillCodeRuleVO;

public interface IBillCodePreDataProc {
	public  List<BillCodeRuleVO> getVOsFromXML(String pathname)
	throws Exception ;
        public void saveVOList2XML(List<BillCodeRuleVO> billCodeRuleList,
			String pathname) throws Exception ;
        public void addVO2XML(BillCodeRuleVO billCodeRuleVO,String pathName) throws Exception ;
        public void delVOFormXML(BillCodeRuleVO billCodeRuleVO,String pathName) throws Exception ;
        
        
        public boolean ConvertPredataToDB(File pathName) throws Exception ;
        public boolean ConvertPredataToDB(String pathName) throws Exception ;
        
        public boolean hasThisVO(BillCodeRuleVO billCodeRuleVO,String pathName) throws Exception;
}
