/*
 * Reads a registry of upgrade adjustment classes from ierp/install/au.xml under the server home
 * with XStream. It sorts the entries by index and caches them in classRegs, then instantiates
 * those whose condition list matches the install scenario. getDefaultIUpdateAccounts maps the
 * new-disk and update flags to a condition code. Each matching registration is loaded through
 * NewObjectService and kept only if it implements IUpdateAccount. store writes a registry back to
 * the same path.
 */
package nc.bs.sm.accountmanage;

import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.StringTokenizer;

import nc.bs.framework.common.RuntimeEnv;
import nc.bs.framework.server.util.NewObjectService;
import nc.bs.logging.Logger;

public class ClassAdjustSupport{

    /**
     * Condition chosen for a new disk that is not an update.
     */
    public static final String COND_NN="nn";

    /**
     * 旧版本升级
     */
    public static final String COND_PU="pu";

    /**
     * 新版本升级，不重建工程
     */
    public static final String COND_NU="nu";

    /**
     * 不区分安装升级条件
     */
    public static final String COND_ALL="all";

    private static String ncHome = RuntimeEnv.getInstance().getProperty("nc.server.location").trim();

    private static  String xmlPath= null;

    private static String getXmlPath(){
        // Built on first use; for example, home "/opt/nc" becomes "/opt/nc/ierp/install/au.xml",
        // and ncHome itself keeps the added slash.
        if(xmlPath==null){
            if (!ncHome.endsWith("/")) {
                ncHome = ncHome + "/";
            }
            xmlPath = ncHome + "ierp/install/au.xml";
        }
        return xmlPath;
    }
    /**
     * 根据条件获取代码调整类
     * @param isNewDisk
     *                   是否新盘
     * @param isUpdate
     *                   是否是新盘升级
     * @return IUpdateAccount[]
     *                   代码调整类对象
     */
    public static IUpdateAccount[] getDefaultIUpdateAccounts(
        boolean isNewDisk,
        boolean isUpdate) {
        String cond=null;
        // Not being a new disk takes precedence: (false, true) still yields COND_PU, (true, true)
        // yields COND_NU and (true, false) yields COND_NN.
        if (!isNewDisk) {
            cond = COND_PU;
        }
        else if (isUpdate){
            cond = COND_NU;
        }
            else
                cond=COND_NN;

        return getDefaultIUpdateAccountsByCond(cond) ;
    }

    /**
     * 根据条件获取代码调整类
     * @param cond
     *               代码调整注册条件
     * @return IUpdateAccount[]
     *               代码调整类对象
     */
    private static IUpdateAccount[] getDefaultIUpdateAccountsByCond(String cond){
        ClassUpdateReg[] regs = getClassUpdateRegs();
        ArrayList result=new ArrayList();
        int count=regs==null?0:regs.length;
        for(int i=0;i<count;i++){
            ArrayList conds=regs[i].getConds();
            // An entry tagged "all" matches any condition; otherwise its parsed tokens must
            // contain the requested code.
            if(conds.contains(COND_ALL)||conds.contains(cond)){
                IUpdateAccount updateAccount =getIUpdateAccount(regs[i]);
                // Registrations that fail to load or have the wrong type are logged and dropped,
                // so the result can be shorter than the list of matching entries.
                if(updateAccount!=null)
                    result.add(updateAccount);
            }
        }
        return (IUpdateAccount[])result.toArray(new IUpdateAccount[0]);
    }

    private static IUpdateAccount getIUpdateAccount(ClassUpdateReg reg){
        IUpdateAccount updateAccount =null;
        String module = reg.module;
        String classname = reg.className;
        InstallLogTool.log("开始加载" + classname + ", "
                             + "modulename =" + module);
        Object obj = null;
        try {
            obj = NewObjectService.newInstance(module, classname);
        } catch (Exception e) {
            Logger.error(e);
        }
        if (obj == null) {
            String msg = "类加载失败:" + classname;
            InstallLogTool.log(msg);
        }
        else if (obj instanceof IUpdateAccount) {
            updateAccount = (IUpdateAccount) obj;
        } else {
            String msg = "注册的代码调整类没有没有实现nc.bs.sm.accountmanage.IUpdateAccount接口："
                + classname;
            InstallLogTool.log(msg);
        }
        return updateAccount;
    }

    /**
     * 获取代码调整类注册信息
     *
     * @return ClassUpdateReg[]
     *                 代码调整类注册信息
     */
    public static ClassUpdateReg[] getClassUpdateRegs() {

        // Loaded on the first call and cached; a missing file caches an empty array, so the file
        // is not read again unless classRegs is reset.
        if(classRegs==null)
            classRegs=load();
         return classRegs;
    }

    public static ClassUpdateReg[] classRegs=null;

    public static ClassUpdateReg[] load(){
        XStream xmlStream = new XStream();
        xmlStream.alias("classUpdateRegs", ClassUpdateRegs.class);
        xmlStream.alias("classUpdateReg", ClassUpdateReg.class);
        // Restricts deserialization to the two registry types.
        xmlStream.allowTypes(new Class[] { ClassUpdateRegs.class, ClassUpdateReg.class });
        ClassUpdateReg[] regs = null;
        if ( (new File(getXmlPath())).exists()) {
          BufferedReader reader = null;
          try {
            reader = new BufferedReader(new FileReader(getXmlPath()));
            ClassUpdateRegs reg = (ClassUpdateRegs) xmlStream.fromXML(reader);
            // 按序号排序
            Arrays.sort(reg.regs,new Comparator() {
                public int compare(Object o1, Object o2) {
                    return ((ClassUpdateReg)o1).index-((ClassUpdateReg)o2).index;
                }
                });
            regs = reg.regs;
          }
          catch (FileNotFoundException ex) {
            Logger.error(ex);
          }
          finally {
            if (reader != null) {
              try {
                reader.close();
              }
              catch (IOException ex) {
              }
            }
          }
        }
        // Guarantees load never returns null, so callers can take the length directly.
        if(regs==null){
            regs=new ClassUpdateReg[0];
        }

        return regs;
    }

    public static void store(ClassUpdateRegs regs){
        // Creates the install directory when needed before the file is written.
        File temp=(new File(getXmlPath())).getParentFile();
        if(!temp.exists())
            temp.mkdirs();
        XStream xmlStream = new XStream();
        xmlStream.alias("classUpdateRegs", ClassUpdateRegs.class);
        xmlStream.alias("classUpdateReg", ClassUpdateReg.class);
        PrintWriter pw = null;
        try {
          pw = new PrintWriter(new FileOutputStream(getXmlPath()));
          xmlStream.toXML(regs, pw);
        }
        catch (FileNotFoundException ex) {
          Logger.error(ex);
        }
        finally {
          if (pw != null) {
            pw.close();
          }
        }
    }
    public static void main(String[] args) {
    }

    public static class ClassUpdateReg implements Serializable{
        //序号
        public int index=0;

        //注册类的模块名
        public String module=null;

        //注册类的全限定类名
        public String className=null;

        /**
         * Comma-separated condition codes such as "pu,nu", split by getConds.
         */
        public String conds=null;

        public ArrayList getConds(){
            ArrayList result = new ArrayList();
            if(this.conds!=null){
                StringTokenizer st = new StringTokenizer(this.conds,",");
                while(st.hasMoreTokens()){
                    // Tokens are trimmed and lower-cased, so " NU" becomes "nu"; a null conds
                    // gives an empty list, which matches no condition.
                    result.add(st.nextToken().trim().toLowerCase());
                }
            }
            return result;
        }

    }
}
