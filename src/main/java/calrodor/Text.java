package calrodor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class Text extends SlideElement {

	String text;

	Rectangle space;
	Dimension virtual_screen;
	Slide slide;
	Point clickPosition;
	Point spacePosition;

	private Color color = Color.WHITE;
	private int fontSize;

	Text(Slide slide) {
		// default text, position, frame and font size
		this.slide = slide;
		text = "Text";
		// The virtual screen is always 3000 units high and its width follows the aspect ratio,
		// e.g. 16:9 gives 5333 by 3000 with integer division.
		virtual_screen = new Dimension( 3000 * slide.presentation.aspect_x
				/ slide.presentation.aspect_y, 3000);
		space = new Rectangle();
		space.x = 250;
		space.y = 250;
		space.width = 10;
		space.height = 300;
		fontSize = 280;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		/* modify text adding a letter,
		 * a newline or removing a letter (backspace)
		 */
		char key = e.getKeyChar();
		if (key == '\n') {
			text = text + "\n";
		}
		// Backspace on empty text does nothing; the else keeps the backspace character out of the
		// text.
		if (key == '\b') {
			if (text.length() > 0) {
				text = text.substring(0, text.length() - 1);
			}
		}
		/* check if it is a characther that can be displayed */
		else if (key >= ' ') {
			text = text + key;
		}
		slide.view.redraw();
	}

	@Override
	public void draw(Graphics2D g2, Rectangle r, boolean draw_selection) {

		/* render the text into an image of the size of the frame
		 * (in virtual screen units), then scale it into the
		 * on-screen rectangle r
		 */
		String drawText = text;
		// The image is sized in virtual units and scaled down later, so the font size is in
		// virtual units too.
		BufferedImage bi = new BufferedImage(space.width, space.height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g3 = bi.createGraphics();
		Font f = new Font("Dialog", Font.PLAIN, fontSize);
		
		g3.setColor(color);
		g3.setFont(f);
				
		FontMetrics fm = g3.getFontMetrics(g3.getFont());
		int lineHeight = fm.getHeight();

		/* display a cursor where the text can continue */
		if (selected && draw_selection) {
			// The cursor is added before measuring, so the frame also grows to hold it.
			drawText = text + "_";
		}

		/* do not display texts larger than the frame - resize
		 * the frame and redraw
		 */
		String[] lines = drawText.split("\n");
		// Grow the frame to fit every line and draw again; each pass only enlarges the frame, so
		// the recursion stops once all lines fit.
		if (space.height < lines.length * lineHeight) {
			space.height = lines.length * lineHeight;
			this.draw(g2, r, draw_selection);
			return;
		} else
			for (int i = 0; i < lines.length; i++) {
				int width = fm.stringWidth(lines[i]);
				if (width > space.width) {
					// Only the first line found too wide sets the width, and the redraw then
					// checks the remaining lines against it.
					space.width = width;
					this.draw(g2, r, draw_selection);
					return;
				}
			}

		/* render the text in the image */
		for (int i = 0; i < lines.length; i++)
			g3.drawString(lines[i], 0, i * lineHeight + fm.getAscent());
		
		/* apply the locator that map from the virtual_screen into the
		 * actual on-screen size r
		 */
		AffineTransform t = new AffineTransform();
		// Frame offset scaled to the on-screen rectangle, e.g. x=250 with r.width 800 and a
		// virtual width of 4000 gives 50 pixels.
		double xpos = (double) (space.x * r.width) / virtual_screen.width;
		double ypos = (double) (space.y * r.height) / virtual_screen.height;
		t.translate(r.x + xpos, r.y + ypos);
		t.scale((double) r.width / virtual_screen.width, (double) r.height
				/ virtual_screen.height);
		g2.drawImage(bi, t, null);

		/* apply a selection layer on the frame -- if necessary */
		if (selected && draw_selection) {
			float[] dash1 = { 10.0f };
			BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 10.0f, dash1, 0.0f);
			// The outline uses the same scale as the image, so it matches the drawn frame apart
			// from integer rounding.
			Rectangle frame = new Rectangle(r.x + (int) xpos, r.y
					+ (int) ypos, space.width * r.width
					/ virtual_screen.width, space.height * r.height
					/ virtual_screen.height);
			g2.setColor(Color.BLACK);
			g2.draw(frame);
			g2.setColor(Color.YELLOW);
			g2.setStroke(dashed);
			g2.draw(frame);

		}
	}

	/* actions for mouse events */
	@Override
	void mousePressed(Point p, Rectangle r) {
		clickPosition = p;
		// Remember the frame origin so that dragging moves it relative to where the press started,
		// not to the cursor.
		spacePosition = new Point(space.x, space.y);
		slide.view.redraw();
	}

	@Override
	void mouseDragged(Point p, Rectangle r) {
		// translate the position of the current text to follow

		{
			// the mouse
			double vx = (double) (p.x - clickPosition.x) / r.width
					* virtual_screen.width;
			double vy = (double) (p.y - clickPosition.y) / r.height
					* virtual_screen.height;
			space.x = spacePosition.x + (int) vx;
			space.y = spacePosition.y + (int) vy;
			// keep the frame inside the virtual screen
			int x_outside = space.x + space.width - virtual_screen.width;
			if (x_outside > 0)
				space.x -= x_outside;
			int y_outside = space.y + space.height - virtual_screen.height;
			if (y_outside > 0)
				space.y -= y_outside;
			// Left and top are clamped last, so a frame wider than the virtual screen keeps
			// its start at 0.
			if (space.x < 0)
				space.x = 0;
			if (space.y < 0)
				space.y = 0;
			slide.view.redraw();
		}

	}

	@Override
	void mouseReleased(Point p, Rectangle r) {
	}

	@Override
	boolean at(Point p, Rectangle r) {
		// convert from the displayed image to the virtual
		// slide
		double vx = (double) (p.x - r.x) / r.width * virtual_screen.width;
		double vy = (double) (p.y - r.y) / r.height * virtual_screen.height;
		if (space.contains(new Point((int) vx, (int) vy)))
			return true;
		return false;
	}

	void setFontSize(int font_size) {
		fontSize = font_size;
		// shrink the frame so that draw() resizes it to the new font
		space.width = space.height = 10;
		slide.view.redraw();
	}
	
	int getFontSize()
	{
		return fontSize;
	}

	@Override
	void showToolPanel(ToolPanelProvider panelProvider) {
		panelProvider.showTextPanel(this);
	}
	
	Color getColor()
	{
		return color;
	}
	
	void setColor(Color newColor)
	{
		color = newColor;
		slide.view.redraw();
	}

	@Override
	int layer() {
		return 2;
	}

	
	
	@Override
	/* writing     <text ....>text</text>  */
	void save(XMLStreamWriter xtw)  throws XMLStreamException {
		// write the element
		xtw.writeStartElement("text");
		xtw.writeAttribute("x", Integer.toString(space.x));
		xtw.writeAttribute("y", Integer.toString(space.y));
		xtw.writeAttribute("font_size", Integer.toString(fontSize));
		this.writeAttributeColor(xtw, "color",  color);
		// Newlines are written as character data, which keeps multi-line text across saving and
		// loading.
		xtw.writeCharacters(this.text); 
		xtw.writeEndElement();
	}
	
	@Override
	void load(XMLStreamReader r)  throws XMLStreamException {
		for(int i = 0; i < r.getAttributeCount(); i++) {
				String attr_name = r. getAttributeLocalName(i);
				String attr_value = r.getAttributeValue(i);
				if(attr_name.equals("x")) space.x = Integer.parseInt(attr_value);
				if(attr_name.equals("y"))space.y = Integer.parseInt(attr_value);
				if(attr_name.equals("font_size"))fontSize = Integer.parseInt(attr_value);
				if(attr_name.equals("color")) color = this.parseAttributeColor(attr_value);
			}
		
		// The text may arrive in several character events, so it is built up until the closing
		// text element.
		text = "";
		/* accumulate text */
		
		while(r.hasNext()) {
			int event = r.next();
			if(event == XMLStreamReader.CHARACTERS) {
				int start = r.getTextStart();
				int length = r.getTextLength();
				// The reader's character array holds more than this event, so only the given start
				// and length are copied.
				text += new String(r.getTextCharacters(), start, length);
			}
			if(event == XMLStreamReader.END_ELEMENT) 
				if(r.getLocalName().equals("text")) return;
		}
	}

}
