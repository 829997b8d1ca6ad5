// Stand-in for the maker's own XStream fork (ufida.thoughtworks.xstream), which no registry serves: read by ufida.thoughtworks.xstream.XStream.
package ufida.thoughtworks.xstream.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface XStreamAlias {
	String value();
}
