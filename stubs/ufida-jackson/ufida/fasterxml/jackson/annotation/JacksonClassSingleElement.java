// Stand-in for the maker's own Jackson fork (ufida.fasterxml.jackson), which no registry serves: the annotation type with the members the nc VOs use.
package ufida.fasterxml.jackson.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JacksonClassSingleElement {
}
