// Stand-in for the maker's XML library class, written from its callers in this project.
package com.cg.cgsw.utilities.xml;

import java.io.File;
import java.io.IOException;

import org.jdom2.Document;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.jdom2.xpath.XPathFactory;

public class XmlHandler implements IXmlHandler {

	@Override
	public Document readDocument(File file) throws IOException {
		try {
			return new SAXBuilder().build(file);
		} catch (JDOMException e) {
			throw new IOException("Could not parse " + file, e);
		}
	}

	@Override
	public Object readXpathElement(Document document, String xpath) {
		return XPathFactory.instance().compile(xpath).evaluateFirst(document);
	}
}
