/*
 * Keeps a slide's elements in insertion order, which save writes as XML and load rebuilds, while
 * drawing and hit-testing walk a layer-sorted copy so higher layers paint over lower ones and win
 * clicks.
 */
package calrodor;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Comparator;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/* a slide: its elements, drawn, picked, saved and loaded as XML */
public class Slide {

	Presentation presentation;
	SlideView view;
	ArrayList<SlideElement> elements = new ArrayList<SlideElement>();

	Slide(Presentation presentation) {
		this.presentation = presentation;
	}

	/* the elements in drawing order: lowest layer first */
	ArrayList<SlideElement> layered() {
		// Sorting a copy leaves elements in insertion order for save, and the stable sort keeps
		// elements of equal layer in that order.
		ArrayList<SlideElement> layered = new ArrayList<SlideElement>(elements);
		layered.sort(Comparator.comparingInt(SlideElement::layer));
		return layered;
	}

	void draw(Graphics2D g2, Rectangle r, boolean draw_selection) {
		for (SlideElement element : layered())
			element.draw(g2, r, draw_selection);
	}

	/* the topmost element at p, or null */
	SlideElement at(Point p, Rectangle r) {
		SlideElement found = null;
		// Each later hit replaces the earlier one, so with two texts of one layer under p the one
		// added last, drawn on top, is returned.
		for (SlideElement element : layered())
			if (element.at(p, r))
				found = element;
		return found;
	}

	/* writing <slide>elements</slide> */
	void save(OutputStream out) throws XMLStreamException {
		XMLStreamWriter xtw = XMLOutputFactory.newInstance()
				.createXMLStreamWriter(out, "UTF-8");
		xtw.writeStartDocument("UTF-8", "1.0");
		xtw.writeStartElement("slide");
		for (SlideElement element : elements)
			element.save(xtw);
		xtw.writeEndElement();
		xtw.writeEndDocument();
		// Closing the writer leaves the stream itself open; its caller closes it.
		xtw.close();
	}

	/* reading a <slide>: a new text for each <text> */
	void load(InputStream in) throws XMLStreamException {
		XMLStreamReader r = XMLInputFactory.newInstance().createXMLStreamReader(in);
		ArrayList<SlideElement> loaded = new ArrayList<SlideElement>();
		// Every text start tag at any depth becomes a Text and other tags are skipped; malformed
		// input throws from next before elements is touched.
		while (r.hasNext())
			if (r.next() == XMLStreamReader.START_ELEMENT
					&& r.getLocalName().equals("text")) {
				Text text = new Text(this);
				text.load(r);
				loaded.add(text);
			}
		elements = loaded;
	}
}
