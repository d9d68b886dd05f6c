/* Stand-in for the ksoap2 library's SoapSerializationEnvelope: writes a SoapObject as a SOAP 1.1 request
 * and parses the answer's body into SoapObject / SoapPrimitive trees, written from this app's callers. */
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/**
	 * In this stub dotNet is stored but never read, so writeRequest produces the same XML either
	 * way; ksoap2 changes how it writes the request when the flag is set.
	 */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/** The request document for bodyOut. */
	public String writeRequest() {
		SoapObject request = (SoapObject) bodyOut;
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			String key = request.propertyNames.get(i);
			Object value = request.getProperty(i);
			sb.append('<').append(key).append('>');
			if (value != null) {
				sb.append(escape(value.toString()));
			}
			sb.append("</").append(key).append('>');
		}
		sb.append("</").append(request.getName()).append('>');
		sb.append("</soap:Body></soap:Envelope>");
		return sb.toString();
	}

	/** Reads an answer document: bodyIn becomes the SoapObject of the Body's element; a Fault throws. */
	public void parseResponse(InputStream in) throws IOException {
		Document doc;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			doc = factory.newDocumentBuilder().parse(in);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("bad SOAP answer: " + e.getMessage());
		}
		Element body = firstChild(doc.getDocumentElement(), "Body");
		Element answer = body == null ? null : firstChild(body, null);
		if (answer == null) {
			throw new IOException("SOAP answer without a body");
		}
		if ("Fault".equals(localName(answer))) {
			Element reason = firstChild(answer, "faultstring");
			throw new IOException("SOAP Fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		bodyIn = toSoapObject(answer);
	}

	private static Object convert(Element e) {
		if (e.getAttributes().getLength() == 0 && firstChild(e, null) == null) {
			String text = e.getTextContent();
			if (text.length() > 0) {
				return new SoapPrimitive(e.getNamespaceURI(), localName(e), text);
			}
		}
		return toSoapObject(e);
	}

	private static SoapObject toSoapObject(Element e) {
		SoapObject obj = new SoapObject(e.getNamespaceURI(), localName(e));
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			Node a = attrs.item(i);
			if (!"http://www.w3.org/2000/xmlns/".equals(a.getNamespaceURI())) {
				obj.attributeNames.add(localName(a));
				obj.attributeValues.add(a.getNodeValue());
			}
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				obj.addProperty(localName(n), convert((Element) n));
			}
		}
		return obj;
	}

	private static Element firstChild(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(localName(n)))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static String localName(Node n) {
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
