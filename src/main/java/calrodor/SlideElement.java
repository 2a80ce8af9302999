package calrodor;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

/* an element of a slide: drawn, selected, dragged, edited and saved by the slide
 * and its view
 */
public abstract class SlideElement {

	boolean selected;

	public abstract void keyTyped(KeyEvent e);

	public abstract void draw(Graphics2D g2, Rectangle r, boolean draw_selection);

	abstract void mousePressed(Point p, Rectangle r);

	abstract void mouseDragged(Point p, Rectangle r);

	abstract void mouseReleased(Point p, Rectangle r);

	abstract boolean at(Point p, Rectangle r);

	abstract void showToolPanel(ToolPanelProvider panelProvider);

	/**
	 * a higher layer is drawn above and picked first.
	 */
	abstract int layer();

	abstract void save(XMLStreamWriter xtw) throws XMLStreamException;

	abstract void load(XMLStreamReader r) throws XMLStreamException;

	/* a colour is written as one attribute: its ARGB value in hex */
	void writeAttributeColor(XMLStreamWriter xtw, String name, Color color)
			throws XMLStreamException {
		// getRGB carries alpha in the top byte; opaque white is written ffffffff.
		xtw.writeAttribute(name, Integer.toHexString(color.getRGB()));
	}

	Color parseAttributeColor(String value) {
		// unsigned parsing takes values above 7fffffff; true keeps the alpha. Non-hex text throws
		// NumberFormatException.
		return new Color(Integer.parseUnsignedInt(value, 16), true);
	}
}
