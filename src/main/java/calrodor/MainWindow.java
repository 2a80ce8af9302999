/*
 * Builds the editor window around one shared Slide: Text, Open and Save buttons on a toolbar above
 * the SlideView, with the ToolPanel to its east, all acting on that one Slide.
 */
package calrodor;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

/* the window: the commands, the slide view and the tool panel beside it */
public class MainWindow extends JFrame {

	/**
	 * Initializers run in this order, so slide and toolPanel exist before the view's constructor
	 * receives them; moving view above them would hand it nulls.
	 */
	Slide slide = new Slide(new Presentation());
	ToolPanel toolPanel = new ToolPanel();
	SlideView view = new SlideView(slide, toolPanel);
	JToolBar toolBar = new JToolBar();
	JFileChooser chooser = new JFileChooser();

	MainWindow() {
		super("Slides");
		addCommand("Text", e -> {
			Text text = new Text(slide);
			slide.elements.add(text);
			view.select(text);
			// Focus lets typed keys reach the view, which passes them on to the newly selected
			// text.
			view.requestFocusInWindow();
		});
		addCommand("Open", e -> {
			if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try (InputStream in = new FileInputStream(chooser.getSelectedFile())) {
				// A failed read keeps the old elements, since load swaps its list in only after
				// the whole document has been parsed.
				slide.load(in);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
			// Clears the selection in either case, as the selected element may no longer be on the
			// slide.
			view.select(null);
		});
		addCommand("Save", e -> {
			if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
				return;
			try (OutputStream out = new FileOutputStream(chooser.getSelectedFile())) {
				slide.save(out);
			} catch (Exception ex) {
				JOptionPane.showMessageDialog(this, ex.getMessage());
			}
		});
		add(toolBar, BorderLayout.NORTH);
		add(view, BorderLayout.CENTER);
		add(toolPanel, BorderLayout.EAST);
		setSize(1100, 600);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	void addCommand(String name, ActionListener action) {
		JButton button = new JButton(name);
		button.addActionListener(action);
		toolBar.add(button);
	}

	public static void main(String[] args) {
		// The window is built and shown on the Swing event thread.
		SwingUtilities.invokeLater(() -> new MainWindow().setVisible(true));
	}
}
