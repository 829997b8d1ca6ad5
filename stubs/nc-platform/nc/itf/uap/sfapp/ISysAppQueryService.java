// Stand-in for the ERP platform (nc.itf.uap.sfapp), the host program that loads these plug-ins: only the members that the nc code calls.
// A platform service, referenced as a type; the host registers its implementation with NCLocator.
package nc.itf.uap.sfapp;

public interface ISysAppQueryService {
}
