/*
 * Routes chosen HTML tags, with their attributes, to caller-supplied handlers while Html parses
 * markup. Callers register handlers by tag name, then pass this object to Html as its tag handler.
 * When the parser reports the opening html tag, handleTag puts this object in front of the
 * parser's own ContentHandler. From then on every SAX event passes through here: elements with a
 * registered handler go to that handler along with the shared Editable, and all other events go on
 * unchanged to the saved handler.
 */
package com.cm.reminder.asr.helper.htmltext;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands registered tags, with their attributes, to their own handlers. The text must be wrapped
 * in &lt;html&gt;: on that tag the parser's ContentHandler is replaced by this one, so even tags
 * that Html handles itself (span) reach the registered handler.
 */
public class HtmlTagHandler implements Html.ImageGetter, Html.TagHandler, ContentHandler {

    /** Handles one registered tag. */
    public interface TagHandler {
        void handleTag(boolean opening, String tag, Editable output, Attributes attributes);
    }

    /**
     * Keys are lower-cased on register, unregister and lookup, so tag names match in any case.
     */
    private final Map<String, TagHandler> handlers = new HashMap<>();
    /**
     * The parser's own handler, saved before this object replaces it, so the forwarding methods
     * below only run once it is set.
     */
    private ContentHandler wrapped;
    /**
     * The Editable captured at the html tag; registered handlers write into it, because after the
     * swap no other output is passed to them.
     */
    private Editable output;

    public void registerTag(String tag, TagHandler handler) {
        handlers.put(tag.toLowerCase(), handler);
    }

    public void unregisterTag(String tag) {
        handlers.remove(tag.toLowerCase());
    }

    @Override
    public Drawable getDrawable(String source) {
        return null;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The check against this stops a second html tag from saving this object as its own
        // wrapped handler, which would make every forwarded event call itself.
        if (opening && "html".equalsIgnoreCase(tag) && xmlReader.getContentHandler() != this) {
            this.output = output;
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(this);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
        TagHandler handler = handlers.get(localName.toLowerCase());
        if (handler != null) {
            handler.handleTag(true, localName, output, atts);
        } else {
            // Unregistered tags continue to Html's own handling, including span and the other tags
            // it turns into styled text.
            wrapped.startElement(uri, localName, qName, atts);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        TagHandler handler = handlers.get(localName.toLowerCase());
        if (handler != null) {
            // SAX end events carry no attributes, so handlers get null whenever opening is false.
            handler.handleTag(false, localName, output, null);
        } else {
            wrapped.endElement(uri, localName, qName);
        }
    }

    @Override
    public void setDocumentLocator(Locator locator) {
        wrapped.setDocumentLocator(locator);
    }

    @Override
    public void startDocument() throws SAXException {
        wrapped.startDocument();
    }

    @Override
    public void endDocument() throws SAXException {
        wrapped.endDocument();
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        wrapped.startPrefixMapping(prefix, uri);
    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        wrapped.endPrefixMapping(prefix);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        wrapped.characters(ch, start, length);
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        wrapped.ignorableWhitespace(ch, start, length);
    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        wrapped.processingInstruction(target, data);
    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        wrapped.skippedEntity(name);
    }
}
