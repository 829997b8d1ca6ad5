// Stand-in for the ERP platform (nc.vo.annotation), the host program that loads these plug-ins: only the members that the nc code calls.
package nc.vo.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AggVoInfo {
	String parentVO();
}
