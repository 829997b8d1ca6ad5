// Stand-in for the ERP platform (nc.vo.sm.funcreg), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.sm.funcreg;

public class FunRegisterVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;

	private String fun_code;
	private String fun_name;

	public String getFun_code() {
		return fun_code;
	}

	public void setFun_code(String fun_code) {
		this.fun_code = fun_code;
	}

	public String getFun_name() {
		return fun_name;
	}

	public void setFun_name(String fun_name) {
		this.fun_name = fun_name;
	}
}
