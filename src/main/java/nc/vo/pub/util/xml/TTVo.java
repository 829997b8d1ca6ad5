/*
 * Simple serializable bean with a public int F1 and a String F2; toString joins the class, F1 and
 * F2 with colons.
 */
package nc.vo.pub.util.xml;

public class TTVo implements java.io.Serializable{

public TTVo() {
	super();
}

public int getF1() {
	return F1;
}

public String getF2() {
	
	return F2;
}

public void setF1(int newF1) {
	F1 = newF1;
}

public void setF2(String newF2) {
	F2 = newF2;
}
public String toString(){
	return TTVo.class+":"+F1+":"+F2; 
}
public int F1;
public String F2;
}
