package calrodor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

/* the view: paints the slide into the largest rectangle of the presentation's
 * aspect ratio and hands the mouse and the keys to the selected element
 */
public class SlideView extends JPanel {

	Slide slide;
	ToolPanelProvider panelProvider;
	SlideElement selection;

	SlideView(Slide slide, ToolPanelProvider panelProvider) {
		this.slide = slide;
		this.panelProvider = panelProvider;
		slide.view = this;
		// focusable so that the key listener receives keys.
		setFocusable(true);
		MouseAdapter mouse = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				requestFocusInWindow();
				// empty space gives null, which deselects and hides the panels; the press then
				// reaches the new selection so it can start a drag.
				select(slide.at(e.getPoint(), slideRectangle()));
				if (selection != null)
					selection.mousePressed(e.getPoint(), slideRectangle());
			}

			public void mouseDragged(MouseEvent e) {
				if (selection != null)
					selection.mouseDragged(e.getPoint(), slideRectangle());
			}

			public void mouseReleased(MouseEvent e) {
				if (selection != null)
					selection.mouseReleased(e.getPoint(), slideRectangle());
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (selection != null)
					selection.keyTyped(e);
			}
		});
	}

	/* select an element and show its tool panel, or deselect (null) and hide the panels */
	void select(SlideElement element) {
		// cleared before setting, so reselecting the same element keeps it selected.
		if (selection != null)
			selection.selected = false;
		selection = element;
		if (element == null)
			panelProvider.hidePanels();
		else {
			element.selected = true;
			element.showToolPanel(panelProvider);
		}
		redraw();
	}

	void redraw() {
		repaint();
	}

	/* the largest rectangle of the aspect ratio, centred */
	Rectangle slideRectangle() {
		Presentation p = slide.presentation;
		// e.g. 1700 by 900 at 16:9: width min(1700, 900 * 16 / 9 = 1600) = 1600, height 900, x =
		// (1700 - 1600) / 2 = 50. Multiplying before dividing keeps integer precision.
		int width = Math.min(getWidth(), getHeight() * p.aspect_x / p.aspect_y);
		int height = width * p.aspect_y / p.aspect_x;
		return new Rectangle((getWidth() - width) / 2, (getHeight() - height) / 2,
				width, height);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g;
		Rectangle r = slideRectangle();
		g2.setColor(Color.BLACK);
		g2.fill(r);
		slide.draw(g2, r, true);
	}
}
