/*
 * Wires a Slide, ToolPanel and SlideView without a frame, with one default Text on the slide, and
 * drives them through mouse events, key listener calls and painting into an image; JUnit builds a
 * new instance for each test, so every test starts from fresh fields.
 */
package calrodor;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.stream.XMLStreamException;

import org.junit.Test;

/* the jobs through Slide, SlideView and ToolPanel as MainWindow joins them;
 * the slide fills 1600 by 900 pixels at x = 50, 5333 by 3000 virtual units
 */
public class SlideEditorTest {

	Slide slide = new Slide(new Presentation());
	ToolPanel panel = new ToolPanel();
	SlideView view = new SlideView(slide, panel);
	Text text = new Text(slide);

	public SlideEditorTest() {
		// A 1700 by 900 view gives a slide width of min(1700, 900 * 16 / 9) = 1600 and an x of
		// (1700 - 1600) / 2 = 50.
		view.setSize(1700, 900);
		slide.elements.add(text);
	}

	void mouse(int id, int x, int y) {
		view.dispatchEvent(new MouseEvent(view, id, 0, 0, x, y, 1, false));
	}

	void type(char... keys) {
		// Calls the view's only key listener directly instead of dispatching key events.
		for (char key : keys)
			view.getKeyListeners()[0].keyTyped(new KeyEvent(view,
					KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key));
	}

	@Test
	public void typingGoesToTheSelectedText() {
		type('a');
		assertEquals("Text", text.text);
		view.select(text);
		// Backspace removes the character before it: Text, then a, newline and b, then b removed
		// and c added gives Texta\nc.
		type('a', '\n', 'b', '\b', 'c');
		assertEquals("Texta\nc", text.text);
		text.text = "x";
		// The second backspace on an already empty string leaves it empty.
		type('\b', '\b');
		assertEquals("", text.text);
	}

	@Test
	public void drawingGrowsTheFrameToTheLinesAndCursor() {
		text.text = "a\nbb";
		view.select(text);
		BufferedImage image = new BufferedImage(1700, 900, BufferedImage.TYPE_INT_RGB);
		view.paint(image.createGraphics());
		FontMetrics fm = image.createGraphics().getFontMetrics(
				new Font("Dialog", Font.PLAIN, 280));
		// The frame is as wide as the widest line with a cursor mark after it and as tall as two
		// lines.
		assertEquals(fm.stringWidth("bb_"), text.space.width);
		assertEquals(2 * fm.getHeight(), text.space.height);
		assertEquals(Color.BLACK.getRGB(), image.getRGB(50, 0));
		boolean white = false;
		for (int x = 125; x < 180; x++)
			for (int y = 75; y < 250; y++)
				white |= image.getRGB(x, y) == Color.WHITE.getRGB();
		assertTrue(white);
	}

	@Test
	public void pressSelectsTheTopmostTextAndEmptySpaceDeselects() {
		Text top = new Text(slide);
		slide.elements.add(top);
		// Both texts sit at their default place; top, added last, is the one picked.
		mouse(MouseEvent.MOUSE_PRESSED, 127, 100);
		assertTrue(top.selected);
		assertFalse(text.selected);
		assertTrue(panel.isVisible());
		mouse(MouseEvent.MOUSE_PRESSED, 1000, 800);
		assertFalse(top.selected);
		assertFalse(panel.isVisible());
	}

	@Test
	public void dragMovesTheTextAndKeepsItOnTheSlide() {
		mouse(MouseEvent.MOUSE_PRESSED, 127, 100);
		// 160 pixels right is 160 * 3000 / 900 = 533 units, added to the start at 250.
		mouse(MouseEvent.MOUSE_DRAGGED, 287, 100);
		assertEquals(250 + 533, text.space.x);
		// Dragging past the right edge stops the frame at the slide's width.
		mouse(MouseEvent.MOUSE_DRAGGED, 1700, 100);
		assertEquals(5333 - text.space.width, text.space.x);
		text.space.width = 6000;
		// A frame wider than the slide is pinned to x 0.
		mouse(MouseEvent.MOUSE_DRAGGED, 287, 100);
		assertEquals(0, text.space.x);
	}

	@Test
	public void toolPanelSetsTheFontSize() {
		mouse(MouseEvent.MOUSE_PRESSED, 127, 100);
		panel.fontSize.setValue(100);
		assertEquals(100, text.getFontSize());
	}

	@Test
	public void saveThenLoadKeepsTheTexts() throws Exception {
		// The ampersand and angle brackets must be escaped by the writer and come back as typed.
		text.text = "a & b\n<c>";
		text.setColor(new Color(10, 20, 30, 40));
		text.setFontSize(100);
		text.space.x = 900;
		// A second default text checks that loading keeps list order and default contents.
		slide.elements.add(new Text(slide));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		slide.save(out);
		Slide loaded = new Slide(slide.presentation);
		loaded.load(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(2, loaded.elements.size());
		Text first = (Text) loaded.elements.get(0);
		assertEquals(text.text, first.text);
		assertEquals(text.getColor(), first.getColor());
		assertEquals(100, first.getFontSize());
		assertEquals(900, first.space.x);
		assertEquals("Text", ((Text) loaded.elements.get(1)).text);
		assertThrows(XMLStreamException.class,
				() -> loaded.load(new ByteArrayInputStream("no xml".getBytes())));
	}
}
