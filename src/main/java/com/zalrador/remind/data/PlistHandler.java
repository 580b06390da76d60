/*
 * Builds the object tree as SAX walks the document. A stack holds the open dicts and arrays, and
 * each finished value goes into the innermost one. With no container open, the value becomes the
 * root instead. In a dict, the text of the last key is paired with the next value. Parse first,
 * then read the root.
 */
package com.zalrador.remind.data;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * SAX handler for an XML property list. A dict becomes a HashMap<String, Object>, an array an
 * ArrayList<Object>, string/date/data a String, integer a Long, real a Double and true/false a
 * Boolean. getArrayResult gives the root array.
 */
public class PlistHandler extends DefaultHandler {

    /**
     * The last element is the innermost open dict or array.
     */
    private final LinkedList<Object> containers = new LinkedList<Object>();
    /**
     * The first value added while no container is open; a later top-level value would replace it.
     */
    private Object root;
    /**
     * Non-null only inside a text-bearing element, so whitespace between structural elements is
     * dropped.
     */
    private StringBuilder text;
    /**
     * The dict key waiting for its value; cleared once the value is stored.
     */
    private String pendingKey;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Namespace-aware parsers fill localName; otherwise only qName is set.
        String name = elementName(localName, qName);
        if ("dict".equals(name)) {
            openContainer(new HashMap<String, Object>());
        } else if ("array".equals(name)) {
            openContainer(new ArrayList<Object>());
        } else if ("true".equals(name)) {
            addValue(Boolean.TRUE);
        } else if ("false".equals(name)) {
            addValue(Boolean.FALSE);
        } else if (!"plist".equals(name)) {
            text = new StringBuilder();
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (text != null) {
            text.append(ch, start, length);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = elementName(localName, qName);
        if ("dict".equals(name) || "array".equals(name)) {
            // Closing a dict or array simply pops it, because it was already attached to its
            // parent when it was opened.
            containers.removeLast();
            return;
        }
        if (text == null) {
            return;
        }
        String value = text.toString();
        // Cleared before use, so the characters that follow until the next leaf's start tag are
        // not collected.
        text = null;
        if ("key".equals(name)) {
            pendingKey = value;
        } else if ("integer".equals(name)) {
            // Trimmed first, so " 42 " gives 42L; non-numeric text throws NumberFormatException
            // out of the parse.
            addValue(Long.valueOf(value.trim()));
        } else if ("real".equals(name)) {
            addValue(Double.valueOf(value.trim()));
        } else if ("string".equals(name) || "date".equals(name) || "data".equals(name)) {
            // date and data are kept as their raw text, neither parsed nor decoded.
            addValue(value);
        }
    }

    /**
     * The root array, or null when the root is not an array.
     */
    @SuppressWarnings("unchecked")
    public List<Object> getArrayResult() {
        return root instanceof List ? (List<Object>) root : null;
    }

    /**
     * The root dict, or null when the root is not a dict.
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, Object> getMapResult() {
        return root instanceof HashMap ? (HashMap<String, Object>) root : null;
    }

    private void openContainer(Object container) {
        // The container is attached to its parent before it is pushed, so even an empty dict or
        // array appears in the tree.
        addValue(container);
        containers.addLast(container);
    }

    @SuppressWarnings("unchecked")
    private void addValue(Object value) {
        if (containers.isEmpty()) {
            root = value;
            return;
        }
        Object parent = containers.getLast();
        if (parent instanceof HashMap) {
            ((HashMap<String, Object>) parent).put(pendingKey, value);
            pendingKey = null;
        } else {
            ((List<Object>) parent).add(value);
        }
    }

    private static String elementName(String localName, String qName) {
        return localName != null && localName.length() > 0 ? localName : qName;
    }
}
