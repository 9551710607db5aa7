// Stand-in for the maker's XML library interface, written from its callers in this project.
package com.cg.cgsw.utilities.xml;

import java.io.File;
import java.io.IOException;

import org.jdom2.Document;

public interface IXmlHandler {

	/**
	 * @throws IOException	the file cannot be read or parsed
	 */
	Document readDocument(File file) throws IOException;

	/**
	 * @return the first node the XPath expression selects, or null
	 */
	Object readXpathElement(Document document, String xpath);
}
